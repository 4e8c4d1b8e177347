/*
 * Runs the two network calls behind the collection screen and routes their results to the attached
 * view. Each result callback checks isViewAttached first, so results that arrive after the view is
 * detached are dropped. List failures report code 0 and uncollect failures report code 1, which
 * lets the view decide whether to roll back its page counter.
 */
package com.uni.huluzai_parent.collect;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.gardener.GardenerPostBean;
import com.uni.huluzai_parent.video.base.VideoCancelCollectModel;

import io.reactivex.disposables.Disposable;

public class CollectPresenter extends BasePresenter<ICollectContract.ICollectView> implements ICollectContract.ICollectPresenter {

    /**
     * @description 取消收藏
     * @param childId 小孩ID
     * @param videoId 视频ID 也就是列表的主键ID
     * @param collectStatus 取消收藏
     * @param position 列表下标
     */
    @Override
    public void deCollect(String childId, String videoId, String collectStatus, int position) {
        // The child id and video id are the request params. The position is not sent; it only
        // comes back to the view on completion so the view can remove that row.
        NetConnect.request(VideoCancelCollectModel.class)
                .params(childId, videoId)
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(msg), 1);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        // Row removal is triggered from _onFinish, while _onNext ignores the
                        // response body.
                        getView().onCollectCancelSuccess(position);
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // The subscription is put into getDs() under the key collect.
                        getDs().put("collect", d);
                    }

                    @Override
                    public void _onNext(Object o) {
                    }
                });
    }

    /**
     * @description 获取收藏列表
     * @param postBean 入参：含分页器bean
     */
    @Override
    public void getCollectList(GardenerPostBean postBean) {
        NetConnect.request(CollectModel.class)
                .params(postBean)
                .execute(new BaseObserver<CollectBean>() {
                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(msg), 0);
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        // List requests store their subscription under the key list, separate from
                        // uncollect requests.
                        getDs().put("list", d);
                    }

                    @Override
                    public void _onNext(CollectBean bean) {
                        if (!isViewAttached()) return;
                        // The parsed page goes to the view unchanged; merging with earlier pages
                        // happens there.
                        getView().onCollectListGetSuccess(bean);
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }
}
