/*
 * Serializes the request bean to JSON with GsonUtils and sends it through NetConnect using
 * GardenerVideoV2Model. A successful result is passed to the view's onGetVideoListSuccess. An
 * error is split into a message and a code and passed to onHandleFailed. Both callbacks do nothing
 * once the view is detached.
 */
package com.uni.huluzai_parent.gardener.category;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.huluzai_parent.gardener.GardenerBean;
import com.uni.huluzai_parent.gardener.GardenerPostBean;
import com.uni.huluzai_parent.gardener.GardenerVideoV2Model;

import io.reactivex.disposables.Disposable;

public class CategoryPresenter extends BasePresenter<ICategoryContract.ICategoryView> implements
        ICategoryContract.ICategoryPresenter {

    @Override
    public void doGetVideoList(GardenerPostBean postBean) {
        NetConnect
               .request(GardenerVideoV2Model.class)
               .params(GsonUtils.GsonToString(postBean))
               .execute(new BaseObserver<GardenerBean>() {
                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(e), getJustCode(e));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // Stores the subscription in the presenter's disposable map under the key
                        // "video".
                        getDs().put("video",d);
                    }

                    @Override
                    public void _onNext(GardenerBean gardenerBean) {
                        if (!isViewAttached()) return;
                        getView().onGetVideoListSuccess(gardenerBean);
                    }
                });
    }
}
