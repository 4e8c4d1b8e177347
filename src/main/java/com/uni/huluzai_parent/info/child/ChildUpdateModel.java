/*
 * Sends the head-image update as a PUT whose URL template gets the first parameter through
 * restFulParam, with a JSON body holding that id and the second parameter as headImg; the response
 * is parsed into ParentUpdateBean.
 */
package com.uni.huluzai_parent.info.child;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.info.parent.ParentPresenter;

public class ChildUpdateModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().put(restFulParam("https://center.api.example/hlzjz/api/v1/account/?/headimg", paramValues[0].toString()),
                "{\n\t\"id\": \"" + paramValues[0] + "\",\n\t\"headImg\": \"" + paramValues[1] + "\"\n}",
                observer,
                ParentPresenter.ParentUpdateBean.class);
    }
}
