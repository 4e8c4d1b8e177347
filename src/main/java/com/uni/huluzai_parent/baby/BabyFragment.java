/*
 * Shows a feed of image batches and videos for the current child, with a right-hand drawer listing
 * children to switch between. initView registers with EventBus and wires the toolbar, drawer
 * table, feed list, the two filter bars and the app-bar listener; onDestroy unregisters. Feed
 * results arrive in onBabyFeedGetSuccess, which stores the flows list that the click handlers
 * index by adapter position. Drawer open or closed state travels as a BabyEvent through EventBus
 * to onDlEvent, which shows or hides a placeholder view. onHandleFailed clears every loading
 * indicator, whichever request failed.
 */
package com.uni.huluzai_parent.baby;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.album.AlbumUtils;
import com.uni.baselib.utils.aria.BlueAriaLightUtils;
import com.uni.baselib.utils.aria.BlueDownListener;
import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.folder.Folders;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.baby.view.BabyScreenFlowView;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 宝宝页面
 */

@Deprecated
public class BabyFragment extends BaseFragment {
    private static final String TAG = BabyFragment.class.getName();
    private BabyPresenter babyPresenter;
    private RecyclerView rvFlow;
    private RelativeLayout llTbBabyHeader;
    private ImageView ivTbBabyHeader;
    private CollapsingToolbarLayout collBaby;
    private AppBarLayout abl;
    private BabyScreenFlowView bsv;
    private BabyScreenFlowView bsvTop;
    private View screenView;
    private View screenViewTop;
    private TextView tvCal;
    private TextView tvCalTop;
    private BabyFlowRvAdapter flowAdapter;
    private DrawerLayout dlBaby;
    private BabyChildListRvAdapter tableAdapter;
    private RecyclerView rvTable;
    private View vStatusBaby;
    private RelativeLayout rlTableLoading;
    private View viewPlaceHolder;
    private SmartRefreshLayout refreshBaby;

    @Override
    public int getLayoutId() {
        return R.layout.frag_baby;
    }

