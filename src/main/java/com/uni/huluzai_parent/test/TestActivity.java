/*
 * A test screen that starts one payment through PayHelper on the ALI platform and reports each
 * stage of it. Clicking the order button shows a loading dialog and builds a fixed order. It then
 * attaches a callback that logs or toasts each step, and calls doPay. The loading dialog is made
 * non-cancelable, so it goes away only through onFinishPay, onProcessFailed or the catch block
 * below.
 */
package com.uni.huluzai_parent.test;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.pay.PayHelper;
import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;
import com.uni.huluzai_parent.pay.callback.IPayProcessCallBack;

@Route(path = "/parent/test/TestActivity")
public class TestActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.frag_baby_test;
    }

    @Override
    public void initData() {
        // The user cannot dismiss the dialog while the payment is in progress, so only the pay
        // flow's outcome can hide it.
        loadingDialog.getLoadingDialog().setCancelable(false);
    }

    public void onOrderBtnClick(View view) {
        showLoading();
        PayOrderPostBean bean = new PayOrderPostBean(1,1,1,null);
        // This is final so the anonymous callback can release this same helper once the flow
        // finishes.
        final PayHelper payHelper = new PayHelper();
        payHelper.setCallBack(new IPayProcessCallBack() {
            @Override
            public void onCheckSuccess() {
                LoggerUtils.d("校验成功");
            }

            @Override
            public void onDoPaySuccess() {
                LoggerUtils.d("支付成功");
                showToast("支付成功");
            }

            @Override
            public void onFinishPay() {
                dismissLoading();
                // The helper is released with the platform it reports itself, which here is the
                // one passed to doPay.
                payHelper.release(payHelper.getPlatform());
            }

            @Override
            public void onGetPayInfoSuccess(Object bean) {
                LoggerUtils.d("订单获取成功");
            }

            @Override
            public void onProcessFailed(String msg, int code, String step) {
                // Failure also ends the flow, so the dialog is hidden here as well. The message,
                // code and step are shown both in the log and in a toast.
                dismissLoading();
                LoggerUtils.d("onFailed" +
                        "\nmsg : " + msg +
                        "\ncode : " + code +
                        "\n step : " + step);
                showToast("onFailed" +
                        "\nmsg : " + msg +
                        "\ncode : " + code +
                        "\n step : " + step);
            }
        });
        // An exception thrown here is printed and hides the loading dialog; otherwise hiding it is
        // left to the callbacks.
        try {
            payHelper.setActivity(this);
            payHelper.doPay(PayHelper.Platform.ALI, bean);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void initView() {

    }
}
