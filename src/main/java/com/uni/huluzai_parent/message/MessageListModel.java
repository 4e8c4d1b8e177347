package com.uni.huluzai_parent.message;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class MessageListModel extends BaseModel {

    @Override
    public void execute(BaseObserver callBack) {
        NetClient.getInstance().get("https://center.app.example/parent/api/v1/message/count" + "?childId="+paramValues[0]+"", null, callBack, MessageListBean.class);
    }
}
