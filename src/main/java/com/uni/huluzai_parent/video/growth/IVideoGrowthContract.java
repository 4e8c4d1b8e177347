package com.uni.huluzai_parent.video.growth;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.video.base.VideoInfoBean;

/**
 * Description:契约类
 */
public interface IVideoGrowthContract {

    interface IVideoPresenter {
        /**
         * 视频收藏和取消
         * @param childId
         * @param videoId
         * @param isCollect
         */
        void deCollect(String childId,String videoId,boolean isCollect);

        /**
         * 视频信息获取
         * @param childId
         * @param videoId
         * @param flag 活动标识
         */
        void doGetVideoInfo(String childId,String videoId,String flag);

        /**
         * 访问量++
         * @param childId
         * @param videoId
         */
        void doAddCount(String childId,String videoId);

    }

    interface IVideoView extends BaseView {
        /**
         * 收藏状态改变
         * @param prompt
         */
        void onCollectResult(String prompt);

        void onVideoInfoGetSuccess(VideoInfoBean bean);

        /**
         * 访问量++成功
         */
        void onCountNumAdd();


    }
}
