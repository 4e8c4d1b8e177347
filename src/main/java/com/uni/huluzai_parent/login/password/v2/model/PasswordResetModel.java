/*
 * Sends the password reset request as a POST whose body is the first parameter serialized to JSON
 * by Gson, with no response type passed to NetClient.
 */
package com.uni.huluzai_parent.login.password.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class PasswordResetModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post("https://center.parent-service.example/hlzjz/api/v2/account/password", GsonUtils.GsonToString(paramValues[0]),observer, null);
    }
}
