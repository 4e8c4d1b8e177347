/*
 * Sends the moment list request for one child. The first parameter must be a MomentPostBean; its
 * child id fills the path placeholder through restFulParam, and page number and size go as string
 * query values.
 */
package com.uni.huluzai_parent.moment;

import com.google.gson.JsonElement;
import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.okhttp.NetClient;

import java.util.Map;

public class MomentGetListModel extends BaseModel
{
    @Override
    public void execute(BaseObserver observer)
    {
        MomentPostBean param = (MomentPostBean) this.paramValues[0];
        Map paramMap = new BlueJsonObject()
                .putString("pageNum", "" + param.getPager().getPageNum())
                .putString("pageSize", "" + param.getPager().getPageSize())
                .lock();
        NetClient.getInstance().get(restFulParam("https://center.example/app/api/v1/image/?/images", param.getChildId()), paramMap, observer, JsonElement.class);
    }
}
