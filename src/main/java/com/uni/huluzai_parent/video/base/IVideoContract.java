/*
 * Links the video detail screen to its presenter: each request method on the presenter has a view
 * callback that reports its result.
 */
package com.uni.huluzai_parent.video.base;

import com.uni.baselib.base.BaseView;

public interface IVideoContract {
    interface IVideoPresenter {
        void doGetVideoInfo(String userId, String videoId, int from);

        void deCollect(String userId, String videoId, boolean isCollect);

        void doAddCount(String userId, String videoId);
    }

    interface IVideoView extends BaseView{
        void onVideoInfoGetSuccess(VideoInfoBean videoInfo);
        void onCollectResult(String msg);
        void onCountNumAdd();
    }
}
