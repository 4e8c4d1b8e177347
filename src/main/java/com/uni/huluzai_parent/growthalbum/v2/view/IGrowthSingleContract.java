/*
 * Defines the two sides of a single growth-album screen: the presenter methods take a tncode
 * string for unlock, card-count and share requests, and the view receives each result through its
 * own callback.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;

public interface IGrowthSingleContract {

    interface IGrowthSinglePresenter {
        void doGetGrowthSingle();

        void doUnlockAlbum(String tncode);

        void doGetCardNum(String tncode);

        void doGetShare(String tncode);
    }

    interface IGrowthSingleView extends BaseView {
        void onGrowthSingleGetSuccess(GrowthSingleBean growthSingleBean);

        void onUnlockSuccess();

        void onShareSuccess(String shareUrl);

        void toList();

        void showExample(GrowthSingleBean growthSingleBean);
    }
}
