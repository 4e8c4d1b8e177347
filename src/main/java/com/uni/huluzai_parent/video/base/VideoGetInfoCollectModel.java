/*
 * Sends a GET for a video's info, using only paramValues[1] for the template's ? slot and parsing
 * the reply into VideoInfoBean.
 */
package com.uni.huluzai_parent.video.base;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class VideoGetInfoCollectModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get(restFulParam("https://center.app.example/service/api/v1/video/?/info", paramValues[1].toString()),null,observer,VideoInfoBean.class);
    }
}