    @Override
    public BasePresenter getPresenter() {
        return babyPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the platform status_bar_height dimen; if the identifier is 0 (not found), the
     * height stays 0 and the spacer collapses to nothing.
     */
    private void initToolbar(View inflate) {
        int identifier = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusHeight = 0;
        if (identifier > 0) {
            statusHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(identifier);
        }
        vStatusBaby = inflate.findViewById(R.id.v_status_baby);
        llTbBabyHeader = (RelativeLayout) inflate.findViewById(R.id.ll_tb_baby_header);
        ivTbBabyHeader = (ImageView) inflate.findViewById(R.id.iv_tb_baby_header);
        // The cast requires v_status_baby's parent in frag_baby to be a LinearLayout, otherwise
        // this throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vStatusBaby.getLayoutParams();
        layoutParams.height = statusHeight;
        vStatusBaby.setLayoutParams(layoutParams);
        ivTbBabyHeader.setOnClickListener(v -> toggleDrawer(v));
    }

    private void initTable(View inflate) {
        dlBaby = (DrawerLayout) inflate.findViewById(R.id.dl_baby);
        rlTableLoading = (RelativeLayout) inflate.findViewById(R.id.rl_baby_table_loading);
        rvTable = (RecyclerView) inflate.findViewById(R.id.rv_baby_table);
        dlBaby.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Posts a BabyEvent on every slide step: offset 0 means fully closed and any other value,
        // even 0.01, counts as open, so the placeholder appears as soon as the drawer starts to
        // move.
        dlBaby.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                BabyEvent event = new BabyEvent();
                if (slideOffset == 0) {
                    event.isDlOpen = false;
                } else {
                    event.isDlOpen = true;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Each opening requests a fresh child list and shows the loading overlay, which
                // only onChildListGetSuccess or onHandleFailed hides again.
                babyPresenter.getChildList(false);
                rlTableLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        tableAdapter = new BabyChildListRvAdapter();
        rvTable.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTable.setAdapter(tableAdapter);
        // Seeds the table from the cached list so it is not empty before the first request
        // returns.
        if (ChildUtils.getChildList() != null) {
            tableAdapter.setChildren(ChildUtils.getChildList());
        }
        ((SimpleItemAnimator) rvTable.getItemAnimator()).setSupportsChangeAnimations(false);
        // The callback's first array element is used as an index into ChildUtils.getChildList().
        tableAdapter.addChooseCallBack(ints -> onChildSelected(ints));
    }

    private void initBanner(View inflate) {
    }

    /**
     * URL list handed to the gallery; it is reused across clicks and only rebuilt when the clicked
     * position differs from chooseGroup.
     */
    private ArrayList<String> netPath;
    private NoneDataView ndvBaby;
    private NoneDataView ndv;
    /**
     * Mixed list from the last feed success; handlers cast entries by position, so it must stay in
     * step with the list given to flowAdapter.
     */
    private List<Object> flows;
    private int chooseGroup;
    private int curChildId;

    /**
     * 宝宝管家信息流
     */
    private void initFeedFlow(View inflate) {
        // -1 matches no real position, so the first picture click always rebuilds netPath.
        chooseGroup = -1;
        netPath = new ArrayList<>();
        ndv = (NoneDataView) inflate.findViewById(R.id.ndv_baby);
        rvFlow = (RecyclerView) inflate.findViewById(R.id.rv_baby_center);
        viewPlaceHolder = inflate.findViewById(R.id.view_baby_placeholder);
        ndvBaby = (NoneDataView) inflate.findViewById(R.id.ndv_baby);

        flowAdapter = new BabyFlowRvAdapter(getActivity());

        rvFlow.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFlow.setAdapter(flowAdapter);
        flowAdapter.setFlowClickListener(new BabyFlowRvAdapter.FlowClickListener() {
            @Override
            public void onPickClick(int position,int key) {
                // The gallery opens at index key; its title comes from the first shown picture's
                // imageCategory, "1" giving 高光时刻 and any other value 班级活动.
                BabyFeedBean.ListBean.ImageBatchesBean flow = (BabyFeedBean.ListBean.ImageBatchesBean) flows.get
                        (position);
                if (chooseGroup != position) {
                    netPath.clear();
                    for (BabyFeedBean.ListBean.ImageBatchesBean.PictureVosBean pictureVo :
                            flow.getPictureVos()) {
                        netPath.add(pictureVo.getImageUrl());
                    }
                }
                new AlbumUtils((BaseActivity) getActivity()).setOnGalleryBottomListener(new AlbumUtils.GalleryBottomListener() {
                    @Override
                    public void onDownClick(AppCompatActivity act, String nowUrl) {
                        doDownItem(act, nowUrl);
                    }

                    @Override
                    public void onShareClick(Context context,String img) {
                        // isWxInstalled is queried per branch: INSTALL shares the image through
                        // the presenter with a loading dialog, NOT_INSTALL and SHARE_CLOSE each
                        // toast, and any other result does nothing.
                        if (ShareSdk.getInstance().isWxInstalled(getActivity()) == ShareSdk.INSTALL) {
                            ShareSdk.getInstance().sendWxImgReq(img,getLoadingDialog(),babyPresenter);
                        } else if (ShareSdk.getInstance().isWxInstalled(getActivity()) == ShareSdk.NOT_INSTALL) {
                            showToast("请先安装微信");
                        } else if (ShareSdk.getInstance().isWxInstalled(getActivity()) == ShareSdk.SHARE_CLOSE) {
                            showToast("微信分享关闭状态");
                        }
                    }
                }).openNetGallery(netPath,false,true ,key, (flow.getShowPicture().get(0)).getImageCategory().equals("1")
                                ? "高光时刻" : "班级活动");
            }

            @Override
            public void onVideoClick(int position, boolean isSegment) {
            }

            @Override
            public void onVideoSegmentClick(BabySegmentBean segmentBean, int from, int pageSize, boolean isSlide) {

            }

            @Override
            public void onTextClick(int position) {
                // Builds a fresh list on every call, unlike netPath, so the full-picture screen
                // always gets this batch's URLs.
                ArrayList<String> netPaths = new ArrayList<>();
                BabyFeedBean.ListBean.ImageBatchesBean flow = (BabyFeedBean.ListBean.ImageBatchesBean) flows.get
                        (position);
                for (BabyFeedBean.ListBean.ImageBatchesBean.PictureVosBean pictureVo :
                        flow.getPictureVos()) {
                    netPaths.add(pictureVo.getImageUrl());
                }
                Map<String, String> map = DateUtils.splitTimeByPattern(flow.getReleaseTime(), "yyyy-MM-dd'T'hh:mm:ss");
                // For example month "05", day "12", hour "08", min "30" give "05月12日" and "08:30".
                String date = map.get("month") + "月" + map.get("day") + "日";
                String time = map.get("hour") + ":" + map.get("min");
                String imageCategory = (flow.getShowPicture().get(0)).getImageCategory();
                // The category is parsed as an int for "type", so a non-numeric category throws
                // NumberFormatException here.
                ARouter.getInstance().build("/parent/allPic/AllPicActivity").withInt("from", 1).withString
                        ("date", date).withString("time", time).withInt("type", Integer.parseInt(imageCategory))
                        .withStringArrayList("netPath", netPaths).navigation();
            }

            public void onVideoClick(int position) {
                String videoId;
                // The item at position must be a VideosBean.
                videoId = String.valueOf(((BabyFeedBean.ListBean.VideosBean) flows.get(position)).getVideoId());
                ParentRouterHelper.feedToVideo("" + videoId);
            }
        });
    }

    private void initHandle(View inflate) {
        abl = (AppBarLayout) inflate.findViewById(R.id.abl_baby);
        collBaby = (CollapsingToolbarLayout) inflate.findViewById(R.id.coll_baby);
        // verticalOffset is 0 when fully expanded and grows negative as the header collapses.
        abl.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
    }

    private void initScreen(View inflate) {
        screenView = inflate.findViewById(R.id.view_baby_screen);
        screenViewTop = inflate.findViewById(R.id.view_baby_screen_top);
        bsv = (BabyScreenFlowView) screenView.findViewById(R.id.bsv_baby_handle);
        bsvTop = (BabyScreenFlowView) screenViewTop.findViewById(R.id.bsv_baby_handle);
        tvCal = (TextView) screenView.findViewById(R.id.tv_baby_screen_date);
        tvCalTop = (TextView) screenViewTop.findViewById(R.id.tv_baby_screen_date);
        // Each filter view is handed the other, and both report to the same listener, so the
        // in-list and pinned bars act as one control.
        bsv.setChain(bsvTop);
        bsvTop.setChain(bsv);
        bsv.addBabyChooseListener(screenChooseListener);
        bsvTop.addBabyChooseListener(screenChooseListener);
    }

    @Override
    public void initBeforeView() {
        babyPresenter = new BabyPresenter();
    }

    @Override
    public void initView(View inflate) {
        // Must be paired with the unregister in onDestroy; registration is what lets onDlEvent
        // receive drawer events.
        EventBus.getDefault().register(this);
        refreshBaby = (SmartRefreshLayout) inflate.findViewById(R.id.refresh_baby);
        refreshBaby.setOnRefreshLoadMoreListener(refreshListener);
        initToolbar(inflate);
        initTable(inflate);
        initFeedFlow(inflate);
        initBanner(inflate);
        initScreen(inflate);
        initHandle(inflate);
        initBaseView(inflate);
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: height 600 and offset -599 give 1, so the pinned filter bar shows and load-more
        // is enabled; offset -300 gives 300, hiding the bar and disabling load-more, so loading
        // more is only possible with the header collapsed.
        if (collBaby.getHeight() + verticalOffset <= 1) {
            screenViewTop.setVisibility(View.VISIBLE);
            refreshBaby.setEnableLoadMore(true);
        } else {
            screenViewTop.setVisibility(View.GONE);
            refreshBaby.setEnableLoadMore(false);
        }

    }

    /**
     * Only the first element of the result is read.
     */
    private void onScreenChooseClick(int[] result) {
        showToast(String.format("点击了 %d", result[0]));
    }

    private void onChildSelected(final int[] result) {
        // Switching is refused while a refresh or load-more is running, so results for the old
        // child cannot land after the switch.
        if (refreshBaby.isRefreshing() || refreshBaby.isLoading()) {
            showToast("仔仔正在整理数据中,请稍后再进行切换");
            return;
        }
        // Reference comparison: tapping the child that is already current changes nothing and
        // keeps the drawer open.
        if (ChildUtils.getChildList().get(result[0]) == ChildUtils.getCurChild()) {
            return;
        }
        ChildUtils.setCurChild(ChildUtils.getChildList().get(result[0]));
        // Re-setting the same list makes the table redraw its selection marks for the new current
        // child.
        tableAdapter.setChildren(ChildUtils.getChildList());
        dlBaby.closeDrawer(Gravity.RIGHT);
        GlideUtils.setImgWithCache(getActivity(), ChildUtils.getChildList().get(result[0]).getHeadImg(), 40, R.mipmap
                .person_child_head, ivTbBabyHeader);
        // Hides the pinned filter bar and returns the feed to its first item so the new child's
        // view starts from the top.
        screenViewTop.setVisibility(View.GONE);
        scrollToTop();

    }

    private void scrollToTop() {
        rvFlow.scrollToPosition(0);
    }


    /**
     * Opening posts the event before the drawer moves so the placeholder appears at once; closing
     * posts it after closeDrawers.
     */
    private void toggleDrawer(View v) {
        if (dlBaby.isDrawerOpen(Gravity.RIGHT)) {
            dlBaby.closeDrawers();
            BabyEvent event = new BabyEvent();
            event.isDlOpen = false;
            EventBus.getDefault().post(event);
        } else {
            BabyEvent event = new BabyEvent();
            event.isDlOpen = true;
            EventBus.getDefault().post(event);
            dlBaby.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Shared by both filter views, so a choice in either reaches the same handler.
     */
    public BaseIntListener screenChooseListener = (int[] result) -> {
        onScreenChooseClick(result);

    };
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Load-more ends immediately in the no-more-data state, so the footer reports the end
            // of the list.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };
    private BabyFeedBean feedBean;

    @Override
    public void initData2() {
        // autoRefresh starts the refresh animation and calls refreshListener.onRefresh.
        refreshBaby.autoRefresh();
    }

    public void onBabyFeedGetSuccess(BabyFeedBean feedBean, List<Object> flows) {
        this.feedBean = feedBean;
        this.flows = flows;
        // Stores both values before updating the adapter so click handlers see the same list the
        // adapter shows; the adapter also receives the current filter choice from bsv.
        flowAdapter.setFlows(flows, true, bsv.getChoose());
        refreshBaby.finishRefresh();

    }

    public void onChildListGetSuccess(ArrayList<LoginBean.ChildListBean> list) {
        // Hides the overlay shown in onDrawerOpened and replaces the table's children with the new
        // list.
        rlTableLoading.setVisibility(View.GONE);
        tableAdapter.setChildren(list);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the view can be changed here even
     * when posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDlEvent(BabyEvent event) {
        if (event.isDlOpen) {
            viewPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            viewPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads url into the app's picture folder; on completion it toasts and calls
     * FileUtils.RefreshMedia with the file path, while start, progress and cancel are ignored.
     */
    public void doDownItem(AppCompatActivity act,String url) {
        new BlueAriaLightUtils(new BlueDownListener() {
            @Override
            public void onDownloadStart(long size) {
            }

            @Override
            public void onDownloadRunning(long percent) {

            }

            @Override
            public void onDownloadComplete(String filePath) {
                showToast("下载完成");
                FileUtils.RefreshMedia(filePath);
            }

            @Override
            public void onDownloadFailed() {
                showToast("下载失败");
            }

            @Override
            public void onDownloadCancel() {

            }
        }).start(url, Folders.getFolder("/葫芦仔瞬间/"),act);
    }

    /**
     * One handler serves every failed request, so it resets the table overlay and both refresh
     * indicators whichever one failed; postCode is not read.
     */
    @Override
    public void onHandleFailed(String msg, int postCode) {
        showToast(msg);
        //当出错后，只关闭
        rlTableLoading.setVisibility(View.GONE);
        refreshBaby.finishRefresh();
        refreshBaby.finishLoadMore();
    }

    private void initBaseView(View inflate) {
    }



}
