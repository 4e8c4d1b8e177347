/*
 * Runs the gardener page's network requests and passes their results to the attached view. Each
 * method picks a model class through NetConnect.request, hands it a parameter string and executes
 * it with a BaseObserver. The observer keeps the request's Disposable in getDs() under its own key
 * ("video", "camera", "up" or "banner"). Each view-touching callback except the sign request's
 * start first checks isViewAttached. Error strings are split into a message and a code with
 * getJustMsg and getJustCode before being shown.
 */
package com.uni.huluzai_parent.gardener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.umeng.UmengEvent;
import com.uni.huluzai_parent.ann.CheckChildAnnotation;
import com.uni.huluzai_parent.growthalbum.v1.GrowUpBean;
import com.uni.huluzai_parent.growthalbum.v1.GrowUpModel;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.video.camera.CameraBean;

import io.reactivex.disposables.Disposable;

/**
 * MVP中P
 */
public class GardenerPresenter extends BasePresenter<IGardenerContract.IGardenerView> implements IGardenerContract.IGardenerPresenter {

    public GardenerPresenter() {
    }

    /**
     * 请求视频列表
     */
    @Override
    public void doGetVideoList(GardenerPostBean bean) {
        // The post bean is serialized to a JSON string here; GardenerVideoV2Model parses that
        // string back into a GardenerPostBean to build its query.
        NetConnect.request(GardenerVideoV2Model.class)
                .params(GsonUtils.GsonToString(bean))
                .execute(new BaseObserver<GardenerBean>() {
                    @Override
                    public void _onError(String s) {
                        // A response can arrive after the view has gone, so each callback returns
                        // early instead of calling into a view that is no longer attached.
                        if (!isViewAttached()){
                            return;
                        }
                        getView().onHandleFailed(getJustMsg(s),getJustCode(s));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()){
                            return;
                        }
                        // Loading is dismissed in the finish callback, so the indicator is cleared
                        // without the success or error callbacks having to do it.
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // The stored Disposable is kept under a key per request kind, giving the
                        // presenter a handle to the running video list request.
                        getDs().put("video",d);//保存观察者
                    }

                    @Override
                    public void _onNext(GardenerBean bean) {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().onGetVideoListSuccess(bean);
                    }

                });
    }

    @Override
    public void doGetCameraInfo(boolean toCamera) {

        // The current child id is turned into a string by concatenation. The same response is
        // delivered to one of two view callbacks, chosen by toCamera.
        NetConnect.request(CameraLiveInfoModel.class)
                .params("" + ChildUtils.getCurChildId())
                .execute(new BaseObserver<CameraBean>() {
                    @Override
                    public void _onError(String s) {
                        if (!isViewAttached()){
                            return;
                        }
                        // A failure is reported only when toCamera is true; with toCamera false
                        // the error is dropped and the view gets no callback.
                        if (toCamera){
                            getView().onHandleFailed(getJustMsg(s),getJustCode(s));
                        }
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()){
                            return;
                        }
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("camera",d);//保存观察者
                    }

                    @Override
                    public void _onNext(CameraBean bean) {
                        if (!isViewAttached()){
                            return;
                        }
                        // toCamera picks the view callback: true calls
                        // onCameraInfoGetSuccessToCamera, false calls onCameraInfoGetSuccess, with
                        // the same bean in both cases.
                        if (toCamera){
                            getView().onCameraInfoGetSuccessToCamera(bean);
                        }else {
                            getView().onCameraInfoGetSuccess(bean);
                        }
                    }

                });

    }

    @Override
    @CheckChildAnnotation
    public void doGetSign(String sign) {
        // The sign string is sent as the only parameter; a successful result is not shown in the
        // view but leads to navigation in doRouterLogic.
        NetConnect.request(GrowUpModel.class)
                .params(sign)
                .execute(new BaseObserver<GrowUpBean>() {
                    @Override
                    public void _onError(String s) {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().dismissLoading();
                        // Unlike the other requests, the error code is always reported as 0 here
                        // rather than parsed from the error string.
                        getView().onHandleFailed(getJustMsg(s),0);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("up",d);//保存观察者
                        // The loading indicator is shown as soon as the request starts; both the
                        // error and finish callbacks dismiss it again.
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(GrowUpBean bean) {
                        if (!isViewAttached()){
                            return;
                        }
                        doRouterLogic(bean);
                    }

                });
    }

    /**
     * Records an analytics point, then picks the screen from getDisplay(): 0 opens the growth
     * album screen. Any other value opens the growth video screen, with the video id passed as a
     * string, step fixed at 2, and the example video, example image and child name as extras.
     */
    private void doRouterLogic(GrowUpBean data) {

        UmengEvent.getInstance().doPoint("homePageGrowthAlbumBanner");
        if (data.getDisplay() == 0){
            ARouter.getInstance().build("/parent/action/album/GrowUpActivity").navigation();
        }else{
            ARouter.getInstance().build("/parent/video/growth/VideoGrowthActivity")
                    .withString("videoId",""+data.getGrowthVideoId())
                    .withInt("step",2)
                    .withString("toExamUrl",data.getExampleVideo())
                    .withString("toExamImg",data.getExampleVideoImg())
                    .withString("growName",data.getChildName())
                    .navigation();
        }
    }

    @Override
    public void doGetBanner() {
        // The banner request takes an empty parameter; on error only the loading indicator is
        // dismissed and no failure is shown.
        NetConnect.request(BannerModel.class)
                .params("")
                .execute(new BaseObserver<BannerBean>() {
                    @Override
                    public void _onError(String s) {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        //添加请求标志
                        getDs().put("banner",d);
                    }

                    @Override
                    public void _onNext(BannerBean bean) {
                        if (!isViewAttached()){
                            return;
                        }
                        // Only the banner list is passed on, not the whole response bean.
                        getView().onBannerGetSuccess(bean.getBannerList());
                    }

                });
    }
}
