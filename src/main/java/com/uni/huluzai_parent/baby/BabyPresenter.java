/*
 * Presenter for the baby home screen. Each do* method sends one NetConnect request, mostly keyed
 * by the current child id, and registers the request's Disposable in getDs() under a fixed key. It
 * checks isViewAttached() in most callbacks and passes results to IBabyView. Feed responses go
 * through dealFeedData, which turns each day into one mixed list of BabySegmentBean, VideosBean
 * and ImageBatchesBean items. The same pass updates the public dateSize and lastDate fields before
 * the view callback runs, so the view can read them inside onBabyFeedGetSuccess or
 * onBabyFeedSingleGetSuccess.
 */
package com.uni.huluzai_parent.baby;

import android.text.TextUtils;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.utils.umeng.UmengEvent;
import com.uni.huluzai_parent.baby.model.BabyAIRedPointModel;
import com.uni.huluzai_parent.baby.model.BabyFeedModel;
import com.uni.huluzai_parent.baby.model.BabyFeedQueryModel;
import com.uni.huluzai_parent.baby.model.BabyLockModel;
import com.uni.huluzai_parent.baby.model.BabyLockNumModel;
import com.uni.huluzai_parent.gardener.BannerBean;
import com.uni.huluzai_parent.gardener.BannerModel;
import com.uni.huluzai_parent.gardener.CameraLiveInfoModel;
import com.uni.huluzai_parent.growthalbum.v1.GrowUpBean;
import com.uni.huluzai_parent.growthalbum.v1.GrowUpModel;
import com.uni.huluzai_parent.person.PersonCardBean;
import com.uni.huluzai_parent.person.PersonCardNumModel;
import com.uni.huluzai_parent.person.PersonChildList;
import com.uni.huluzai_parent.person.PersonGetChildModel;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildSaveBean;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.video.camera.CameraBean;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BabyPresenter extends BasePresenter<IBabyContract.IBabyView> implements IBabyContract.IBabyPresenter {

    /**
     * Loads one page of the feed. date is sent as the "lastDate" paging cursor. flag decides
     * whether a loading dialog is shown and is passed back to the view so it can tell the two
     * kinds of load apart.
     */
    @Override
    public void doGetBabyFeed(String date, int pageSize, int category, boolean flag, Integer lockStatus) {
        NetConnect.request(BabyFeedModel.class)
                .params(ChildUtils.getCurChildId(), new BlueJsonObject()
                        .putString("lastDate", date)
                        .putInt("pageSize", pageSize)
                        .putInt("lockStatus", lockStatus)
                        .putInt("category",category)
                        .lock())
                .execute(new BaseObserver<BabyFeedBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        // Every feed request uses the key "childfeed", so a newer request takes
                        // the same slot as the previous one.
                        getDs().put("childfeed", d);
                        if (flag)
                            getView().showLoading();
                    }

                    @Override
                    public void _onNext(BabyFeedBean babyFeedBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The view receives both the raw bean and the flattened list. dealFeedData
                        // has already updated dateSize and lastDate by the time this callback
                        // runs.
                        getView().onBabyFeedGetSuccess(babyFeedBean, dealFeedData(babyFeedBean), flag);
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        // The error string carries both a message and a code, which getJustMsg and
                        // getJustCode pull out separately.
                        getView().onHandleFailed(getJustMsg(e), getJustCode(e));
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
    public void doGetBabySingle(String value, String category) {
        NetConnect.request(BabyFeedQueryModel.class)
                .params(ChildUtils.getCurChildId(), new BlueJsonObject()
                        .putString("value", value)
                        .putString("category",category)
                        .lock())
                .execute(new BaseObserver<BabyFeedBean.ListBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("childfeedSingle", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(BabyFeedBean.ListBean babyFeedBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The single ListBean is wrapped in a BabyFeedBean with a one-element list
                        // so the same dealFeedData flattening applies. As a side effect, dateSize
                        // becomes 1 and lastDate is overwritten. A null result produces no view
                        // callback, and _onFinish still dismisses the loading dialog.
                        if (babyFeedBean != null) {
                            BabyFeedBean temp = new BabyFeedBean();
                            ArrayList<BabyFeedBean.ListBean> li = new ArrayList<>();
                            li.add(babyFeedBean);
                            temp.setList(li);
                            getView().onBabyFeedSingleGetSuccess(dealFeedData(temp));
                        }


                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(e), getJustCode(e));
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

    /**
     * Flattens days into list rows. A day is skipped when it is null, has an empty date, or has
     * neither videos nor image batches. Videos split by categoryCode: code 1 goes into vs and
     * every other code into ramblingList. The first row of a day carries the date, so the view can
     * show one date header per day.
     */
    private List<Object> dealFeedData(BabyFeedBean t) {
        List<Object> temp = new ArrayList<>();

        for (BabyFeedBean.ListBean feed : t.getList()) {
            if (feed == null)
                continue;
            if (TextUtils.isEmpty(feed.getDateString()))
                continue;
            // A day with an empty but non-null video list and null image batches passes this check
            // and then adds nothing.
            if (feed.getVideos() == null && feed.getImageBatches() == null)
                continue;
            if (feed.getVideos() != null && feed.getVideos().size() > 0) {
                List<BabyFeedBean.ListBean.VideosBean> vs = new ArrayList<>();
                List<BabyFeedBean.ListBean.VideosBean> ramblingList = new ArrayList<>();
                for (BabyFeedBean.ListBean.VideosBean b : feed.getVideos()) {
                    if (b == null)
                        continue;
                    // Null video entries were already dropped, so every non-null video lands in
                    // exactly one of the two lists.
                    if (b.getCategoryCode()==1)
                        vs.add(b);
                    else
                        ramblingList.add(b);
                }


                // For a segment-pay child with at least 3 category-1 videos, those videos become a
                // single BabySegmentBean row. Example: 4 category-1 and 2 other videos give
                // [segment(4), other1, other2], 3 rows in all. Without segment pay they give [v1,
                // v2, v3, v4, other1, other2]. In that case v1 carries the date and showCate, and
                // other1 carries showCate.
                if(ChildUtils.getCurChild().isSegmentPay()&&vs.size()>=3){
                    BabySegmentBean bb=new BabySegmentBean();
                    bb.setVideos(vs);
                    bb.setDateString(feed.getDateString());
                    lastDate=feed.getDateString();
                    temp.add(bb);
                }else{
                    if (vs.size() > 0) {
                        lastDate=feed.getDateString();
                        vs.get(0).setDateString(feed.getDateString());
                        vs.get(0).setShowCate(true);
                        temp.addAll(vs);
                    }
                }



                if(ramblingList.size()>0){
                    // The other-category group gets the date only when the day has no category-1
                    // videos, so the date is stamped once per day. showCate is still set so the
                    // group gets its own category header.
                    if(vs.size()==0){
                        lastDate=feed.getDateString();
                        ramblingList.get(0).setDateString(feed.getDateString());
                    }
                    ramblingList.get(0).setShowCate(true);
                    temp.addAll(ramblingList);
                }
            }

            if (feed.getImageBatches() != null) {
                for (int i = 0; i < feed.getImageBatches().size(); i++) {
                    BabyFeedBean.ListBean.ImageBatchesBean b = feed.getImageBatches().get(i);
                    if (b == null)
                        continue;
                    // The first image batch gets the date only when the day has no videos. If that
                    // first batch is null, it is skipped and no batch of the day is dated.
                    if (i == 0 && (feed.getVideos() == null || feed.getVideos().size() == 0)) {
                        feed.getImageBatches().get(i).setDateString(feed.getDateString());
                        lastDate=feed.getDateString();
                    }
                    temp.add(b);
                }
            }
        }
        // dateSize counts every day in the response, including days skipped above. lastDate ends
        // as the date of the last day that added a dated row.
        dateSize= t.getList().size();
        return temp;
    }
    private void dealSegment(){

    }
    /**
     * Public paging state, written only by dealFeedData and read by the view after a feed
     * callback.
     */
    public int dateSize;
    public String lastDate;
    @Override
    public void doGetBanner() {
        NetConnect.request(BannerModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<BannerBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("banner", d);
                    }

                    @Override
                    public void _onNext(BannerBean bannerBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onBannerGetSuccess(bannerBean.getBannerList());
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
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
    public void doGetCameraInfo(boolean flag) {
        NetConnect.request(CameraLiveInfoModel.class)
                .params(ChildUtils.getCurChildId() + "")
                .execute(new BaseObserver<CameraBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("camera", d);
                    }

                    @Override
                    public void _onNext(CameraBean cameraBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (flag)
                            getView().onCameraInfoGetSuccessToCamera(cameraBean);
                        else
                            getView().onCameraInfoGetSuccess(cameraBean);
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (flag)
                            getView().onHandleFailed(getJustMsg(e), getJustCode(e));
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) {
                            return;
                        }
                    }
                });
    }

    @Override
    public void getChildList(boolean isNeed) {
        NetConnect.request(PersonGetChildModel.class)
                .execute(new BaseObserver<PersonChildList>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("child", d);
                    }

                    @Override
                    public void _onNext(PersonChildList listBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ChildUtils.setChildList(listBean.getChildren());
                        if (isNeed)
                            getView().onChildListGetSuccess((ArrayList) listBean.getChildren());
                        else
                            getView().onChildListGetSuccess();
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The string error path always reports code 0 instead of the parsed code.
                        getView().onHandleFailed(getJustMsg(e), 0);
                    }

                    @Override
                    public void _onError(BaseHttpException e) {
                        // The exception overload runs the base handling first. It then clears the
                        // cached child list and reports through the success callbacks, so the view
                        // treats the failure as having no children.
                        super._onError(e);
                        if (!isViewAttached()) {
                            return;
                        }
                        ChildUtils.setChildList(null);
                        if (isNeed)
                            getView().onChildListGetSuccess(null);
                        else
                            getView().onChildListGetSuccess();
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
    public void doGetCardNum(final int tag, final int position) {
        NetConnect.request(PersonCardNumModel.class).execute(new BaseObserver<PersonCardBean>() {
            @Override
            public void _onStart(Disposable d) {

            }

            @Override
            public void _onNext(PersonCardBean personCardBean) {
                if (!isViewAttached()) {
                    return;
                }
                if (tag == 204)
                    getView().onCardTimeGetSuccess(personCardBean.getMinRemainingTerm());
                else
                    getView().onCardNumGetSuccess(personCardBean.getHighlightCount(), tag, position);
            }

            @Override
            public void _onError(String e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onHandleFailed(getJustMsg(e), getJustCode(e));
            }

            @Override
            public void _onFinish() {

            }
        });
    }

    @Override
    public void doGetLockVideo() {
        // l is the timestamp saved after the last successful lock-count request. Without a saved
        // ChildSaveBean, a fixed default is sent. The value is sent as a string.
        long l;
        if (UserHelper.getInstance().getChildSaveBean() != null) {
            l = UserHelper.getInstance().getChildSaveBean().getLastTimestamp();
        } else l = 1577811661000l;

        NetConnect.request(BabyLockNumModel.class)
                .params(new BlueJsonObject().putString("lastTimestamp", "" + l).lock())
                .execute(new BaseObserver<Map<String, Double>>() {
                    @Override
                    public void _onStart(Disposable d) {

                    }

                    @Override
                    public void _onNext(Map<String, Double> map) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The timestamp is saved only on success and only while the view is
                        // attached, so the next call counts from this moment.
                        ChildSaveBean b = UserHelper.getInstance().getChildSaveBean();
                        if (b == null)
                            b = new ChildSaveBean();
                        b.setLastTimestamp(System.currentTimeMillis());//每次请求成功，更新最新时间戳
                        UserHelper.getInstance().setChildSaveBean(b);

                        // The map values are Doubles. String.valueOf followed by
                        // BigDecimal.intValue truncates them, so 3.0 becomes 3. Both keys are
                        // expected in the map. Errors are ignored without telling the view.
                        BigDecimal unreadCount = new BigDecimal("" + String.valueOf(map.get("unreadCount")));
                        BigDecimal unlockVideoCount = new BigDecimal("" + String.valueOf(map.get("unlockVideoCount")));
                        getView().onFeedLockNumGetSuccess(unreadCount.intValue(), unlockVideoCount.intValue());
                    }

                    @Override
                    public void _onError(String e) {

                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    @Override
    public void doUnlockVideo(String id, final int index, final int tag) {
        NetConnect.request(BabyLockModel.class)
                .params(id)
                .execute(new BaseObserver<Integer>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(Integer s) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onUnlockVideoSuccess(index, tag, s);
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(e), getJustCode(e));
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    @Override
    public void doGetSign(String s) {
        NetConnect.request(GrowUpModel.class)
                .params(s)
                .execute(new BaseObserver<GrowUpBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("up", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(GrowUpBean growUpBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        doRouterLogic(growUpBean);
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().onHandleFailed(getJustMsg(e), 0);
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

    /**
     * Logs an analytics point, then routes. An empty growth video URL leads to the reload page
     * with the example video; otherwise the album page opens with the video id and child name.
     */
    private void doRouterLogic(GrowUpBean t) {
        UmengEvent.getInstance().doPoint("homePageGrowthAlbumBanner");
        if (TextUtils.isEmpty(t.getGrowthVideoUrl())) {
            ParentRouterHelper.toGrowReload(t.getExampleVideo(), t.getExampleVideoImg());
        } else {
            ParentRouterHelper.toAlbum(t.getGrowthVideoId() + "", t.getExampleVideo(), t.getExampleVideoImg(), t.getChildName());
        }
    }

    @Override
    public void doGetAiRedPoint() {
        NetConnect.request(BabyAIRedPointModel.class)
                .params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<AiRedGetData>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("aiRedPoint", d);
                    }

                    @Override
                    public void _onNext(AiRedGetData aiRedGetData) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onAiRedPointGetSuccess(aiRedGetData.getReadStatus() != 1);
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (getJustCode(e) == 20046) {
                            getView().onAiRedPointGetSuccess(false);
                        }
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    /**
     * Response body for the red-point request. readStatus is compared only against 1 in
     * doGetAiRedPoint.
     */
    public static class AiRedGetData {
        private int readStatus;

        public int getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }
    }
}
