/*
 * Loads one day of the feed by GET, using the same parameter layout as the plain feed request, and
 * parses the response as BabyFeedBean.ListBean.
 */
package com.uni.huluzai_parent.baby.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.baby.BabyFeedBean;

import java.util.Map;

public class BabyFeedQueryModel extends BaseModel {
    @Override
    public void execute(BaseObserver resultListener) {
        // paramValues[0] fills the path through restFulParam and must be non-null; paramValues[1]
        // must be a Map, or the cast throws ClassCastException.
        NetClient.getInstance().get(restFulParam("https://center.parent-app.example/parent/api/v1/feed/?/day", paramValues[0].toString()),
                (Map<String, Object>) paramValues[1], resultListener, BabyFeedBean.ListBean.class);
    }
}
