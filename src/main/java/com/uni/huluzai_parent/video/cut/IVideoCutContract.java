/*
 * Pairs the cut screen's view callbacks with its presenter actions: the presenter loads a video's
 * details and submits a cut, then reports back through the view methods.
 */
package com.uni.huluzai_parent.video.cut;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.video.base.VideoInfoBean;

public interface IVideoCutContract {
    public interface IVideoCutView extends BaseView {
        void onCutSuccess();
        void onInfoGetSuccess(VideoInfoBean videoInfoBean);
    }
    public interface IVideoCutPresenter {
        void doCut(VideoCutPostBean bean);
        void doGetVideo(String kindId,String videoId,String status);
    }
}
