/*
 * Network model that sends a GET for the album list of the child id given as the first param and
 * hands the raw JSON to the observer.
 */
package com.uni.huluzai_parent.growthalbum.v2.model;

import com.google.gson.JsonElement;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class GrowthListModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        //<int:children_id>
        NetClient.getInstance().get(restFulParam("https://center.app.example/api/v1/growthalbum/list/?", paramValues[0] + ""), null,
                observer, JsonElement.class);
    }
}
