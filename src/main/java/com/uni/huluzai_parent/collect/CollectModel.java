/*
 * Builds the favourites-list GET request. It takes the GardenerPostBean passed as the first param
 * and copies its pager's page number and size into a locked parameter map. It then sends the
 * request through NetClient, so the response is parsed as CollectBean and delivered to the given
 * observer.
 */
package com.uni.huluzai_parent.collect;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.gardener.GardenerPostBean;

import java.util.Map;

/**
 * @Decription 收藏请求模型
 **/
public class CollectModel<T> extends BaseModel<T> {

    /**
     * @description 执行网络请求
     */
    @Override
    public void execute(BaseObserver observer) {
        GardenerPostBean bean = (GardenerPostBean) paramValues[0];
        Map param = new BlueJsonObject()
                .putInt("pageNum", bean.getPager().getPageNum())
                .putInt("pageSize", bean.getPager().getPageSize())
                .lock();
        NetClient.getInstance().get("https://center.app.example/app/api/v1/video/favourites", param, observer, CollectBean.class);
    }
}
