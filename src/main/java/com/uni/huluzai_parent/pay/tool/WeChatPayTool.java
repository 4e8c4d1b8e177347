/*
 * Runs a WeChat app payment and reports each stage to an IPayProcessCallBack. getPrePayInfo asks
 * the server for prepay data; on success it passes that data to the callback and to doPay. doPay
 * records the order locally and sends a PayReq through the WeChat SDK on a new thread. That send
 * stores orderId and a fresh payUid, which doCheck later uses to query the order and which
 * closeOrder uses to close it. setPayCallBack must come first, because several success paths call
 * callBack without a null check, and release clears the shared state.
 */
package com.uni.huluzai_parent.pay.tool;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.huluzai_parent.pay.bean.CheckOrderBean;
import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;
import com.uni.huluzai_parent.pay.bean.WXPayOrderBean;
import com.uni.huluzai_parent.pay.callback.IPayProcessCallBack;
import com.uni.huluzai_parent.pay.model.WXCloseOrderModel;
import com.uni.huluzai_parent.pay.model.WXPayCheckModel;
import com.uni.huluzai_parent.pay.model.WXPayOrderModel;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class WeChatPayTool extends BasePayTool {

    /**
     * One shared instance, created on the first getInstance call, so callBack, payUid and orderId
     * carry over from one payment to the next until release.
     */
    private static WeChatPayTool instance;
    /**
     * 回调
     */
    private IPayProcessCallBack callBack;
    /**
     * 上次支付的id
     */
    private String payUid;
    /**
     * 未支付时订单号
     */
    private String orderId;

    private WeChatPayTool() {
    }

    public static WeChatPayTool getInstance() {
        if (instance == null) {
            instance = new WeChatPayTool();
        }
        return instance;
    }

    @Override
    public void setPayCallBack(IPayProcessCallBack payProcessCallBack) {
        this.callBack = payProcessCallBack;
    }

    @Override
    public void doPay(Object data) {
        // data must be a WXPayOrderBean or the cast throws ClassCastException.
        WXPayOrderBean orderBean = (WXPayOrderBean) data;
        //将订单数据存入缓存
        PayLocalTool.putOrder(orderBean.getOrderId(), "w");
        IWXAPI api = WXAPIFactory.createWXAPI(BaseLibSdk.app, null);
        //APPID
        api.registerApp("YOUR_WECHAT_APP_ID");
        //执行发送数据操作
        Runnable r = () -> sendPayRequest(orderBean, api);
        // sendPayRequest runs on its own thread, so orderId and payUid are set some time after
        // doPay returns.
        new Thread(r).start();
    }

    @Override
    public void onPayFailed(String message, int code, String step) {
        if (callBack != null) {
            callBack.onProcessFailed(message, code, step);
            callBack.onFinishPay();
        }
    }

    @Override
    public void getPrePayInfo(PayOrderPostBean prePayBody) {
        NetConnect.request(WXPayOrderModel.class)
                .params(prePayBody)
                .execute(new BaseObserver<WXPayOrderBean>() {
                    @Override
                    public void _onError(String error) {
                        // The error string is split into a message and a numeric code, and the
                        // step is tagged GET_PRE_ORDER so the callback can tell this failure from
                        // a check failure.
                        onPayFailed(getJustMsg(error), getJustCode(error), "GET_PRE_ORDER");
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        //将任务加入
                        getDs().put("getPrePayInfo", d);
                    }

                    @Override
                    public void _onNext(WXPayOrderBean o) {
                        //回调
                        callBack.onGetPayInfoSuccess(o);
                        LoggerUtils.logJson(o);
                        // On success the flow continues straight into doPay with the same bean the
                        // callback just received.
                        doPay(o);
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    @Override
    public void doCheck(String uid) {
        //先提醒用户支付成功
        callBack.onDoPaySuccess();
        //未发起过支付时不检查订单
        if (TextUtils.isEmpty(payUid)) {
            return;
        }
        // The query sends the stored orderId; the uid argument is not used. onDoPaySuccess has
        // already fired at this point, even when the early return skips the query.
        NetConnect.request(WXPayCheckModel.class)
                .params(orderId)
                .execute(new BaseObserver<CheckOrderBean>() {
                    @Override
                    public void _onError(String error) {
                        // orderId is cleared on both error and success, so a later
                        // closeOrder(true) sends an empty id.
                        orderId = "";
                        //告知订单失败
                        onPayFailed(getJustMsg(error), getJustCode(error), "DO_CHECK_ORDER");
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("doCheck", d);
                    }

                    @Override
                    public void _onNext(CheckOrderBean o) {
                        orderId = "";
                        // Status 0 means the order is paid. Any other status becomes a failure,
                        // using the server's description as the message and the status as the
                        // code.
                        if (o.getStatus() == 0) {
                            callBack.onCheckSuccess();
                            callBack.onFinishPay();
                            PayLocalTool.clearCurOrder();
                        } else {
                            onPayFailed(o.getDescription(), o.getStatus(), "DO_CHECK_ORDER");
                        }
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    /**
     * 关闭订单
     *
     * @param isCurrent 是否是当前订单
     */
    @Override
    public void closeOrder(boolean isCurrent) {
        // Passing false sends an empty id, and so does passing true after doCheck or release has
        // cleared orderId.
        String goCloseOrderId = isCurrent ? orderId : "";
        NetConnect.request(WXCloseOrderModel.class)
                .params(goCloseOrderId)
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String error) {
                        //不对回调进行处理
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("closeOrder", d);
                    }

                    @Override
                    public void _onNext(Object o) {
                        //不对回调进行处理
                    }

                    // The local order record is cleared in _onFinish, whatever the outcome of the
                    // request, and errors are ignored.
                    @Override
                    public void _onFinish() {
                        //清除当前订单
                        PayLocalTool.clearCurOrder();
                    }
                });
    }

    /**
     * 发送支付请求
     *
     * @param result 订单实体
     * @param api    微信api实体
     */
    private void sendPayRequest(WXPayOrderBean result, IWXAPI api) {
        // orderId is stored before the request goes out, so a later doCheck or closeOrder(true)
        // can refer to it.
        orderId = result.getOrderId();
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = result.getPrePayId();
        // WeChat app pay expects this fixed package value, while prepay id, nonce, timestamp and
        // sign come from the server's order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();
        api.sendReq(req);
        // Only whether payUid is empty matters: a non-empty value is what allows doCheck to query
        // the server.
        payUid = UUID.randomUUID().toString();
    }

    @Override
    public void release() {
        // Resetting both fields makes doCheck skip its query until another payment has been sent.
        payUid = "";
        orderId = "";
        detachView();
    }
}
