/*
 * Loads the segment products for the current child and reports them to the view. The request
 * carries the child id. While it runs the view shows a loading state, which is cleared on finish
 * and on error. Each callback except start first checks that the view is still attached.
 */
package com.uni.huluzai_parent.vip.segment;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

public class VipSegmentPresenter extends BasePresenter<IVipSegmentContract.IVipSegmentView> implements IVipSegmentContract.IVipSegmentPresenter {

    // 亮点分段
    public static final int HIGHLIGHT = 7;
    // 监控
    public static final int CAMERA = 8;
    // 超级会员
    public static final int SUPER = 9;

    // 亮点分段（单）
    public static final int HIGHLIGHT_SINGLE = 3;

    @Override
    public void getSegmentProducts() {
        // The child id is read when the call is made, so the products match whichever child is
        // current at that moment.
        NetConnect.request(VipSegmentProductModel.class).params(new BlueJsonObject().putInt("childId",
                ChildUtils.getCurChildId()).lock()).execute(new BaseObserver<VipSegmentBean>() {
            @Override
            public void _onError(String errMsg) {
                // Skips a view that has gone, so a late reply cannot touch a destroyed screen;
                // errors show the parsed message and code before the loading indicator is cleared.
                if (!isViewAttached()) return;
                getView().onHandleFailed(getJustMsg(errMsg), getJustCode(errMsg));
                getView().dismissLoading();
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                getView().dismissLoading();
            }

            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
            }

            @Override
            public void _onNext(VipSegmentBean vipSegmentBean) {
                // Hands the whole bean to the view, which splits it across its pages.
                if (!isViewAttached()) return;
                getView().onProductGetSuccess(vipSegmentBean);
            }
        });
    }

}
