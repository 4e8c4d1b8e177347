/*
 * Asks for a code with a GET request, adding paramValues[0] to the URL as the tel query value, and
 * parses the reply into PasswordSessionIdBean.
 */
package com.uni.huluzai_parent.login;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.login.password.v1.PasswordSessionIdBean;

public class LoginGetCodeModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance()
                .get("https://center.app.example/app/app/v1" +
                        "/api/user/getcode?tel=" + paramValues[0], null, observer, PasswordSessionIdBean.class);
    }
}
