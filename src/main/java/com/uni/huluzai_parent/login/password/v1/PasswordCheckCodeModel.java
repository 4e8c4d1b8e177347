/*
 * Posts the session id and the code, taken from params in that order, as a JSON body to the
 * check-code endpoint, and has the reply parsed into CheckCodeReturn for the observer.
 */
package com.uni.huluzai_parent.login.password.v1;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class PasswordCheckCodeModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post("https://center.example/appservice/app/v1/api/user/checkcode"
                , "{\"sessionId\":\"" + paramValues[0] + "\",\"code\":\"" + paramValues[1] + "\"}", observer, PasswordAboutPresenter.CheckCodeReturn.class);
    }
}
