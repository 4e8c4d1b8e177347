/*
 * Network model that sends a GET to the preview endpoint and parses the result into
 * GrowthPreviewBean.
 */
package com.uni.huluzai_parent.growthalbum.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthPreviewBean;

import java.util.Map;

public class GrowthPrevieweModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {


        // The first param is cast to Map and used as the query map, so any other type fails here.
        NetClient.getInstance().get("https://center.app.example/api/v1/growthalbum/preview", (Map) paramValues[0], observer, GrowthPreviewBean.class);
    }
}
