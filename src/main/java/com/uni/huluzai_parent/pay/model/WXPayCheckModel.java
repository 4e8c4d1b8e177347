/*
 * Gets the WeChat order status for the order id in the first parameter, which is substituted into
 * the path, and parses the reply as CheckOrderBean.
 */
package com.uni.huluzai_parent.pay.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.pay.bean.CheckOrderBean;

public class WXPayCheckModel extends BaseModel {

    @Override
    public void execute(BaseObserver mObserver) {
        NetClient.getInstance().get(restFulParam("https://center.example/api/pay/v1/wechat/order/?/status", paramValues[0].toString()), null, mObserver, CheckOrderBean.class);
    }
}
