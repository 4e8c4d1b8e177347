/*
 * Declares the gardener page contract: the presenter starts video list, camera info, sign and
 * banner requests, and the view gets each result through its own callback, with camera info split
 * into two callbacks.
 */
package com.uni.huluzai_parent.gardener;

import com.uni.baselib.base.BaseView;
import com.uni.huluzai_parent.video.camera.CameraBean;

import java.util.List;

/**
 *  <p>
 *      描述：园丁页View与Presenter接口
 *  </p>
 */

public interface IGardenerContract {

    interface IGardenerView extends BaseView{

        void onGetVideoListSuccess(GardenerBean bean);
        void onCameraInfoGetSuccess(CameraBean bean);
        void onCameraInfoGetSuccessToCamera(CameraBean bean);

        void onBannerGetSuccess(List<BannerBean.BannerList> bannerList);
    }
    interface IGardenerPresenter {
        void doGetVideoList(GardenerPostBean bean);
        /**
         * The boolean is the toCamera flag, which picks which camera info callback the view
         * receives.
         */
        void doGetCameraInfo(boolean b);
        void doGetSign(String sign);

        void doGetBanner();
    }
}
