/*
 * Runs the network requests behind the personal page and turns their results into view callbacks.
 * Each method starts a NetConnect request with a BaseObserver whose callbacks run as start, then
 * next or error, then finish. Nearly every callback that touches the view first checks
 * isViewAttached, so a response that arrives after the view has detached is dropped. doGetCardNum
 * builds the rows of cards shown to the view. doGetSign fetches the growth album state and hands
 * it to doRouterLogic, which picks the page to open, and subscriptions are kept by key in the map
 * returned by getDs.
 */
package com.uni.huluzai_parent.person;

import android.text.TextUtils;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.utils.umeng.UmengEvent;
import com.uni.huluzai_parent.ann.CheckChildAnnotation;
import com.uni.huluzai_parent.gardener.CameraLiveInfoModel;
import com.uni.huluzai_parent.growthalbum.v1.GrowUpBean;
import com.uni.huluzai_parent.growthalbum.v1.GrowUpModel;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.video.camera.CameraBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound to an IPersonView through BasePresenter; getView is reached through the attached check in
 * each result and error callback.
 */
public class PersonPresenter extends BasePresenter<IPersonContract.IPersonView> implements IPersonContract.IPersonPresenter {


    @Override
    public void doGetCardNum() {
        NetConnect.request(PersonCardNumModel.class)
                .execute(new BaseObserver<PersonCardBean>() {
                    @Override
                    public void _onStart(Disposable d) {

                    }

                    @Override
                    public void _onNext(PersonCardBean bean) {
                        if (!isViewAttached()) return;
                        // Rows are built in display order. The first row is fixed with count 0 and
                        // isMonitor true, the highlight row always follows, and the rest appear
                        // only when their condition holds.
                        List<PersonCardList> list = new ArrayList<>();
                        list.add(new PersonCardList("班级活动", 0, true, 9));
                        int minute = 0;
                        // Integer division by 60 rounds down, and the next line rounds up only
                        // when that gives 0 with a remainder: 150 gives 2, 45 gives 1 instead of
                        // 0, and 0 stays 0.
                        minute = bean.getMonitorCount() / 60;
                        if (minute == 0 && bean.getMonitorCount() % 60 > 0) minute = 1;
                        list.add(new PersonCardList("高光时刻生成卡", bean.getHighlightCount(), false, 1));
                        // The duration row is added only when the current child's school camera
                        // flag equals SCHOOL_CAMERA_OPEN; minute is computed either way.
                        if (ChildUtils.getCurChild().getSchoolMonitorVip() == ChildUtils.SCHOOL_CAMERA_OPEN) {
                            list.add(new PersonCardList("看看宝宝时长卡", minute, false, 2));
                        }
                        // Exchange card rows with a zero count are left out, so the list holds
                        // between two and five rows.
                        if (bean.getGrowthCount() != 0)
                            list.add(new PersonCardList("成长相册兑换卡", bean.getGrowthCount(), false, 3));
                        if (bean.getAiCount() != 0)
                            list.add(new PersonCardList("AI观察师兑换卡", bean.getAiCount(), false, 4));
                        getView().onCardNumGetSuccess(list);
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        // Message and code are both split out of the one error string before they
                        // reach the view.
                        getView().onHandleFailed(getJustMsg(msg), getJustCode(msg));
                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    @CheckChildAnnotation
    public void doGetSign(String type) {
        NetConnect.request(GrowUpModel.class)
                .params(type)
                .execute(new BaseObserver<GrowUpBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        // The subscription is registered under the key up before the loading
                        // indicator is shown.
                        getDs().put("up", d);
                        getView().showLoading();
                    }

                    @Override
                    public void _onNext(GrowUpBean bean) {
                        if (!isViewAttached()) return;
                        // Routing happens here on success; the loading indicator is dismissed
                        // later in _onFinish.
                        doRouterLogic(bean);
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        // Reports a fixed code of 9 rather than the code parsed from msg.
                        getView().onHandleFailed(getJustMsg(msg), 9);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }
                });
    }

    private void doRouterLogic(GrowUpBean bean) {
        // The analytics point is logged before the branch, so it fires for both destinations.
        UmengEvent.getInstance().doPoint("myPageGrowthAlbum");
        // TextUtils.isEmpty treats null and an empty string alike, so both take the guide branch;
        // both branches pass the example video and its image along.
        if (TextUtils.isEmpty(bean.getGrowthVideoUrl())) {
            //没有一键生成视频，跳转至引导页
            ParentRouterHelper.toGrowReload(bean.getExampleVideo(), bean.getExampleVideoImg());
        } else {
            // The id is concatenated with an empty string because toAlbum takes a String, so an id
            // of 12 is sent as "12".
            ParentRouterHelper.toAlbum("" + bean.getGrowthVideoId(), bean.getExampleVideo(), bean.getExampleVideoImg(), bean.getChildName());
        }
    }

    public void getChildList(final String type, final boolean isEdit) {
        NetConnect.request(PersonGetChildModel.class)
                .execute(new BaseObserver<PersonChildList>() {

                    @Override
                    public void _onStart(Disposable d) {
                        // The subscription is registered under the key child.
                        getDs().put("child", d);
                    }

                    @Override
                    public void _onNext(PersonChildList list) {
                        if (!isViewAttached()) return;
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        // Failures from this request are reported with code 0.
                        getView().onHandleFailed(getJustMsg(msg), 0);
                    }

                    @Override
                    public void _onError(BaseHttpException baseHttpException) {
                        // Keeps BaseObserver's own handling of the exception before the attached
                        // check.
                        super._onError(baseHttpException);
                        if (!isViewAttached()) return;
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }
                });
    }


    /**
     * One row of the card list: a title, the count shown for it, an isMonitor flag that
     * doGetCardNum sets only on its first row, and a type number (9, 1, 2, 3 or 4 as assigned
     * there) that identifies the card.
     */
    public class PersonCardList {
        public String title;
        public int count;
        public boolean isMonitor;
        public int type;

        public PersonCardList(String title, int count, boolean isMonitor, int type) {
            this.type = type;
            this.title = title;
            this.count = count;
            this.isMonitor = isMonitor;
        }
    }

    //获取摄像头信息
    public void doGetCameraInfo() {
        // The current child's id is read when the request is built and sent as a string parameter;
        // the subscription goes under the key camera.
        NetConnect.request(CameraLiveInfoModel.class)
                .params("" + ChildUtils.getCurChildId())
                .execute(new BaseObserver<CameraBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("camera", d);
                    }

                    @Override
                    public void _onNext(CameraBean bean) {
                        if (!isViewAttached()) return;
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                    }
                });
    }
}
