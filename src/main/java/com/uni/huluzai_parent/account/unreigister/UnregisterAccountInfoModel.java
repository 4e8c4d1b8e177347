/*
 * Fetches account-removal info with a GET. The first parameter value's toString() is appended as
 * the verifyCode query value, and the response is parsed into RemoveAccountInfoBean.
 */
package com.uni.huluzai_parent.account.unreigister;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.account.bean.RemoveAccountInfoBean;

public class UnregisterAccountInfoModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        String url = "https://center.example/hlzjz/api/v1/account/remove/info?verifyCode=" + paramValues[0].toString();

        NetClient.getInstance().get(url, null,
                baseObserver, RemoveAccountInfoBean.class);
    }
}
