/*
 * Defines the calls between the collection screen and its presenter. The presenter loads a page or
 * uncollects a video; the view receives the loaded page or the removed row's position.
 */
package com.uni.huluzai_parent.collect;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.gardener.GardenerPostBean;

public interface ICollectContract {
    interface ICollectView extends BaseView{
        void onCollectListGetSuccess(CollectBean bean);

        void onCollectCancelSuccess(int position);
    }

    interface ICollectPresenter {
        void getCollectList(GardenerPostBean postBean);

        void deCollect(String childId,String videoId,String collectStatus, int position);
    }
}
