/*
 * Creates a WeChat order. The first parameter, the PayOrderPostBean, is serialised to JSON with
 * Gson and posted, and the reply is parsed as WXPayOrderBean.
 */
package com.uni.huluzai_parent.pay.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;
import com.uni.huluzai_parent.pay.bean.WXPayOrderBean;

public class WXPayOrderModel extends BaseModel {

    @Override
    public void execute(BaseObserver mObserver) {
        NetClient.getInstance().post(
                "https://center.example/api/pay/v1/wechat/order",
                GsonUtils.GsonToString(paramValues[0]),
                mObserver,
                WXPayOrderBean.class);
    }
}
