/*
 * Posts the first request parameter, the VideoCutPostBean passed in by VideoCutPresenter.doCut, as
 * a JSON body to the video-cut endpoint and reports the outcome to the given observer.
 */
package com.uni.huluzai_parent.video.cut;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class VideoCutModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post("https://center.example/app/v1/api/video/cut",GsonUtils.GsonToString(paramValues[0]),observer,null);
    }
}
