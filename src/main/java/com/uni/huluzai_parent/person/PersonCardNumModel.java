/*
 * Fetches the current user's card coupon counts from the server and parses the reply into a
 * PersonCardBean.
 */
package com.uni.huluzai_parent.person;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.utils.UserHelper;

/**
 * 获取卡券数量
 */
public class PersonCardNumModel extends BaseModel {
    /**
     * The URL template and the current user's uid go to restFulParam, and the parsed
     * PersonCardBean is delivered to the given observer.
     */
    @Override
    public void execute(BaseObserver observer) {
        //请求卡券信息
        NetClient.getInstance().get(restFulParam("https://center.example/app/api/card/v1/parent/?/card/count", UserHelper.getInstance().getUid()), null, observer, PersonCardBean.class);
    }
}
