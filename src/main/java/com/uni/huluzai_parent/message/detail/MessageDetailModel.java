/*
 * Performs a GET request to the message list endpoint. The first supplied parameter is used as the
 * query map, and the reply is parsed as a MessageDetailWrapBean for the observer.
 */
package com.uni.huluzai_parent.message.detail;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import java.util.Map;

public class MessageDetailModel extends BaseModel {

    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get("https://center.example/app/api/v1/message/messages",
                (Map) paramValues[0], observer, MessageDetailWrapBean.class);
    }

}
