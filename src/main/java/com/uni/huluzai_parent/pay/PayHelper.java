/*
 * Routes a payment to the WeChat or Alipay singleton tool chosen by Platform, after giving that
 * tool the caller's progress callback. setCallBack must come before doPay, which otherwise throws.
 * setActivity only reaches the Alipay tool, whose SDK call needs an Activity. The chosen platform
 * is remembered for getPlatform, and release frees the given platform's tool.
 */
package com.uni.huluzai_parent.pay;

import android.app.Activity;

import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;
import com.uni.huluzai_parent.pay.callback.IPayProcessCallBack;
import com.uni.huluzai_parent.pay.tool.AliPayTool;
import com.uni.huluzai_parent.pay.tool.WeChatPayTool;

public class PayHelper {

    public enum Platform {
        WX,
        ALI
    }

    /**
     * Shared with whichever tool doPay selects; doPay refuses to start while it is null.
     */
    public IPayProcessCallBack callBack;

    public Platform platform;


    /**
     * 开始支付
     */
    public void doPay(Platform platform, PayOrderPostBean postBean) throws Exception {
        if (callBack == null) {
            throw new Exception("Not Set PayProcessCallback!!");
        }
        // Recorded before dispatch, so getPlatform reports it even if the tool's request later
        // fails.
        this.platform = platform;
        switch (platform) {
            case WX:
                // The callback is set before startProcess because startProcess begins the request
                // chain that reports through it.
                WeChatPayTool.getInstance().setPayCallBack(callBack);
                WeChatPayTool.getInstance().startProcess(postBean);
                break;
            case ALI:
                AliPayTool.getInstance().setPayCallBack(callBack);
                AliPayTool.getInstance().startProcess(postBean);
                break;
            default:
                break;
        }
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Delegates to the selected tool's release. For ALI that drops the Activity and callback, so
     * setActivity is needed again before another Alipay payment.
     */
    public void release(Platform platform) {
        switch (platform) {
            case WX:
                WeChatPayTool.getInstance().release();
                break;
            case ALI:
                AliPayTool.getInstance().release();
                break;
        }
    }

    /**
     * Only AliPayTool receives the Activity; the WeChat path is not given one here.
     */
    public void setActivity(Activity activity) {
        AliPayTool.getInstance().setActivity(activity);
    }

    public void setCallBack(IPayProcessCallBack callBack) {
        this.callBack = callBack;
    }
}
