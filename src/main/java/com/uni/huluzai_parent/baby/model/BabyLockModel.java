/*
 * Posts an unlock request with an empty string body and parses the reply as an Integer.
 */
package com.uni.huluzai_parent.baby.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class BabyLockModel extends BaseModel {
    @Override
    public void execute(BaseObserver resultListener) {
        // Concatenating with "" turns a null paramValues[0] into "null" instead of throwing.
        NetClient.getInstance().post(restFulParam("https://center.parent-app.example/parent/api/v1/highlight/unlock/?", paramValues[0]+""), "", resultListener, Integer.class);
    }
}
