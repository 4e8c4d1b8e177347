/*
 * Issues a DELETE with an empty body for one family member. The two ? placeholders are paired in
 * order with paramValues[0] and paramValues[1]; FamilyPersonPresenter passes the current child id
 * first, then the member id.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class FamilyDeleteModel extends BaseModel {

    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().delete(restFulParam("https://api.family-app.example/app/api/v1/family/?/member/?", paramValues[0].toString(), paramValues[1].toString()), "", baseObserver, null);
    }
}
