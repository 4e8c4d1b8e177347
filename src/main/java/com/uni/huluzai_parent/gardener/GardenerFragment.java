/*
 * Shows a child's videos in a two-column grid with pull-to-refresh and load-more, plus entries for
 * two category screens and a live camera. initData2 builds a reusable request at page 1, size 10,
 * then asks the presenter for the list, the banner and camera info. The refresh listener and
 * onResume mutate that same request's child id and page before each new list request. Each list
 * result goes through RefreshHelper into one of four callbacks that either replace or extend
 * gardenerBean. playVideo reads the tapped position from that list. Camera results set the
 * live-time label and the shared MainPresenter.LIVE_TIME text.
 */
package com.uni.huluzai_parent.gardener;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.view.RefreshHelper;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.main.MainPresenter;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.video.camera.CameraBean;

import java.util.List;

public class GardenerFragment extends BaseFragment implements IGardenerContract.IGardenerView {
    private GardenerPresenter presenter;
    /**
     * First page's response; later pages are appended to its list and playVideo reads positions
     * from it. It stays null until a first page with data arrives.
     */
    private GardenerBean gardenerBean;
    private SmartRefreshLayout refreshLayoutGardener;
    private RecyclerView rvGardener;
    /**
     * Request object reused for every list call; its child id and page number are rewritten before
     * each request.
     */
    private GardenerPostBean postBean;
    private GardenerRvAdapter adapter;
    private RefreshHelper refreshHelper;
    private NoneDataView ndvGardener;
    /**
     * Child id of the last full reload; onResume compares it with the current one to detect a
     * switch.
     */
    private int childId;
    private TextView tvTitle;
    private LinearLayout llMoment, llClass;
    private LinearLayout llLive;
    private TextView tvLiveTime;
    private ImageView banner;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_gardener;
    }

    /**
     * Load more increments the page and refresh resets it to 1; both reread the current child id
     * first, so a child switched elsewhere is used. After pages 1 and 2, load more requests page
     * 3.
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            postBean.setChildId(ChildUtils.getCurChildId() + "");
            postBean.getPager().setPageNum(postBean.getPager().getPageNum() + 1);
            presenter.doGetVideoList(postBean);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            postBean.setChildId(ChildUtils.getCurChildId() + "");
            postBean.getPager().setPageNum(1);
            presenter.doGetVideoList(postBean);
        }
    };

    /**
     * Both category listeners open the same screen and differ only in the type extra they pass.
     */
    public View.OnClickListener categoryClassListener = v -> {
        ARouter.getInstance().build("/parent/gardener/category/CategoryActivity")
                .withString("type", "班级活动").navigation();
    };

    public View.OnClickListener categoryMomentListener = v -> {
        ARouter.getInstance().build("/parent/gardener/category/CategoryActivity")
                .withString("type", "高光时刻").navigation();
    };
    /**
     * Tapping the live entry refetches camera info with the flag true; initData2 and onResume pass
     * false.
     */
    public View.OnClickListener liveListener = this::onLiveClick;


    @Override
    public void initBeforeView() {
        presenter = new GardenerPresenter();
    }

    @Override
    public void initView(View view) {
        userCustomToolBar = true;
        tvTitle = view.findViewById(R.id.tv_vt_title);
        tvTitle.setText("小树苗");
        llClass = view.findViewById(R.id.ll_class_video_gander);
        llClass.setOnClickListener(categoryClassListener);
        llMoment = view.findViewById(R.id.ll_moment_video_gander);
        llMoment.setOnClickListener(categoryMomentListener);
        llLive = view.findViewById(R.id.ll_live_video_gander);
        tvLiveTime = view.findViewById(R.id.tv_garden_live);
        llLive.setOnClickListener(liveListener);
        refreshLayoutGardener = view.findViewById(R.id.refresh_layout_gardener);
        refreshLayoutGardener.setOnRefreshLoadMoreListener(refreshListener);
        rvGardener = view.findViewById(R.id.rv_gardener);
        ndvGardener = view.findViewById(R.id.ndv_gardener);
    }

    private static void openGrowUp(View v) {
        ARouter.getInstance().build("/parent/action/album/GrowUpActivity").navigation();
    }

    /**
     * Builds the first request, then starts three loads: the video list, the banner and camera
     * info with the flag false.
     */
    @Override
    public void initData2() {
        refreshHelper = new RefreshHelper();
        postBean = new GardenerPostBean();
        GardenerPostBean.PagerBean pagerBean = new GardenerPostBean.PagerBean();
        pagerBean.setPageSize(10);
        pagerBean.setPageNum(1);
        postBean.setPager(pagerBean);
        childId = ChildUtils.getCurChildId();
        postBean.setChildId(childId + "");
        adapter = new GardenerRvAdapter(getActivity());
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeaderView(position) ? layout.getSpanCount() : 1;
            }
        });
        rvGardener.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvGardener.setAdapter(adapter);
        presenter.doGetVideoList(postBean);
        presenter.doGetBanner();
        presenter.doGetCameraInfo(false);
        // Positions come from the adapter and index gardenerBean's list.
        adapter.setOnItemClickListener(position -> playVideo(position));
        tvTitle.setOnClickListener(null);
    }

    private void playVideo(int position) {
        // Looks up the tapped entry's videoId in the accumulated list and routes to the player
        // with an empty second argument.
        ParentRouterHelper.toVideoV2(gardenerBean.getList().get(position).getVideoId() + "", "");
    }

    private void onLiveClick(View view) {
        presenter.doGetCameraInfo(true);
    }

    /**
     * Hands the requested page number, page size and returned list to RefreshHelper together with
     * the four handlers below, then passes it the refresh layout through finishLoading.
     */
    @Override
    public void onGetVideoListSuccess(GardenerBean bean) {
        refreshHelper.setPage(postBean.getPager().getPageNum());
        refreshHelper.setSize(postBean.getPager().getPageSize());
        refreshHelper.setList(bean.getList());
        refreshHelper.setSwitchListener(new RefreshHelper.SwitchListener() {
            @Override
            public void onFirstPageWithDate() {
                ndvGardener.setVisibility(View.GONE);
                rvGardener.setVisibility(View.VISIBLE);
                // A fresh first page replaces the kept response, so a refresh discards previously
                // appended pages.
                gardenerBean = bean;
                adapter.notifySetDateChange(bean.getList());
            }

            @Override
            public void onFirstPageWithNoDate() {
                // Shows the empty notice and still passes this page's list to the adapter;
                // gardenerBean keeps its previous value.
                ndvGardener.setNoticeString("本宝宝暂无拍摄视频哦");
                ndvGardener.setVisibility(View.VISIBLE);
                adapter.notifySetDateChange(bean.getList());
                rvGardener.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMorePageWithDate() {
                // Appends into the kept list in place and gives the adapter the whole accumulated
                // list.
                gardenerBean.getList().addAll(bean.getList());
                adapter.notifySetDateChange(gardenerBean.getList());
            }

            // An empty later page changes nothing.
            @Override
            public void onMorePageWithNoDate() {

            }
        });
        refreshHelper.finishLoading(refreshLayoutGardener);
    }

    @Override
    public void onBannerGetSuccess(List<BannerBean.BannerList> bannerList) {
        // An empty banner list leaves the grid without a header.
        if (bannerList.size() == 0) return;
        // A new two-column manager whose span lookup gives header positions the full row (2 spans)
        // and every other item 1, so the banner sits on its own line above pairs of videos.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeaderView(position) ? layout.getSpanCount() : 1;
            }
        });
        rvGardener.setLayoutManager(layout);
        adapter.setUseHeader(true, bannerList);
        // Only when the first entry's module code is "growthalbum" does a header tap request a
        // sign for the current child.
        if (bannerList.get(0).getAppModCode().equals("growthalbum")) {
            adapter.setHeadListener(ints -> requestSign(ints));
        }
    }

    @Override
    public void onCameraInfoGetSuccess(CameraBean bean) {
        // Statuses 3, 4 and 5 show the begin-end range and store the expiry text in
        // MainPresenter.LIVE_TIME. Any other status hides the label; 1, 2 and 6 set fixed
        // LIVE_TIME texts, and other values leave it untouched.
        if (bean.getStatus() > 2 && bean.getStatus() < 6) {
            tvLiveTime.setVisibility(View.VISIBLE);
            tvLiveTime.setText(bean.getBeginTime() + "-" + bean.getEndTime());
            MainPresenter.LIVE_TIME = bean.getExpireTime() + "到期";
        } else {
            switch (bean.getStatus()) {
                case 1:
                case 2:
                    MainPresenter.LIVE_TIME = "未开通";
                    break;
                case 6:
                    MainPresenter.LIVE_TIME = "?";
                    break;
            }
            tvLiveTime.setVisibility(View.GONE);
            tvLiveTime.setText("未知时间");
        }
    }

    @Override
    public void onCameraInfoGetSuccessToCamera(CameraBean bean) {
        if (bean.getStatus() > 2 && bean.getStatus() < 6) {
            tvLiveTime.setVisibility(View.VISIBLE);
            tvLiveTime.setText(bean.getBeginTime() + "-" + bean.getEndTime());
        } else {
            tvLiveTime.setVisibility(View.GONE);
            tvLiveTime.setText("未知时间");
        }
        if (bean.getStatus() == 6) {
            showToast(bean.getMessage());
        } else {
            ParentRouterHelper.toCamera();
        }
    }

    /**
     * The array from the header listener is not read; the sign is requested for whichever child is
     * current now.
     */
    private void requestSign(int[] ints) {
        presenter.doGetSign(ChildUtils.getCurChildId() + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleFailed(String message, int handleCode) {
        refreshLayoutGardener.finishLoadMoreWithNoMoreData();
        refreshLayoutGardener.finishRefresh();
        if (handleCode == BaseHttpException.PARENT_NO_RELATION) {
            ndvGardener.setVisibility(View.VISIBLE);
            rvGardener.setVisibility(View.GONE);
            ndvGardener.setNoticeString("请联系老师关联宝宝");
            adapter.notifySetDateChange(null);
        } else
            showToast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed current child restarts paging at page 1 and reloads the list and camera info;
        // the banner is not refetched.
        if (childId != ChildUtils.getCurChildId()) {
            childId = ChildUtils.getCurChildId();
            postBean.setChildId(childId + "");
            postBean.getPager().setPageNum(1);
            presenter.doGetVideoList(postBean);
            presenter.doGetCameraInfo(false);
        }
    }


}
