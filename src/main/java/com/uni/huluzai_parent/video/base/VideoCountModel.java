/*
 * Sends a PUT to the video play-count endpoint through NetClient, using paramValues[0] for the
 * template's single ? slot.
 */
package com.uni.huluzai_parent.video.base;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class VideoCountModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().put(restFulParam("https://center.app.example/service/api/v1/video/?/play/count",paramValues[0].toString()),"",observer,null);
    }
}
