/*
 * Posts a phone invitation. paramValues[0] is paired with the path placeholder, and paramValues[1]
 * is serialized to JSON with GsonUtils as the request body; no response class is given.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class FamilyPhoneInviteModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().post(restFulParam("https://api.family-app.example/app/api/v1/family/?/invite", paramValues[0].toString()), GsonUtils.GsonToString(paramValues[1]), baseObserver, null);
    }
}
