/*
 * Fetches the feedback types as a raw JsonElement from the /kids/teacher endpoint under
 * RELEASE_URL; the presenter uses it when userType is "1".
 */
package com.uni.baselib.activity.feedback;

import com.google.gson.JsonElement;
import com.uni.baselib.BuildConfig;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class FeedBackTTypeModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().get(BuildConfig.RELEASE_URL+"/kids/teacher/app/v1/api/feedBack/type",null,baseObserver,JsonElement.class);
    }
}
