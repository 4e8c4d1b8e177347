/*
 * Pairs the request for an album's share URL with the view callback that receives the resulting
 * link.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import com.uni.baselib.base.BaseView;

/**
 * 成长相册的分享接口合同类
 */
public interface IGrowthShareContract {


    interface IGrowShareView extends BaseView {
        void onShareUrlGetSuccess(String url);
    }

    interface IGrowSharePresenter  {
        void doGetShareUrl(String albumId);
    }
}
