/*
 * Sends the first parameter as JSON in a PUT to the card consumption endpoint and passes the
 * response, parsed as an Integer, to the callback.
 */
package com.uni.huluzai_parent.video.camera;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class CameraCardModel extends BaseModel {
    @Override
    public void execute(BaseObserver callback) {
        NetClient.getInstance().put("https://center.example/app/api/card/v1/monitor/consume", GsonUtils.GsonToString(paramValues[0]), callback, Integer.class);
    }
}
