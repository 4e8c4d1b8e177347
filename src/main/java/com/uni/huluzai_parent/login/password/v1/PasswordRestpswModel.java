package com.uni.huluzai_parent.login.password.v1;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import org.json.JSONObject;

@Deprecated
public class PasswordRestpswModel extends BaseModel {
    /**
     * paramValues[0] is the phone and [1] is the new password. The body has the same shape as in
     * register, and the response is read as an Integer.
     */
    @Override
    public void execute(BaseObserver observer) {
        // The password is quoted and escaped so that it cannot break the JSON body
        NetClient.getInstance().post("https://center.example/appservice/app/v1/api/user/resetpassword", "{\n" +
                "\t\"phone\": \"" + paramValues[0] + "\",\n" +
                "\t\"password\": " + JSONObject.quote(String.valueOf(paramValues[1])) + "\n" +
                "}", observer, Integer.class);
    }
}
