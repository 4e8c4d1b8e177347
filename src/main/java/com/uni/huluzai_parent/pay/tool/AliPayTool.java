/*
 * Runs an Alipay payment as a chain on one shared instance. getPrePayInfo posts the order request,
 * and doPay saves the returned order locally and calls the Alipay SDK on a worker thread.
 * AliHandler then receives the SDK result, and doCheck asks the server for the order status.
 * Success and failure both end in onFinishPay, through doCheck's success branch or through
 * onPayFailed. The orderId field links the steps, so one payment should run at a time. setActivity
 * and setPayCallBack must come before startProcess.
 */
package com.uni.huluzai_parent.pay.tool;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.huluzai_parent.pay.bean.AliPayOrderBean;
import com.uni.huluzai_parent.pay.bean.CheckOrderBean;
import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;
import com.uni.huluzai_parent.pay.callback.IPayProcessCallBack;
import com.uni.huluzai_parent.pay.model.AliCloseOrderModel;
import com.uni.huluzai_parent.pay.model.AliPayCheckModel;
import com.uni.huluzai_parent.pay.model.AliPayOrderModel;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPayTool extends BasePayTool {

    /**
     * Order id of the payment in flight. doPay sets it, and doCheck and AliHandler read it to
     * check or close that same order.
     */
    private String orderId;
    /**
     * Recreated by each doPay. The no-argument Handler constructor binds it to the Looper of the
     * thread that calls doPay, so SDK results are handled on that thread.
     */
    private AliHandler aliHandler;
    private IPayProcessCallBack callBack;
    /**
     * Created on the first getInstance call and then reused, so orderId, the callback and the
     * Activity persist between payments.
     */
    private static AliPayTool instance;

    private AliPayTool() {

    }

    public static AliPayTool getInstance() {
        if (instance == null) {
            instance = new AliPayTool();
        }
        return instance;
    }

    @Override
    public void getPrePayInfo(PayOrderPostBean postBean) {
        // The post bean is the single parameter, which AliPayOrderModel serialises. The
        // subscription is kept in getDs() under the key "getPrePayInfo".
        NetConnect.request(AliPayOrderModel.class).params(postBean).execute(new BaseObserver<AliPayOrderBean>() {
            @Override
            public void _onStart(Disposable d) {
                getDs().put("getPrePayInfo", d);
            }

            @Override
            public void _onFinish() {

            }

            @Override
            public void _onNext(AliPayOrderBean aliPayOrderBean) {
                // The callback is told first, then the order goes straight into doPay. This call
                // has no null check, so a callback must still be set when the response arrives.
                callBack.onGetPayInfoSuccess(aliPayOrderBean);
                LoggerUtils.logJson(aliPayOrderBean);
                doPay(aliPayOrderBean);
            }

            @Override
            public void _onError(String result) {
                onPayFailed(getJustMsg(result), getJustCode(result), IPayProcessCallBack.GET_PRE_ORDER);
            }
        });
    }

    @Override
    public void doPay(Object bean) {
        aliHandler = new AliHandler(this);
        AliPayOrderBean orderBean = (AliPayOrderBean) bean;
        orderId = orderBean.getOrderId();
        // Saves the order under marker "a" for the current child before the SDK runs, so
        // PayLocalTool.getOrder returns it until a successful check or a close clears it.
        PayLocalTool.putOrder(orderId, "a");
        Runnable payOrder = () -> runPayTask(orderBean);
        // The SDK call runs on a new thread, and its result comes back through aliHandler rather
        // than as a return value.
        Thread payThread = new Thread(payOrder);
        payThread.start();
    }

    @Override
    public void doCheck(String orderId) {
        // onDoPaySuccess fires on entry, before the server confirms; the handler has already seen
        // the SDK's success status.
        if (callBack != null) {
            callBack.onDoPaySuccess();
        }
        // The query uses the stored orderId field; the orderId parameter is not read.
        NetConnect.request(AliPayCheckModel.class).params(this.orderId).execute(new BaseObserver<CheckOrderBean>() {
            @Override
            public void _onStart(Disposable d) {
                getDs().put("doCheck", d);
            }

            @Override
            public void _onFinish() {

            }

            @Override
            public void _onNext(CheckOrderBean checkOrderBean) {
                // Status 0 counts as paid: the local record is cleared and success plus finish are
                // reported. Any other status goes to onPayFailed as the error code, with the
                // server's description as the message. For example, status 1 becomes
                // onProcessFailed(description, 1, DO_CHECK_ORDER).
                if (checkOrderBean.getStatus() == 0) {
                    PayLocalTool.clearCurOrder();
                    if (callBack != null) {
                        callBack.onCheckSuccess();
                        callBack.onFinishPay();
                    }
                } else {
                    onPayFailed(checkOrderBean.getDescription(), checkOrderBean.getStatus(), IPayProcessCallBack.DO_CHECK_ORDER);
                }
            }

            @Override
            public void _onError(String result) {
                onPayFailed(getJustMsg(result), getJustCode(result), IPayProcessCallBack.DO_CHECK_ORDER);
            }
        });
    }

    private void runPayTask(AliPayOrderBean aliPayOrderBean) {
        // Uses the Activity from setActivity. release sets it to null, so setActivity must come
        // again before a payment that follows a release.
        PayTask task = new PayTask(activity);
        Map<String, String> result = task.payV2(aliPayOrderBean.getData(), true);
        Message msg = new Message();
        // handleMessage only acts on what == 1.
        msg.what = 1;
        msg.obj = result;
        aliHandler.sendMessage(msg);
    }

    /**
     * Overload taking an order id, separate from BasePayTool's boolean closeOrder, which does
     * nothing. The local order record is cleared in _onFinish, while _onNext and _onError do
     * nothing.
     */
    public void closeOrder(String orderId) {
        NetConnect.request(AliCloseOrderModel.class).params(orderId).execute(new BaseObserver() {
            @Override
            public void _onStart(Disposable d) {
                getDs().put("closeOrder", d);
            }

            @Override
            public void _onFinish() {
                PayLocalTool.clearCurOrder();
            }

            @Override
            public void _onNext(Object o) {
            }

            @Override
            public void _onError(String result) {

            }
        });
    }

    @Override
    public void onPayFailed(String msg, int code, String type) {
        if (callBack != null) {
            callBack.onProcessFailed(msg, code, type);
            callBack.onFinishPay();
        }
    }

    @Override
    public void release() {
        // Besides the base presenter's detachView, this drops the Activity and callback; orderId
        // and aliHandler keep their values.
        detachView();
        activity = null;
        callBack = null;
    }

    @Override
    public void setPayCallBack(IPayProcessCallBack callBack) {
        this.callBack = callBack;
    }

    public static class AliHandler extends Handler {

        /**
         * The weak reference lets handleMessage skip a result when the tool is no longer
         * reachable.
         */
        WeakReference<AliPayTool> weakReference;

        public AliHandler(AliPayTool tool) {
            weakReference = new WeakReference<>(tool);
        }

        @Override
        public void handleMessage(Message msg) {
            AliPayTool tool = weakReference.get();
            if (tool == null) {
                return;
            }
            if (msg.what == 1) {
                Map<String, String> resp = (Map<String, String>) msg.obj;
                LoggerUtils.d(resp);
                // "9000" leads to the server check. Any other status closes the order on the
                // server and reports a DO_PAY failure with memo as the message. "6001" maps to
                // PAY_ERR_USER_CANCEL and every other value to PAY_ERR_SYSTEM, so "1234" gives
                // closeOrder(orderId) and then onPayFailed(memo, -1, DO_PAY).
                if (resp.get("resultStatus").equals("9000")) {
                    tool.doCheck(tool.orderId);
                } else {
                    int code = resp.get("resultStatus").equals("6001") ? IPayProcessCallBack.PAY_ERR_USER_CANCEL : IPayProcessCallBack.PAY_ERR_SYSTEM;

                    tool.closeOrder(tool.orderId);
                    tool.onPayFailed(resp.get("memo"), code, IPayProcessCallBack.DO_PAY);
                }
            }
        }
    }
}
