/*
 * Sends a PUT that hands family admin rights to another member. paramValues[0] is paired with the
 * path's ? placeholder, and paramValues[1] is serialized to JSON by GsonUtils as the body.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class FamilyAdminModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().put(restFulParam("https://api.family-app.example/app/api/v1/family/?/transfer/admin", paramValues[0].toString()), GsonUtils.GsonToString(paramValues[1]), baseObserver, null);
    }
}
