/*
 * Fetches the feedback type list with a GET and gives the raw JsonElement to the observer, which
 * the presenter parses into FeedBackEnumBean entries.
 */
package com.uni.huluzai_parent.feedback;

import com.google.gson.JsonElement;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class FeedBackPTypeModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get("https://center.app.example/hlzjz/api/v1/feedback/type", null, observer, JsonElement.class);
    }
}
