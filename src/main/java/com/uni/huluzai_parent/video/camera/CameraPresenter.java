/*
 * Loads camera info for the current child and reports viewing time to the server, passing results
 * to the attached ICameraView. doGetCameraInfo fetches once while a loading indicator shows.
 * doTimer starts a repeating ticker, and every tick calls doUseCameraTime(10), which posts that
 * duration and hands the returned integer to onCardTimeGetSuccess. Subscriptions are kept in the
 * shared getDs() store under fixed keys ("camera", "upload", "doUseCameraTime") so later calls can
 * find and dispose them. Most callbacks check isViewAttached before touching the view, because
 * responses can arrive after the view has gone.
 */
package com.uni.huluzai_parent.video.camera;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.huluzai_parent.gardener.CameraLiveInfoModel;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CameraPresenter extends BasePresenter<ICameraContract.ICameraView> implements ICameraContract.ICameraPresenter {

    /**
     * Named integer status codes, exposed as public constants for callers to compare against.
     */
    public static final int LIVING = 5;
    public static final int NOT_ADMIN = 6;
    public static final int NOT_AT_TIME = 3;
    public static final int NOT_VIP_CHILD = 2;
    public static final int NOT_VIP_SCHOOL = 1;
    public static final int REPAIRING = 4;
    public static final int SEGMENT_NO_TIME = 8;
    public static final int VIP_NOT_CAMERA = 7;


    @Override
    public void doGetCameraInfo() {
        // The current child id is sent as a string parameter; concatenating it with "" turns the
        // numeric id into its text form.
        NetConnect.request(CameraLiveInfoModel.class)
                .params(ChildUtils.getCurChildId() + "")
                .execute(new BaseObserver<CameraBean>() {
                    @Override
                    public void _onError(String error) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Failures reach the view with code 1 through onHandleFailed. Loading is
                        // dismissed here as well as in _onFinish.
                        getView().onHandleFailed(error, 1);
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // Stored under "camera" so the request can be disposed along with the
                        // presenter's other subscriptions.
                        getDs().put("camera", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(CameraBean cameraBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onCameraInfoGetSuccess(cameraBean);
                    }
                });
    }


    /**
     * Any ticker from an earlier call, stored under "upload", is disposed first, so repeated calls
     * do not stack tickers. With isCancel true the method stops after that, which turns it into a
     * plain stop.
     */
    public void doTimer(boolean isCancel, int playTime) {
        Disposable upload = getDs().get("upload");
        if (upload != null && !upload.isDisposed()) {
            upload.dispose();
        }
        if (isCancel) {
            return;
        }
        // Each value emitted by the TimerUtils.doCircle ticker reports 10 seconds of use, matching
        // the 10 and TimeUnit.SECONDS passed to doCircle.
        TimerUtils
                .doCircle(0, 10, 999999, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Storing the disposable under "upload" lets the next doTimer call cancel
                        // this ticker.
                        getDs().put("upload", d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        doUseCameraTime(10);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void doUseCameraTime(int time) {
        // Returns before sending any request when no view is attached, so ticks after detaching
        // send nothing.
        if (!isViewAttached()) {
            return;
        }
        // The duration goes into a JSON body under "duration"; the server's integer reply is
        // forwarded unchanged to onCardTimeGetSuccess.
        NetConnect.request(CameraCardModel.class)
                .params(new BlueJsonObject()
                        .putInt("duration", time)
                        .lock())
                .execute(new BaseObserver<Integer>() {
                    @Override
                    public void _onError(String error) {
                        if (!isViewAttached()) {
                            return;
                        }
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // Stored under one fixed key that every billing call reuses.
                        getDs().put("doUseCameraTime", d);
                    }

                    @Override
                    public void _onFinish() {

                    }

                    @Override
                    public void _onNext(Integer integer) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onCardTimeGetSuccess(integer);
                    }
                });
    }
}
