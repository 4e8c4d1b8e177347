/*
 * Receives progress from a pay tool. A failure comes through onProcessFailed with a code and one
 * of the step names below. The tools shown call onFinishPay after a successful check and after
 * each reported failure.
 */
package com.uni.huluzai_parent.pay.callback;

public interface IPayProcessCallBack {

    int WX_CHECK_SUCCESS = 0;
    int WX_CHECK_ORDER_NOT_PAY = 1;
    int WX_CHECK_ORDER_CLOSE = 2;
    int PAY_ERR_SYSTEM = -1;
    int PAY_ERR_USER_CANCEL = -2;

    String GET_PRE_ORDER = "GET_PRE_ORDER";
    String DO_PAY = "DO_PAY";
    String DO_CHECK_ORDER = "DO_CHECK_ORDER";


    void onGetPayInfoSuccess(Object obj);

    void onDoPaySuccess();

    void onCheckSuccess();

    void onProcessFailed(String errMsg, int errCode, String process);

    /**
     * 做一般处理，如检查 > 获取下单信息 > 真正去支付
     * 当中任意步骤失败 或者 完成支付  都会回调此方法
     */
    void onFinishPay();
}
