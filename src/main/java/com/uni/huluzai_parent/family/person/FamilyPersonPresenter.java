/*
 * Runs the quit, remove and set-admin requests for the member page through NetConnect, always with
 * the current child id from ChildUtils as the first parameter. Each observer shows loading on
 * start and stores its Disposable in getDs() under its own key. On error or finish it dismisses
 * loading and calls the view back, skipping both when the view has detached. Errors become
 * onHandleFailed calls; _onFinish reports success, and _onNext ignores the body.
 */
package com.uni.huluzai_parent.family.person;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.family.model.FamilyAdminModel;
import com.uni.huluzai_parent.family.model.FamilyDeleteModel;
import com.uni.huluzai_parent.family.model.FamilyQuitModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class FamilyPersonPresenter extends BasePresenter<IFamilyPersonContract.IFamilyPersonView> implements IFamilyPersonContract.IFamilyPersonPresenter {

    @Override
    public void doQuitFamily() {
        // Quit needs only the child id, which FamilyQuitModel uses as its single path value.
        NetConnect.request(FamilyQuitModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String result) {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        // A fixed code 2 is passed instead of getJustCode(result), so the view's
                        // 20037 branch never runs for a quit failure.
                        getView().onHandleFailed(getJustMsg(result), 2);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onQuitFamilySuccess();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("quit", d);
                    }

                    @Override
                    public void _onNext(Object result) {

                    }
                });
    }

    @Override
    public void doRemoveFamily(int memberId) {
        NetConnect.request(FamilyDeleteModel.class)
                .params(ChildUtils.getCurChildId(), memberId)
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String result) {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        // The server's own code is forwarded, letting the view refresh and close
                        // on 20037.
                        getView().onHandleFailed(getJustMsg(result), getJustCode(result));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onRemoveFamilySuccess();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("delete", d);
                    }

                    @Override
                    public void _onNext(Object result) {

                    }
                });
    }

    @Override
    public void doSetAdmin(int parentId) {
        NetConnect.request(FamilyAdminModel.class)
                .params(ChildUtils.getCurChildId(), new BlueJsonObject().putInt("parentId", parentId).lock())
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String result) {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        // Like quit, failures report the fixed code 2 rather than the server's
                        // code.
                        getView().onHandleFailed(getJustMsg(result), 2);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onSetAdminSuccess();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("admin", d);
                    }

                    @Override
                    public void _onNext(Object result) {

                    }
                });
    }

}
