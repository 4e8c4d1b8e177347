/*
 * Sends a PUT whose JSON body is paramValues[0] serialized by Gson; ChangePhonePresenter supplies
 * a BlueJsonObject holding the phone and code.
 */
package com.uni.huluzai_parent.info.parent.phone;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class ChangePhoneModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().put("https://center.app.example/parent/api/v1/account/phone", GsonUtils.GsonToString(paramValues[0]), baseObserver, null);
    }

}
