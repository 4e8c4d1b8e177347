/*
 * Posts with an empty body to the invite-url endpoint of the family whose id is paramValues[0].
 * The reply is parsed into a raw Map.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import java.util.Map;

public class FamilyWxInviteModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().post(restFulParam("https://api.family-app.example/app/api/v1/family/?/invite/url", paramValues[0].toString()), "", baseObserver, Map.class);
    }
}
