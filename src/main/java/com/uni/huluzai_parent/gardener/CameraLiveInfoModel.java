/*
 * Fetches live camera info: restFulParam builds the path from a URL template with a '?' segment
 * and the first parameter's string form, and CameraBean.class is passed as the response type.
 */
package com.uni.huluzai_parent.gardener;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.video.camera.CameraBean;

public class CameraLiveInfoModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get(
                restFulParam("https://center.kidsvideo.example/hlzjz/api/v1/video/?/live/info",
                        paramValues[0].toString()),
                null, observer, CameraBean.class);

    }
}
