/*
 * Declares the presenter and view pair for the baby home screen. The presenter methods start
 * requests, and BabyPresenter calls the view methods back with the results.
 */
package com.uni.huluzai_parent.baby;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.gardener.BannerBean;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.video.camera.CameraBean;

import java.util.ArrayList;
import java.util.List;

public interface IBabyContract {
    public interface IBabyPresenter {
        void doGetBabyFeed(String date, int pageSize, int category, boolean flag, Integer lockStatus);

        void doGetBabySingle(String date,String category);

        void doGetBanner();

        void doGetCameraInfo(boolean flag);

        void getChildList(boolean isNeed);

        void doGetCardNum(int tag, int position);

        void doGetLockVideo();

        void doUnlockVideo(String id, int index, int tag);

        void doGetSign(String s);

        void doGetAiRedPoint();
    }

    public interface IBabyView extends BaseView {

        /**
         * data is the flattened list built from feed. flag is the same value that was passed to
         * doGetBabyFeed.
         */
        void onBabyFeedGetSuccess(BabyFeedBean feed, List<Object> data, boolean flag);
        void onBabyFeedSingleGetSuccess( List<Object> data);

        void onBannerGetSuccess(List<BannerBean.BannerList> data);

        void onCameraInfoGetSuccess(CameraBean s);

        void onCameraInfoGetSuccessToCamera(CameraBean s);

        /**
         * Receives the child list when isNeed was true; it may be null when the request failed.
         */
        void onChildListGetSuccess(ArrayList<LoginBean.ChildListBean> data);

        /**
         * Called instead of the list overload when the caller did not ask for the list.
         */
        void onChildListGetSuccess();

        void onCardNumGetSuccess(int num, int tag, int position);

        /**
         * a is the unread count and b is the unlocked-video count, both truncated to int.
         */
        void onFeedLockNumGetSuccess(int a, int b);

        void onUnlockVideoSuccess(int index, int tag, int n);

        /**
         * t is the minimum remaining card term, delivered when doGetCardNum was called with tag
         * 204.
         */
        void onCardTimeGetSuccess(long t);

        /**
         * need is true when the red point should be shown.
         */
        void onAiRedPointGetSuccess(boolean need);
    }
}
