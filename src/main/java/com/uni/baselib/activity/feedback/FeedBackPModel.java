/*
 * Posts the first params value, turned into JSON by GsonUtils, to the /family feedback endpoint
 * under RELEASE_URL; the presenter picks it when userType is not "1".
 */
package com.uni.baselib.activity.feedback;

import com.uni.baselib.BuildConfig;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class FeedBackPModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().post(BuildConfig.RELEASE_URL+"/family/api/v1/feedback", GsonUtils.GsonToString(paramValues[0]),baseObserver,null);
    }
}
