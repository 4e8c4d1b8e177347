/*
 * Shared base of the pay tools, holding the Activity. In startProcess it fills the current child's
 * id and VIP snapshot into the order bean, then hands off to the subclass's getPrePayInfo. The
 * boolean closeOrder has an empty body here.
 */
package com.uni.huluzai_parent.pay.tool;

import android.app.Activity;

import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;
import com.uni.huluzai_parent.pay.callback.IBasePay;
import com.uni.huluzai_parent.utils.ChildUtils;

public abstract class BasePayTool extends BasePresenter implements IBasePay {

    public Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startProcess(PayOrderPostBean postBean) {
        // Overwrites any childId or snapshot the caller set, and needs ChildUtils to have a
        // current child.
        postBean.setChildId(ChildUtils.getCurChildId());
        postBean.setVipSnapshotString(ChildUtils.getCurChild().getVipSnapshotString());
        getPrePayInfo(postBean);
    }


    @Override
    public void closeOrder(boolean definiteOrderId) {

    }
}
