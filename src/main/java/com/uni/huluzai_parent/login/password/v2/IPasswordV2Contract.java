/*
 * Declares the contract for the password flow: the presenter's login, send-code, verify-code and
 * change-password requests, and the view callbacks that report each success back to the screen.
 */
package com.uni.huluzai_parent.login.password.v2;

import com.uni.baselib.base.BaseView;

public interface IPasswordV2Contract {

    interface IPasswordV2Presenter{
        void doLogin(String phone,String psw);
        void doSendCode(String phone,int type);
        void doVertifyCode(String phone,String code);
        void doChangePwd(String psw);
    }

    interface IPasswordV2View extends BaseView {
        void onLoginSuccess();
        void onSendCodeSuccess();
        void onVertifySendCodeSuccess();
        void onVertifySuccess();
        void onResetPwdSuccess();
    }
}
