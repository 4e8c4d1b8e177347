/*
 * Fetches the banner for one child: the first paramValues entry is appended as the childId query
 * value, and BannerBean.class is passed as the response type.
 */
package com.uni.huluzai_parent.gardener;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

public class BannerModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
        NetClient.getInstance().get("https://center.kidsvideo.example/hlzjz/api/v1/activity/banner/?childId=" +
                paramValues[0], null, observer, BannerBean.class);
    }
}
