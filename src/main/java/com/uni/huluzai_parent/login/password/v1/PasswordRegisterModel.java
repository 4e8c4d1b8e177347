package com.uni.huluzai_parent.login.password.v1;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import org.json.JSONObject;

public class PasswordRegisterModel extends BaseModel {
    /**
     * paramValues[0] is the phone and [1] is the password. A null password becomes the string
     * "null" through String.valueOf.
     */
    @Override
    public void execute(BaseObserver observer) {
        // The password is quoted and escaped so that it cannot break the JSON body
        NetClient.getInstance().post("https://center.example/appservice/app/v1/api/user/register", "{\n" +
                "\t\"phone\": \"" + paramValues[0] + "\",\n" +
                "\t\"password\": " + JSONObject.quote(String.valueOf(paramValues[1])) + "\n" +
                "}", observer, PasswordRejisterBean.class);
    }
}
