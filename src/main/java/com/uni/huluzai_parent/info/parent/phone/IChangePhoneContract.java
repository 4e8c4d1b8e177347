/*
 * Pairs the phone-change screen with its presenter: doSendCode leads to onCodeSendSuccess, which
 * calls doTimer, whose ticks arrive through setText; doChangePhone ends in onPhoneChangeSuccess or
 * onHandleFailed.
 */
package com.uni.huluzai_parent.info.parent.phone;

import com.uni.baselib.base.BaseView;

public interface IChangePhoneContract {

    interface  IChangePhoneView extends BaseView{

        void onCodeSendSuccess();

        void onPhoneChangeSuccess();

        void setText(String msg, boolean able);

    }

    interface IChangePhonePresenter {

        void doSendCode(String phone);

        void doTimer();

        void doChangePhone(String phone, String code);

    }

}
