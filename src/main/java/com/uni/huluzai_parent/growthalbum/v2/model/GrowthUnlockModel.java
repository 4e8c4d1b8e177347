/*
 * Network model that POSTs an empty body to the unlock endpoint for the id in the first param and
 * asks for no response type.
 */
package com.uni.huluzai_parent.growthalbum.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class GrowthUnlockModel  extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post(restFulParam("https://center.app.example/api/v1/growthalbum/unlock/?", paramValues[0] + ""),
                "",
                observer, null);
    }
}
