/*
 * Sends the logout request as a POST with an empty body. It passes null where other models pass a
 * bean class, so no response is parsed.
 */
package com.uni.huluzai_parent.account;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class LogoutModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        String url = "https://center.example/hlzjz/api/v1/login/exit";

        String jsonStr = "";

        NetClient.getInstance().post(url, jsonStr,
                baseObserver, null);
    }
}
