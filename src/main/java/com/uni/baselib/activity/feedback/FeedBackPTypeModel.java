/*
 * GETs the feedback type list from the /family endpoint under RELEASE_URL with no parameters,
 * asking for a raw JsonElement that the presenter parses itself.
 */
package com.uni.baselib.activity.feedback;

import com.google.gson.JsonElement;
import com.uni.baselib.BuildConfig;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class FeedBackPTypeModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().get(BuildConfig.RELEASE_URL+"/family/api/v1/feedback/type",null,baseObserver,JsonElement.class);
    }
}
