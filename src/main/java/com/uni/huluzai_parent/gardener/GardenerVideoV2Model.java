/*
 * Builds the video list GET request from the JSON string the presenter passes in. It parses the
 * string into a GardenerPostBean and URL-encodes the search text if it holds % or #. It then sends
 * category, title, page number and page size as string fields, with the child id placed in the
 * path through restFulParam.
 */
package com.uni.huluzai_parent.gardener;

import android.text.TextUtils;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 资讯资源接口
 */
public class GardenerVideoV2Model extends BaseModel {

    @Override
    public void execute(BaseObserver observer) {
        GardenerPostBean bean = GsonUtils.GsonToBean(paramValues[0].toString(), GardenerPostBean.class);
        BlueJsonObject jsonObject = new BlueJsonObject();
        // Only search text containing % or # is encoded, for example "a#b" becomes "a%23b"; other
        // text is sent unchanged.
        if (!TextUtils.isEmpty(bean.getSearch()) && (bean.getSearch().contains("%") || bean.getSearch().contains("#"))) {
            try {
                bean.setSearch(URLEncoder.encode(bean.getSearch(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the search text is left as it was and the request still goes
                // out.
                e.printStackTrace();
            }
        }
        jsonObject.putString("categoryCode",bean.getCategory())
                .putString("title",bean.getSearch())
                .putString("pageNum",""+bean.getPager().getPageNum())
                .putString("pageSize",""+bean.getPager().getPageSize());
        NetClient.getInstance().get(restFulParam("https://center.app.example/hlzjz/api/v1/video/?/videos",bean.getChildId()),jsonObject.lock(),observer,GardenerBean.class);
    }
}
