/*
 * Presenter that fetches an album's share URL through GrowthShareModel and reports the result to
 * the share view. A request shows loading when it starts. It then ends in onShareUrlGetSuccess
 * with the URL, or in onHandleFailed with the message and code split out of the error string. Both
 * paths dismiss loading first.
 */
package com.uni.huluzai_parent.growthalbum.v2.presenter;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.growthalbum.v2.model.GrowthShareModel;
import com.uni.huluzai_parent.growthalbum.v2.view.IGrowthShareContract;

import io.reactivex.disposables.Disposable;

public class GrowthH5Presenter extends BasePresenter<IGrowthShareContract.IGrowShareView>
        implements IGrowthShareContract.IGrowSharePresenter {
    @Override
    public void doGetShareUrl(String album_id) {
        NetConnect.request(GrowthShareModel.class)
                .params(album_id)
                .execute(new BaseObserver<String>() {
                    @Override
                    public void _onError(String message) {
                        // On failure the loading indicator is cleared and the message reaches the
                        // view.
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(message), getJustCode(message));
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // This callback runs without the isViewAttached check the others use, so
                        // it expects a view to be attached when the request starts.
                        getView().showLoading();
                        getDs().put("share", d);
                    }

                    @Override
                    public void _onNext(String data) {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        getView().onShareUrlGetSuccess(data);
                    }

                    @Override
                    public void _onFinish() {


                    }
                });

    }
}
