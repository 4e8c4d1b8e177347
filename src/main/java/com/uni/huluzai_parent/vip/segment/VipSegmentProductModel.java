package com.uni.huluzai_parent.vip.segment;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

import java.util.Map;

public class VipSegmentProductModel extends BaseModel {
    @Override
    public void execute(BaseObserver callback) {
        // paramValues[0] is the childId map built by VipSegmentPresenter. The reply is parsed as
        // VipSegmentBean.
        NetClient.getInstance().get("https://center.example/hlzjz/api/v1/right/segment/products",
                (Map) paramValues[0], callback, VipSegmentBean.class);
    }
}
