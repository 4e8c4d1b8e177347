/*
 * Submits a verification code with a PUT whose body is the first parameter serialized to JSON by
 * Gson; the response is parsed as a String.
 */
package com.uni.huluzai_parent.login.password.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class PasswordVertifyCodeModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().put("https://center.parent-service.example/hlzjz/api/v1/account/verify/code", GsonUtils.GsonToString(paramValues[0]),observer, String.class);
    }
}
