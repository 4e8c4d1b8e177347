/*
 * Posts the first params value, turned into JSON by GsonUtils, to the /kids/teacher feedback
 * endpoint under RELEASE_URL; FeedBackPresenter uses it when userType is "1".
 */
package com.uni.baselib.activity.feedback;

import com.uni.baselib.BuildConfig;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class FeedBackTModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().post(BuildConfig.RELEASE_URL+"/kids/teacher/app/v1/api/add/feedBack", GsonUtils.GsonToString(paramValues[0]),baseObserver,null);
    }
}
