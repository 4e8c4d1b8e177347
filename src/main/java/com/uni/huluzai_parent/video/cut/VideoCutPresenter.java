/*
 * Runs the two network calls for the cut screen and forwards their results to the attached view.
 * Each request registers its disposable under its own key as soon as it starts. Every callback
 * that touches the view first checks isViewAttached, so a response that arrives after the screen
 * is gone is dropped.
 */
package com.uni.huluzai_parent.video.cut;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.video.base.VideoGetInfoCollectModel;
import com.uni.huluzai_parent.video.base.VideoInfoBean;

import io.reactivex.disposables.Disposable;

public class VideoCutPresenter extends BasePresenter<IVideoCutContract.IVideoCutView> implements IVideoCutContract.IVideoCutPresenter {
    @Override
    public void doCut(VideoCutPostBean params) {
        NetConnect.request(VideoCutModel.class)
                .params(params)
                .execute(new BaseObserver() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("cut",d);
                    }

                    @Override
                    public void _onNext(Object data) {

                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(msg),1);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().onCutSuccess();
                    }
                });
    }

    @Override
    public void doGetVideo(String kindId, String videoId, String status) {
        NetConnect.request(VideoGetInfoCollectModel.class)
                .params(kindId,videoId,"0")
                .execute(new BaseObserver<VideoInfoBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("info",d);
                    }

                    @Override
                    public void _onNext(VideoInfoBean data) {
                        if (!isViewAttached()) return;
                        getView().onInfoGetSuccess(data);
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(msg),0);
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }
}
