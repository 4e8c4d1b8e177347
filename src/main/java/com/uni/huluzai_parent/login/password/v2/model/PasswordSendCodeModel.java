/*
 * Requests a verification code with a GET whose path ends with the first two parameters, each
 * appended as its own segment, and with no query parameters.
 */
package com.uni.huluzai_parent.login.password.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class PasswordSendCodeModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get("https://center.parent-service.example/hlzjz/api/v1/account/verification/code/"+paramValues[0]+"/"+paramValues[1],null,observer, null);
    }
}
