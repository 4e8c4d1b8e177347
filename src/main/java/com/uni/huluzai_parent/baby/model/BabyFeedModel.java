/*
 * Loads the feed by GET and hands the response, parsed as BabyFeedBean, to resultListener.
 */
package com.uni.huluzai_parent.baby.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.baby.BabyFeedBean;

import java.util.Map;

public class BabyFeedModel extends BaseModel {
    @Override
    public void execute(BaseObserver resultListener) {
        // paramValues[0] goes with the URL template to restFulParam; the unchecked cast needs
        // paramValues[1] to be a Map, sent as the request's parameter map, or it throws
        // ClassCastException.
        NetClient.getInstance().get(restFulParam("https://center.parent-app.example/parent/api/v1/feed/?", paramValues[0].toString()),
                (Map<String, Object>) paramValues[1], resultListener, BabyFeedBean.class);
    }
}
