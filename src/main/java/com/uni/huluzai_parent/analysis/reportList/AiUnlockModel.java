/*
 * POSTs an unlock with an empty body, filling the two path placeholders with paramValues[0] then
 * paramValues[1], which the presenter sets to report id and child id.
 */
package com.uni.huluzai_parent.analysis.reportList;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class AiUnlockModel extends BaseModel {

    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post(restFulParam("https://api.parent-app.example/hlzjz/api/v1/aiobserve/unlock/?/?", paramValues[0] + "", paramValues[1] + ""), "", observer, null);
    }
}
