/*
 * Contract for a screen that sends and verifies a code. Timer text and an enabled state reach the
 * view through setText, and a successful verification hands the view a token string.
 */
package com.uni.huluzai_parent.account.unreigister;

import com.uni.baselib.base.BaseView;

public interface IUnregisterPhoneContract {
    interface IUnregisterPhoneView extends BaseView {
        void setText(String count, boolean active);
        void onSendCodeSuccess();
        void onVerifySuccess(String token);
    }
    interface IUnregisterPhonePresenter {
        void doTimer();
        void sendCode();
        void verifyCode(String trim);
    }
}
