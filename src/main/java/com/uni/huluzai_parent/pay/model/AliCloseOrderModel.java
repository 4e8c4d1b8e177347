/*
 * Posts an empty body to the Alipay close-order endpoint, with the first parameter's order id
 * filled into the path placeholder; no response class is given.
 */
package com.uni.huluzai_parent.pay.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class AliCloseOrderModel extends BaseModel {

    @Override
    public void execute(BaseObserver mObserver) {
        NetClient.getInstance().post(
                restFulParam("https://center.example/api/pay/v1/alipay/order/?/close", paramValues[0].toString()),
                "",
                mObserver,
                null);
    }
}
