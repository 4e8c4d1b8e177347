/*
 * Presenter for the account screen. Three click handlers each pick a route through
 * ParentRouterHelper, and doLogout sends LogoutModel's request and reports back to the attached
 * view. The password route depends on UserHelper's need-set-password flag, which the activity also
 * reads for its row label.
 */
package com.uni.huluzai_parent.account;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.UserHelper;

import io.reactivex.disposables.Disposable;

public class AccountSafePresenter extends BasePresenter<IAccountSafeContract.IAccountSafeView> implements IAccountSafeContract.IAccountSafePresenter {

    @Override
    public void clickCancelAccount() {
        ParentRouterHelper.toUnregisterPhone();
    }

    @Override
    public void clickChangePhone() {
        ParentRouterHelper.toChangePhone();
    }

    @Override
    public void clickChangePwd() {
        // True routes to setting a first password; false routes to changing the existing one.
        if (UserHelper.getInstance().getNeedSetPsw()) {
            ParentRouterHelper.toSetPsw();
        } else {
            ParentRouterHelper.toChangePsw();
        }
    }

    @Override
    public void doLogout() {
        // The response body is never read because _onNext is empty. The view learns of success
        // only through _onFinish, which hides the loading indicator and calls onLogoutSuccess.
        NetConnect.request(LogoutModel.class)
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String error) {
                        // Callbacks after the start check isViewAttached first, since the request
                        // can end after the screen has gone.
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(error), getJustCode(error));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onLogoutSuccess();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("doLogout", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(Object bean) {

                    }
                });
    }
}
