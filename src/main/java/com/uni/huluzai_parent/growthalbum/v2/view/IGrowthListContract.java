/*
 * Declares the callbacks GrowthListActivity receives and the requests its presenter accepts:
 * loading the album list, unlocking an album by id, and fetching a card count.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthListBean;

import java.util.List;

/**
 * 成长相册合同类
 */
public interface IGrowthListContract {

    public interface IGrowthListView extends BaseView {
        void onListGetSuccess(List<GrowthListBean> list);
        void onUnlockSuccess();
    }

    public interface IGrowthListPresenter{
        void doGetList();
        void doUnlock(String albumId);
        void doGetCardNum(String albumId);
    }
}
