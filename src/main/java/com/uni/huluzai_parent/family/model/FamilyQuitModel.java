/*
 * Sends a PUT with an empty body that makes the current user quit a family. FamilyPersonPresenter
 * supplies the current child id as paramValues[0] for the path placeholder.
 */
package com.uni.huluzai_parent.family.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class FamilyQuitModel extends BaseModel {
    @Override
    public void execute(BaseObserver baseObserver) {
        NetClient.getInstance().put(restFulParam("https://api.family-app.example/app/api/v1/family/?/member/quit", paramValues[0].toString()), "", baseObserver, null);
    }
}
