/*
 * Steps of a payment tool. In BasePayTool and AliPayTool, startProcess leads to getPrePayInfo,
 * then doPay, then doCheck, and onPayFailed reports whichever step fails.
 */
package com.uni.huluzai_parent.pay.callback;

import com.uni.huluzai_parent.pay.bean.PayOrderPostBean;

public interface IBasePay {

    void doPay(Object orderBean);

    void doCheck(String orderId);

    void getPrePayInfo(PayOrderPostBean postBean);

    void startProcess(PayOrderPostBean postBean);

    void closeOrder(boolean definiteOrderId);

    void setPayCallBack(IPayProcessCallBack callBack);

    void onPayFailed(String errMsg, int errCode, String type);

    void release();
}
