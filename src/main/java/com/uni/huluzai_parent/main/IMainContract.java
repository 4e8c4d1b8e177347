/*
 * Main-screen contract: IMainPresenter methods request the date, version info, dictionary,
 * unconfirmed children and confirmation, and IMainView methods receive the results; doConfirm
 * carries the child id, confirm flag, props id and count.
 */
package com.uni.huluzai_parent.main;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.about.UpdateBean;
import com.uni.huluzai_parent.main.weight.MainGiftDialog;

public interface IMainContract {
    interface IMainView extends BaseView{
        void onDateBack();
        void onUpdateInfoGetSuccess(UpdateBean updateInfo);
        void onUnConfirmChildGetSuccess(MainUnConfirmChild mainUnConfirmChild);
        void onConfirmSuccess(int childId, MainGiftDialog.GiftBean gift, boolean isConfirm);
        void onLastChildConfirmSuccess(boolean isConfirm);
    }
    interface IMainPresenter{
        void getDate();
        void doGetVersion();
        void doGetDic();
        void doGetUnChonfirmChild();
        void doConfirm(int childId, boolean isConfirm, int theatrePropsId, int lessonMiracleNum);
    }
}
