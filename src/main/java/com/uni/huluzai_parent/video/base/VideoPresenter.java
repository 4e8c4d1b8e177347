/*
 * Loads one video's details, records a view count and toggles the favourite state for the video
 * screen, sending each request through NetConnect and reporting back to the attached IVideoView.
 * Each call picks a request model class, passes it positional params and executes with a
 * BaseObserver. The observer stores its Disposable in the shared getDs() container under a
 * per-call key ("info", "num", "collect"). Most callbacks stop early when the view is detached, so
 * results that arrive after the screen is gone never reach it.
 */
package com.uni.huluzai_parent.video.base;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;

import io.reactivex.disposables.Disposable;

public class VideoPresenter extends BasePresenter<IVideoContract.IVideoView> implements IVideoContract.IVideoPresenter {
    /**
     * Source markers for doGetVideoInfo's from argument; only COLLECT is tested, so any value
     * other than 0 takes the feed path.
     */
    public static final int FEED = 1;
    public static final int COLLECT = 0;
    @Override
    public void doGetVideoInfo(String childId, String videoId,int from) {
        // Chooses the request model by origin: from == 0 uses the collect model, while 1 or any
        // other number falls through to the feed model.
        Class sClass = null;
        if (from == COLLECT) {
            sClass = VideoGetInfoCollectModel.class;
        } else {
            sClass = VideoGetInfoFeedModel.class;
        }
        NetConnect.request(sClass)
                .params(childId, videoId)
                .execute(new BaseObserver<VideoInfoBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("info", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(VideoInfoBean videoInfoBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onVideoInfoGetSuccess(videoInfoBean);
                    }

                    @Override
                    public void _onError(String errorMsg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(errorMsg), 0);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                    }
                });
    }

    @Override
    public void doAddCount(String childId, String videoId) {
        NetConnect.request(VideoCountModel.class)
                .params(videoId)
                .execute(new BaseObserver() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("num", d);

                    }

                    @Override
                    public void _onNext(Object o) {

                    }

                    @Override
                    public void _onError(String errorMsg) {
                        if (!isViewAttached()) {
                            return;
                        }
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onCountNumAdd();
                    }
                });
    }

    @Override
    public void deCollect(String childId,String videoId, boolean isCollect) {
        NetConnect.request(isCollect ? VideoCancelCollectModel.class : VideoCollectModel.class)
                .params(childId,videoId)
                .execute(new BaseObserver() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("collect", d);

                    }

                    @Override
                    public void _onNext(Object o) {

                    }

                    @Override
                    public void _onError(String errorMsg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onHandleFailed(getJustMsg(errorMsg), 0);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onCollectResult("");
                    }
                });

    }
}
