/*
 * Network model that sends a GET for a child's current growth album, with the child id as the
 * first param, and parses the reply into GrowthSingleBean.
 */
package com.uni.huluzai_parent.growthalbum.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;

public class GrowthSingleModel  extends BaseModel{
    @Override
    public void execute(BaseObserver observer) {
        //child_id
        NetClient.getInstance().get(restFulParam("https://center.app.example/api/v1/growthalbum/?", paramValues[0] + "")
                , null,
                observer, GrowthSingleBean.class);

    }
}
