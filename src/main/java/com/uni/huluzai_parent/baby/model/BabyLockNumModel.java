/*
 * Fetches the highlight video count by GET and parses the reply as a raw Map.
 */
package com.uni.huluzai_parent.baby.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.Map;

public class BabyLockNumModel extends BaseModel {
    @Override
    public void execute(BaseObserver resultListener) {
        // The path value is the current child's id from ChildUtils, not a parameter, so
        // getCurChild() must return non-null; here paramValues[0], not [1], is the parameter map.
        NetClient.getInstance().get(restFulParam("https://center.parent-app.example/parent/api/v1/feed/?/highlight/video/count", ChildUtils.getCurChild().getId()+""), (Map<String,Object>)paramValues[0], resultListener, Map.class);
    }
}
