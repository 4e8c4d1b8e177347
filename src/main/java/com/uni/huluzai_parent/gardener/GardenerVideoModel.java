/*
 * Posts the JSON string held in the first parameter to the video list endpoint and returns the
 * response as a GardenerBean.
 */
package com.uni.huluzai_parent.gardener;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class GardenerVideoModel extends BaseModel {


    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post("https://center.app.example/gourdbaby/app/v1/api/video/list",paramValues[0].toString(),observer, GardenerBean.class);
    }
}
