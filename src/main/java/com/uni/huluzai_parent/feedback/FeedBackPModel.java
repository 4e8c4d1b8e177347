/*
 * Posts the feedback submission as a JSON body; paramValues[0] is the FeedBackPostBean the
 * presenter supplies through params().
 */
package com.uni.huluzai_parent.feedback;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

public class FeedBackPModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().post("https://center.app.example/hlzjz/api/v1/feedback", GsonUtils.GsonToString(paramValues[0]), observer, null);
    }
}
