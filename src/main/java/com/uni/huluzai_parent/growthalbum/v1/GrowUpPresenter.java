/*
 * Runs the sign-status request through NetConnect and relays the result to the attached view:
 * loading is shown on start and dismissed on finish or error, and a parsed bean goes to
 * onSignStatusGetSuccess.
 */
package com.uni.huluzai_parent.growthalbum.v1;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;

import io.reactivex.disposables.Disposable;

public class GrowUpPresenter extends BasePresenter<IGrowUpContract.IGrowUpView> implements IGrowUpContract.IGrowUpPresenter {
    @Override
    public void doGetSign(String id) {
        NetConnect.request(GrowUpModel.class).params(id).execute(new BaseObserver<GrowUpBean>() {
            @Override
            public void _onError(String e) {
                // Callbacks that touch the view return early once it is detached, because the
                // response can arrive after the screen has gone.
                if (!isViewAttached()) return;
                getView().dismissLoading();
                // The error message is reported with code 0.
                getView().onHandleFailed(getJustMsg(e), 0);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                getView().dismissLoading();
            }

            @Override
            public void _onStart(Disposable disposable) {
                // The request's disposable is kept under the key "up" in the presenter's store.
                getDs().put("up", disposable);
                getView().showLoading();
            }

            @Override
            public void _onNext(GrowUpBean obj) {
                if (!isViewAttached()) return;
                getView().onSignStatusGetSuccess(obj);
            }
        });
    }
}
