/*
 * Runs the network calls behind VideoGrowthActivity: toggling a video's collect state, loading its
 * info and adding to its view count. Each call goes through NetConnect with a BaseObserver and
 * stores its Disposable in getDs() under its own key: "collect", "num" or "info". The error,
 * finish and result callbacks return early when no view is attached, so a closed screen receives
 * no updates from them.
 */
package com.uni.huluzai_parent.video.growth;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.video.base.VideoCancelCollectModel;
import com.uni.huluzai_parent.video.base.VideoCollectModel;
import com.uni.huluzai_parent.video.base.VideoCountModel;
import com.uni.huluzai_parent.video.base.VideoGetInfoCollectModel;
import com.uni.huluzai_parent.video.base.VideoInfoBean;

import io.reactivex.disposables.Disposable;

public class VideoGrowthPresenter extends BasePresenter<IVideoGrowthContract.IVideoView> implements IVideoGrowthContract.IVideoPresenter {

    @Override
    public void deCollect(String childId, String videoId, boolean isCollect) {
        // isCollect picks the request: true sends the cancel model and false sends the collect
        // model. Both take the child id and the video id.
        NetConnect.request(isCollect ? VideoCancelCollectModel.class : VideoCollectModel.class)
                .params(childId,videoId)
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        // The failure is reported with code 0 and only the message extracted by
                        // getJustMsg.
                        getView().onHandleFailed(getJustMsg(msg),0);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        // Success is signalled from _onFinish with an empty prompt. _onNext
                        // ignores the response body.
                        getView().onCollectResult("");
                    }

                    @Override
                    public void _onNext(Object o) {

                    }

                    @Override
                    public void _onStart(Disposable disposable) {
                        getDs().put("collect",disposable);
                    }
                });
    }

    @Override
    public void doAddCount(String childId, String videoId) {
        // Only videoId is sent, and the childId parameter is not used in the request.
        NetConnect.request(VideoCountModel.class)
                .params(videoId)
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String msg) {
                        // An error here is not passed to the view, so a failed count update stays
                        // silent.
                        if (!isViewAttached()) return;
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().onCountNumAdd();
                    }

                    @Override
                    public void _onNext(Object o) {

                    }

                    @Override
                    public void _onStart(Disposable disposable) {
                        getDs().put("num",disposable);
                    }
                });
    }

    /**
     * 视频信息获取
     * @param childId
     * @param videoId
     * @param flag 活动标识
     */
    @Override
    public void doGetVideoInfo(String childId, String videoId,String flag) {

        NetConnect.request(VideoGetInfoCollectModel.class)
                .params(childId,videoId,flag)
                .execute(new BaseObserver<VideoInfoBean>() {
                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        // Loading is dismissed before the failure is reported, so the spinner does
                        // not stay up behind the error.
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(msg),0);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        // Dismissing on finish too closes the spinner after a successful load.
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onNext(VideoInfoBean videoInfoBean) {
                        if (!isViewAttached()) return;
                        getView().onVideoInfoGetSuccess(videoInfoBean);
                    }

                    @Override
                    public void _onStart(Disposable disposable) {
                        getDs().put("info",disposable);
                        // The loading indicator appears when the request starts, and _onError or
                        // _onFinish dismisses it.
                        getView().showLoading();
                    }
                });
    }

}
