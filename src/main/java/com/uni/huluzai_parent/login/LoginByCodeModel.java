/*
 * Sends a login request that pairs a phone number (paramValues[0]) with a verification code
 * (paramValues[1]) and parses the reply into LoginBean.
 */
package com.uni.huluzai_parent.login;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class LoginByCodeModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        // The JSON body is built by string concatenation, so the values go in without escaping.
        String jsonMsg = "{\"phone\":\"" +
                paramValues[0] +
                "\",\"code\":\"" +
                paramValues[1] +
                "\"}";
        NetClient.getInstance()
                .post("https://center.app.example/parent/api/v1" +
                        "/login/verify/code", jsonMsg, observer, LoginBean.class);
    }
}
