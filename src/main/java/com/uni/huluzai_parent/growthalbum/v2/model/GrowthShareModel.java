/*
 * Network model that sends a GET for an album's share link, with the album id as the first param,
 * and returns the body as a String.
 */
package com.uni.huluzai_parent.growthalbum.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class GrowthShareModel  extends BaseModel {

    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get(restFulParam("https://center.app.example/api/v1/growthalbum/share/?", paramValues[0] + ""), null,
                observer, String.class);
    }
}
