/*
 * Defines the contract between the splash screen and its presenter: navigation and policy-dialog
 * callbacks on the view, and timer, system-info and version-check actions on the presenter.
 */
package com.uni.huluzai_parent.splash;

import com.uni.baselib.base.BaseView;

public interface ISplashContact {
    interface ISplashView extends BaseView {
        void toCheckPremission();
        void toLogin();
        void toMain();
        void onUpdateSuccess(boolean isUpdate, int version);
    }

    interface ISplashPresenter {
        void delayMainTime();
        void saveSystemInfo();
        void doGetUpdate();
    }
}
