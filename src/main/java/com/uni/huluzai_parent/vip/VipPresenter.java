/*
 * Loads the parent's child list from the network for the VIP screen, stores it through ChildUtils,
 * and tells the attached view to redraw its header. The finish, result and error callbacks return
 * early once the view is detached.
 */
package com.uni.huluzai_parent.vip;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.huluzai_parent.person.PersonChildList;
import com.uni.huluzai_parent.person.PersonGetChildModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class VipPresenter extends BasePresenter<IVipContact.IVipView> implements IVipContact.IVipPresenter {


    @Override
    public void refreshChildList() {
        NetConnect
                .request(PersonGetChildModel.class)
                .execute(new BaseObserver<PersonChildList>() {
                    @Override
                    public void _onStart(Disposable d) {
                        // The subscription is stored under the key "child" in the presenter's
                        // getDs() collection.
                        getDs().put("child",d);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onNext(PersonChildList personChildList) {
                        if (!isViewAttached()) return;
                        // The list is stored before refreshChildSuccess is called because the
                        // view's header reads the current child from ChildUtils.
                        ChildUtils.setChildList(personChildList.getChildren());
                        getView().refreshChildSuccess();
                    }

                    @Override
                    public void _onError(BaseHttpException e) {
                        super._onError(e);
                        if (!isViewAttached()) return;
                        // On this error the stored list is cleared, but the view is not asked to
                        // redraw.
                        ChildUtils.setChildList(null);
                    }

                    @Override
                    public void _onError(String errorMsg) {
                        if (!isViewAttached()) return;
                        // The message goes through getJustMsg and is reported with code 0.
                        getView().onHandleFailed(getJustMsg(errorMsg),0);
                    }
                });
    }
}
