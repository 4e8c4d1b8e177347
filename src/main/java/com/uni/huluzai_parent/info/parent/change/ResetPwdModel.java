/*
 * Deprecated model that POSTs a password change as a JSON object built from paramValues: index 0
 * becomes orgPassword, index 1 newPassword and index 2 userId.
 */
package com.uni.huluzai_parent.info.parent.change;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class ResetPwdModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        // Serialized so that quotes or backslashes in passwords cannot break the JSON body
        Map<String, String> body = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the JSON lists orgPassword, userId, then
        // newPassword. String.valueOf turns a null entry into the text "null".
        body.put("orgPassword", String.valueOf(paramValues[0]));
        body.put("userId", String.valueOf(paramValues[2]));
        body.put("newPassword", String.valueOf(paramValues[1]));
        NetClient.getInstance().post("https://center.app.example/service/app/v1/api/user/changepassword",
                GsonUtils.GsonToString(body), baseObserver, null);
    }

}
