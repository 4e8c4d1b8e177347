/*
 * Pairs the camera screen's view callbacks with the presenter's two requests: fetching camera info
 * and reporting viewing time.
 */
package com.uni.huluzai_parent.video.camera;

import com.uni.baselib.base.BaseView;

public interface ICameraContract {


    interface ICameraView extends BaseView {
        void onCameraInfoGetSuccess(CameraBean cameraBean);

        void onCardTimeGetSuccess(int whichView);
    }

    interface ICameraPresenter {

        void doGetCameraInfo();

        void doUseCameraTime(int time);
    }

}
