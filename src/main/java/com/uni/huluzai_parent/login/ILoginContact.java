/*
 * Contract between the login screen and its presenter: the view asks the presenter to send codes,
 * log in and count down, and the presenter reports back through the view callbacks.
 */
package com.uni.huluzai_parent.login;

import com.uni.baselib.base.BaseView;

public interface ILoginContact {

    interface ILoginView extends BaseView {

        void onGetCodeSuccess();

        void onLoginSuccess(LoginBean data);

        void toSetPwd();

        void onCounterChange(String content, boolean changeEnable);
    }

    interface ILoginPresenter {

        void doGetCode(String phone);

        void doLoginByCode(String phone, String code);

        void doDelay();

        void doLoginByPsw(String phone, String psw);
    }
}
