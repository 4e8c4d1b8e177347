/*
 * Fetches the sign status with a GET for the child id passed as the first parameter, and has the
 * response parsed into GrowUpBean for the observer.
 */
package com.uni.huluzai_parent.growthalbum.v1;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class GrowUpModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get("https://app-server.example/parent/api/v1/activity/sign/status?childId=" + paramValues[0].toString(), null, observer, GrowUpBean.class);
    }
}
