/*
 * Fetches the AI growth-report status by GET and hands the response, parsed as
 * BabyPresenter.AiRedGetData, to resultListener.
 */
package com.uni.huluzai_parent.baby.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.baby.BabyPresenter;

public class BabyAIRedPointModel extends BaseModel {

    @Override
    public void execute(BaseObserver resultListener) {
        // paramValues[0] goes with the URL template to restFulParam and must be non-null, since
        // toString is called on it.
        NetClient.getInstance().get(restFulParam("https://center.parent-app.example/parent/api/v1/aiobserve/growth/report/status/?", paramValues[0].toString()), null, resultListener, BabyPresenter.AiRedGetData.class);
    }

}
