/*
 * Loads one family's member list with a GET whose single ? placeholder is paired with
 * paramValues[0]. The reply is parsed into FamilyMemberBean and handed to the observer.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.family.FamilyMemberBean;

public class FamilyMemberModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().get(restFulParam("https://api.family-app.example/app/api/v1/family/?/members", paramValues[0].toString()), null, baseObserver, FamilyMemberBean.class);
    }
}
