/*
 * Sends the password login request as a POST whose body is the first parameter's toString()
 * result; the response is parsed as LoginBean and delivered to the observer.
 */
package com.uni.huluzai_parent.login.password.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.login.LoginBean;

public class PasswordLoginModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post("https://center.parent-service.example/hlzjz/api/v2/login/passwd", paramValues[0].toString(),observer, LoginBean.class);
    }
}
