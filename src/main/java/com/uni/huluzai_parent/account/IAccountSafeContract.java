/*
 * Contract between the account screen and its presenter: the view receives success callbacks, and
 * the presenter offers one method per row plus logout.
 */
package com.uni.huluzai_parent.account;

import com.uni.baselib.base.BaseView;

public interface IAccountSafeContract {
    interface IAccountSafeView extends BaseView {
        void onUpdateSuccess();
        void onLogoutSuccess();
    }
    interface IAccountSafePresenter {
        void clickChangePhone();
        void clickChangePwd();
        void clickCancelAccount();
        void doLogout();
    }
}
