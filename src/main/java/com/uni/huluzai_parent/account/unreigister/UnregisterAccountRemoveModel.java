/*
 * Posts the account-removal request with a JSON body that carries the first parameter value as the
 * token.
 */
package com.uni.huluzai_parent.account.unreigister;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import org.json.JSONObject;

public class UnregisterAccountRemoveModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        String url = "https://center.example/hlzjz/api/v1/account/remove";

        // 对token进行JSON转义后再拼接
        String jsonStr = "{\"token\":" + JSONObject.quote(String.valueOf(paramValues[0])) + "}";

        // JSONObject.quote adds the surrounding quotes and the escapes, so the token ab"c gives
        // the body {"token":"ab\"c"}. A null value becomes the text null through String.valueOf.
        NetClient.getInstance().post(url, jsonStr,
                baseObserver, null);
    }
}
