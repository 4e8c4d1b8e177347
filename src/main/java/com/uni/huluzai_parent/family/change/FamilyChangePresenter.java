/*
 * Runs the relationship-change screen's two server calls: loading the relationship dictionary,
 * then submitting the chosen relationship for the current child. Each call is built with
 * NetConnect and handled by an anonymous BaseObserver whose callbacks toggle the view's loading
 * indicator and pass results or error text to the view, skipping the view once it is detached.
 */
package com.uni.huluzai_parent.family.change;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.family.FamilyDirectory;
import com.uni.huluzai_parent.family.model.FamilyChangeModel;
import com.uni.huluzai_parent.family.model.FamilyDicModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class FamilyChangePresenter extends BasePresenter<IFamilyChangeContract.IFamilyChangeView>
        implements IFamilyChangeContract.IFamilyChangePresenter {


    @Override
    public void doGetDic() {
        // Fetches the dictionary with no request parameters; the parsed FamilyDirectory reaches
        // the view through _onNext.
        NetConnect.request(FamilyDicModel.class).execute(new BaseObserver<FamilyDirectory>() {
            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                // Keeps this subscription in the presenter's getDs() map under "dic", apart from
                // the change request's "change" key.
                getDs().put("dic", d);
            }

            @Override
            public void _onNext(FamilyDirectory familyDirectory) {
                if (!isViewAttached())return;
                getView().onDicGetSuccess(familyDirectory);
            }

            @Override
            public void _onError(String errMsg) {
                if (!isViewAttached())return;
                getView().dismissLoading();
                // Dictionary failures are reported with code 9, while the change request reports
                // failures with 1.
                getView().onHandleFailed(getJustMsg(errMsg), 9);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached())return;
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void doChangeRelation(int id) {
        // The body pairs the current child's id, read from ChildUtils at call time, with the
        // relationship id picked on screen.
        NetConnect.request(FamilyChangeModel.class).params(new BlueJsonObject()
                .putInt("childId", ChildUtils.getCurChildId())
                .putInt("relationship", id)
                .lock()).execute(new BaseObserver() {
            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("change",d);
            }

            // The response body is ignored; completion is reported from _onFinish instead.
            @Override
            public void _onNext(Object o) {
            }

            @Override
            public void _onError(String errMsg) {
                if (!isViewAttached())return;
                getView().dismissLoading();
                getView().onHandleFailed(getJustMsg(errMsg), 1);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached())return;
                getView().dismissLoading();
                // The view is told of success here, after the loading indicator is dismissed.
                getView().onChangeSuccess();
            }
        });
    }
}
