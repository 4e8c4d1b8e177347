/*
 * Requests the current privacy-policy version with a parameterless GET and hands the response,
 * parsed as a Map, to the given observer.
 */
package com.uni.huluzai_parent.splash;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import java.util.Map;

public class PolicyModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get("https://center.example/kidcare/app/v1/api/parent/privacy/version", null, observer, Map.class);
    }
}
