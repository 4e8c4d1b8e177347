/*
 * Contract for the unregister agreement screen. The view lends its FragmentManager so the
 * presenter can show confirm dialogs, and it is told when the agreement check passes or the
 * account is removed.
 */
package com.uni.huluzai_parent.account.unreigister;

import androidx.fragment.app.FragmentManager;

import com.uni.baselib.base.BaseView;

public interface IUnregisterAgreementContract {
    interface IUnregisterAgreementView extends BaseView {
        void onUpdateSuccess();
        void onAgreeCanUse();
        FragmentManager getAccountFragmentManager();
    }
    interface IUnregisterAgreementPresenter {
        void clickUnregister(String token);
        void doGetAgreeCanUse(String url);
    }
}
