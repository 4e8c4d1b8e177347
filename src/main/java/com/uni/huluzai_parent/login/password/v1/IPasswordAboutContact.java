package com.uni.huluzai_parent.login.password.v1;

import com.uni.baselib.base.BaseView;

/**
 * Purpose: 密码登录相关接口
 */

public interface IPasswordAboutContact {
    /**
     * Requests issued by the screen; each result returns through IPasswordAboutView. doCheckCode
     * needs the session delivered by onGetCodeSuccess.
     */
    interface IPasswordAboutPresenter {
        /**
         * 注册
         *
         * @param phone    手机号
         * @param password 密码
         */
        void doRegister(final String phone, final String password);

        /**
         * 登录
         *
         * @param phone    手机号
         * @param password 密码
         */
        void doLoginByPsw(String phone, String password);

        /**
         * 修改密码
         *
         * @param phone    手机号
         * @param password 密码
         */
        void doResetPwd(String phone, String password);

        /**
         * 获取验证码
         *
         * @param phone 手机号
         */
        void doGetCode(String phone);

        /**
         * 验证验证码
         *
         * @param session 获取验证码时返回的session
         * @param code    验证码
         */
        void doCheckCode(String session, String code);

        /**
         * 倒计时
         */
        void doCounter();

    }

    /**
     * Callbacks for the presenter's results. onCounterChange passes enable as true once the resend
     * button may be used again.
     */
    interface IPasswordAboutView extends BaseView {
        /**
         * 注册成功
         */
        void onRegisterSuccess(PasswordRejisterBean passwordRejisterBean);

        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 重置密码成功
         */
        void onResetPwdSuccess();

        /**
         * 获取验证码
         */
        void onGetCodeSuccess(PasswordSessionIdBean sessionIdBean);

        /**
         * 验证码校验通过
         *
         * @param success 为true时进入设置密码，否则进入重置密码
         */
        void onCheckCodeSuccess(boolean success);

        /**
         * 计时器变化
         */
        void onCounterChange(String text, boolean enable);

    }
}
