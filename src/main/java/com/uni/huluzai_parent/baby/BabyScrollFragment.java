/*
 * Drives a scrolling home screen for the currently selected child, with a toolbar, a child-picker
 * drawer, a banner, function shortcuts and a paged media feed. BabyPresenter does the fetching;
 * this fragment asks for data through babyPresenter and gets the results back through its on*
 * callback methods. The feed is paged by a date cursor in lastDate, with a category, an optional
 * lock filter in lockStatus and an optional single-day filter held in the text of tvCal. Changing
 * the child, category, lock filter or calendar date resets that cursor and requests the first page
 * again. EventBus events are handled on the main thread to reload the list, open the camera and
 * show the drawer placeholder.
 */
package com.uni.huluzai_parent.baby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.album.AlbumUtils;
import com.uni.baselib.utils.aria.BlueAriaLightUtils;
import com.uni.baselib.utils.aria.BlueDownListener;
import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.folder.Folders;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.baselib.utils.toast.ToastFactory;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.baselib.view.dialog.DialogMulit;
import com.uni.baselib.view.popup.calendar.ParentCalendarPopup;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.baby.view.BabyLockView;
import com.uni.huluzai_parent.baby.view.BabyScreenFlowView;
import com.uni.huluzai_parent.gardener.BannerBean;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.pay.bean.PayLocalBean;
import com.uni.huluzai_parent.pay.tool.PayLocalTool;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.video.camera.CameraBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IBabyContract.IBabyView, so BabyPresenter reports each result through one of the on*
 * callbacks below. Any view those callbacks touch must already be bound by initView.
 */
public class BabyScrollFragment extends BaseFragment implements IBabyContract.IBabyView {

    private static final String TAG = BabyScrollFragment.class.getName();
    private ShadowLayout slTb;
    private LinearLayout llBabyTopBar;
    private View vStatusBaby;
    private RelativeLayout llTbBabyHeader;
    private ImageView ivTbBabyHeader;
    private ImageView vipIv;
    private TextView vipTv;
    private ImageView notifyCloseIv;
    private TextView notifyTv;
    private RelativeLayout notifyRl;
    private DrawerLayout dlBaby;
    private RelativeLayout rlTableLoading;
    private RecyclerView rvTable;
    private RecyclerView rvFlow;
    private BabyChildListRvAdapter tableAdapter;
    /**
     * Child id saved at the last pull-to-refresh. onChildListGetSuccess compares it with the
     * current id to decide whether the feed needs reloading.
     */
    private int curChildId;
    private NestedScrollView nestedScrollView;

    private View screenViewTop;
    private BabyScreenFlowView bsv;
    private BabyScreenFlowView bsvTop;
    private TextView tvCal;
    private TextView tvCalTop;
    private ParentCalendarPopup calendarPopup;
    private RelativeLayout dialogRl;
    private TextView tvDialogBtn;
    private ImageView ivDialog;
    private TextView tvDialogContent;
    private BabyLockView lockView;
    private BabyLockView lockViewTop;

    private ImageView ivFunctionCameraTitle;
    private ImageView ivFunctionFamily;
    private ImageView ivFunctionGrow;
    private RelativeLayout rlFunctionCamera, rlFunctionAi;
    private ImageView ivFunctionAiTitle;
    private NoneDataView ndvFull;

    private BabyFlowRvAdapter flowAdapter;
    /**
     * Paging cursor for doGetBabyFeed. The value "2099-01-01" marks a first-page request. After
     * each non-empty page it is moved to the presenter's lastDate.
     */
    private String lastDate;
    /**
     * Lock filter sent with every feed request. It is null when no lock filter applies, and
     * otherwise holds the position chosen on a BabyLockView.
     */
    private Integer lockStatus;
    private SmartRefreshLayout refreshBaby;
    /**
     * Category index chosen on the filter bars. It is 0 by default and after a child switch, and
     * it is sent with every feed and single-day request.
     */
    private int category;
    private RelativeLayout rlFeedPlaceHolder;
    /**
     * Rows currently shown by flowAdapter. The click handlers and the unlock code index into it by
     * adapter position, so it must stay in step with what the adapter was last given.
     */
    private List<Object> flows;
    private Banner bvBaby;
    private NoneDataView ndvFlow;
    private BabyFeedBean feedBean;
    private View viewPlaceHolder;
    private View viewBabyu;
    private LinearLayout llBabyCenter;
    private View screenView;
    /**
     * Scroll offset at which the sticky filter bar appears. doMeasure sets it to the function-row
     * height plus the banner height. It stays -1 until then, which keeps the sticky copy hidden.
     */
    private int scrollFlag;
    private ConstraintLayout hlJumpLayout;
    private TextView hlJumpBtn;
    /**
     * Row whose picture URLs are cached in netPath. It starts at -1 and nothing in this class
     * assigns it, so onPickClick rebuilds netPath from the tapped row.
     */
    private int chooseGroup;
    private ArrayList<String> netPath;
    private ImageView ivAnim;
    private LinearLayout llFunction;
    private LinearLayout llBanner;

    private BabyPresenter babyPresenter;


    @Override
    public BasePresenter getPresenter() {
        return babyPresenter;
    }

    @Override
    public void initView(View view) {
        // Registration must be matched by the unregister in onDestroy. Without it the @Subscribe
        // handlers receive no events.
        EventBus.getDefault().register(this);
        // Any scroll event that arrives before doMeasure runs sees a value of 0 or below and keeps
        // the sticky bar hidden.
        scrollFlag = -1;
        initBaseView(view);
        initToolbar(view);
        initTable(view);
        initFeedFlow(view);
        initBanner(view);
        initScreen(view);
        initFunction(view);
        // Runs last because it measures the top bar, the filter bar, the function row and the
        // banner, and all of those are bound by the init calls above.
        doMeasure();
    }

    private void initBaseView(View view) {
        ivAnim = view.findViewById(R.id.iv_baby_anim);
        ndvFull = view.findViewById(R.id.ndv_baby);
        refreshBaby = view.findViewById(R.id.refresh_baby);
        refreshBaby.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        nestedScrollView = view.findViewById(R.id.nsv_baby_scroll);
        // Each scroll position is passed to onNestedScrollChanged, which shows or hides the sticky
        // filter bar.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onNestedScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // showAnim casts this drawable to AnimationDrawable, so the resource has to stay an
        // animation list.
        ivAnim.setImageResource(R.drawable.unlock_anim);
    }

    private void initFeedFlow(View view) {
        chooseGroup = -1;
        netPath = new ArrayList<>();
        rlFeedPlaceHolder = view.findViewById(R.id.rl_baby_center_placeholder);
        ndvFlow = view.findViewById(R.id.ndv_baby_center);
        rvFlow = view.findViewById(R.id.rv_baby_center);
        viewPlaceHolder = view.findViewById(R.id.view_baby_placeholder);
        llBabyCenter = view.findViewById(R.id.ll_baby_center);
        hlJumpLayout = view.findViewById(R.id.highlight_to_payment_layout);
        hlJumpBtn = view.findViewById(R.id.hl_jump_btn);
        flowAdapter = new BabyFlowRvAdapter(getActivity());
        rvFlow.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFlow.setAdapter(flowAdapter);
        rvFlow.setItemViewCacheSize(20);
        rvFlow.setHasFixedSize(true);
        rvFlow.getRecycledViewPool();
        flowAdapter.setFlowClickListener(flowClickListener);
        // The payment page is chosen from the current child's getSchoolMonitorVip: a value of 1
        // opens one page variant and any other value opens the other.
        hlJumpBtn.setOnClickListener(v -> {
            if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                ParentRouterHelper.toVipDetail("not-member-pager");
            } else {
                ParentRouterHelper.toVipDetail("no-super-pay");
            }
        });
    }

    private void initFunction(View view) {
        llFunction = view.findViewById(R.id.ll_baby_function);
        rlFunctionCamera = view.findViewById(R.id.rl_baby_function_camera);
        rlFunctionAi = view.findViewById(R.id.rl_baby_function_ai);
        ivFunctionCameraTitle = view.findViewById(R.id.iv_baby_function_camera_title);
        ivFunctionFamily = view.findViewById(R.id.iv_baby_function_family);
        ivFunctionGrow = view.findViewById(R.id.iv_baby_function_grow);
        ivFunctionAiTitle = view.findViewById(R.id.iv_baby_function_ai_title);

        rlFunctionCamera.setOnClickListener(v -> {
            onCameraClick(v);
        });
        ivFunctionFamily.setOnClickListener(v -> {
            ParentRouterHelper.toFamily();
        });
        ivFunctionGrow.setOnClickListener(v -> {
            ParentRouterHelper.toGrowthSingle();
        });
        rlFunctionAi.setOnClickListener(v -> {
            ParentRouterHelper.toAnalysisReportList();
        });
    }

    private void initScreen(View view) {
        // The same filter layout is present twice: screenView sits inline above the feed, and
        // screenViewTop is the sticky copy shown after scrolling. The lookups below use the same
        // ids inside each one.
        calendarPopup = new ParentCalendarPopup(getActivity());
        category = 0;
        screenView = view.findViewById(R.id.view_baby_screen);
        screenViewTop = view.findViewById(R.id.view_baby_screen_top);
        bsv = screenView.findViewById(R.id.bsv_baby_handle);
        bsvTop = screenViewTop.findViewById(R.id.bsv_baby_handle);
        tvCal = screenView.findViewById(R.id.tv_baby_screen_date);
        tvCalTop = screenViewTop.findViewById(R.id.tv_baby_screen_date);
        lockView = screenView.findViewById(R.id.lock_baby_handle);
        lockViewTop = screenViewTop.findViewById(R.id.lock_baby_handle);
        // Each category bar is linked to the other through setChain, and both report to the same
        // categoryChooseListener, so a choice on either one reaches onCategoryChoose.
        bsv.setChain(bsvTop);
        bsvTop.setChain(bsv);
        bsv.addBabyChooseListener(categoryChooseListener);
        bsvTop.addBabyChooseListener(categoryChooseListener);
        tvCal.setOnClickListener(v -> {
            onCalendarClick(v);
        });
        tvCalTop.setOnClickListener(v -> {
            onCalendarTopClick(v);
        });
        calendarPopup.setOnCheckListener(new ParentCalendarPopup.OnCheckListener() {
            @Override
            public void onCheck(String string) {
                // Choosing a date switches to single-day mode. Both date labels show the date, and
                // doGetBabySingle answers through onBabyFeedSingleGetSuccess, which has no paging.
                tvCalTop.setText("  " + string);
                tvCal.setText("  " + string);
                babyPresenter.doGetBabySingle(string, category + "");
            }

            @Override
            public void onReset() {
                // Resetting the calendar clears both labels and restarts the paged feed from the
                // first-page cursor. The no-more-data state is cleared so that load-more works
                // again.
                lastDate = "2099-01-01";
                tvCal.setText("");
                tvCalTop.setText("");
                babyPresenter.doGetBabyFeed(lastDate, 5, category, true, lockStatus);
                refreshBaby.resetNoMoreData();
            }
        });

        // Each listener is attached to the opposite view: a tap on the sticky lock view runs
        // onLockClick, which moves the inline view's selection, and a tap on the inline view runs
        // onLockTopClick, which moves the sticky view's selection.
        lockViewTop.setOnLockClick(lockViewClickListener);
        lockView.setOnLockClick(lockViewTopClickListener);
    }

    private void initTable(View view) {
        dlBaby = view.findViewById(R.id.dl_baby);
        rlTableLoading = view.findViewById(R.id.rl_baby_table_loading);
        rvTable = view.findViewById(R.id.rv_baby_table);
        // A lock mode of 0 is DrawerLayout.LOCK_MODE_UNLOCKED, so the drawer can be swiped open.
        // doNoChildEvent later locks it closed.
        dlBaby.setDrawerLockMode(0);
        dlBaby.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer fetches the child list again and shows the loading overlay.
                // onChildListGetSuccess and onHandleFailed hide the overlay.
                babyPresenter.getChildList(true);
                rlTableLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // MainActivity is told the drawer is open for any slide offset above 0, not only
                // once the drawer is fully open.
                boolean isDrawerOpen = slideOffset != 0;
                ((MainActivity) getActivity()).onDlEvent(isDrawerOpen);
            }
        });
        tableAdapter = new BabyChildListRvAdapter();
        rvTable.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTable.setAdapter(tableAdapter);
        // Seeds the picker with the cached list so it is not empty before the first getChildList
        // result arrives.
        if (ChildUtils.getChildList() != null) {
            tableAdapter.setChildren(ChildUtils.getChildList());
        }
        ((SimpleItemAnimator) rvTable.getItemAnimator()).setSupportsChangeAnimations(false);
        tableAdapter.addChooseCallBack(selected -> {
            onChildSelected(selected);
        });
    }

    private void initToolbar(View view) {
        //状态栏高度
        int statusBarHeight = 0;
        // Reads the platform "status_bar_height" dimension. If the resource is missing the height
        // stays 0 and the spacer view collapses.
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        slTb = view.findViewById(R.id.sl_tb_baby_header);
        llBabyTopBar = view.findViewById(R.id.ll_baby_top);
        vStatusBaby = view.findViewById(R.id.v_status_baby);
        llTbBabyHeader = view.findViewById(R.id.ll_tb_baby_header);
        ivTbBabyHeader = view.findViewById(R.id.iv_tb_baby_header);
        vipIv = view.findViewById(R.id.iv_tb_baby_vip);
        vipTv = view.findViewById(R.id.tv_tb_baby_vip);
        notifyCloseIv = view.findViewById(R.id.iv_tb_baby_notify_close);
        notifyTv = view.findViewById(R.id.tv_tb_baby_notify);
        notifyRl = view.findViewById(R.id.rl_tb_baby_notify);
        dialogRl = view.findViewById(R.id.rl_tb_baby_dialog);
        tvDialogContent = view.findViewById(R.id.tv_tb_baby_dialog_content);
        tvDialogBtn = view.findViewById(R.id.tv_tb_baby_dialog_check);
        ivDialog = view.findViewById(R.id.iv_tb_baby_dialog_close);
        notifyCloseIv.setOnClickListener(v -> {
            onNotifyCloseClick(v);
        });
        vipTv.setOnClickListener(v -> {
            // Children with segment payment always open the "segment" page. Other children open a
            // page chosen by getSchoolMonitorVip, the same way as hlJumpBtn.
            if (ChildUtils.getCurChild().getSchoolPaymentMethod() == ChildUtils.PAY_MODE_SEGMENT) {
                ParentRouterHelper.toVipDetail("segment");
            } else {
                if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                    ParentRouterHelper.toVipDetail("not-member-pager");
                } else {
                    ParentRouterHelper.toVipDetail("no-super-pay");
                }
            }
        });
        //状态栏高度需要单独设置
        LinearLayout.LayoutParams statusLp = (LinearLayout.LayoutParams) vStatusBaby.getLayoutParams();
        // The spacer view pushes the toolbar below the status bar. Its LayoutParams must be
        // LinearLayout params, or this cast fails.
        statusLp.height = statusBarHeight;
        vStatusBaby.setLayoutParams(statusLp);
        ivTbBabyHeader.setOnClickListener(v -> {
            onHeaderClick(v);
        });
    }

    @Override
    public void initBeforeView() {
        babyPresenter = new BabyPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_baby_scroll;
    }

    @Override
    public void initData2() {
        // With cached children the child list is fetched again with false, the drawer is unlocked,
        // the feed auto-refreshes and the header avatar loads. The camera entry is hidden when the
        // school does not allow it. With no children the empty state is shown before the fetch.
        if (ChildUtils.getChildList() != null && ChildUtils.getChildList().size() != 0) {
            babyPresenter.getChildList(false);
            dlBaby.setDrawerLockMode(0);
            refreshBaby.autoRefresh();
            GlideUtils.setImgWithCache(getActivity(), ChildUtils.getCurChild().getHeadImg(), 40, R.mipmap.person_child_head, ivTbBabyHeader);
            if (!ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
                rlFunctionCamera.setVisibility(View.GONE);
            }
        } else {
            doNoChildEvent();
            babyPresenter.getChildList(false);
        }
    }


    /**
     * Public listener fields that forward to the private handlers below. Because these are field
     * initialisers, they exist before initView attaches them.
     */
    public BabyLockView.OnLockClick lockViewClickListener = type -> onLockClick(type);


    public BabyLockView.OnLockClick lockViewTopClickListener = type -> onLockTopClick(type);


    public BaseIntListener categoryChooseListener = integers -> onCategoryChoose(integers);

    public BabyFlowRvAdapter.FlowClickListener flowClickListener =
            new BabyFlowRvAdapter.FlowClickListener() {

                @Override
                public void onVideoClick(int position, boolean isLocked) {
                    // The cast assumes the row at this position is a VideosBean. A locked video
                    // first asks for the card count, passing 4 as the index that marks a
                    // standalone video, and an unlocked one opens the player.
                    BabyFeedBean.ListBean.VideosBean videosBean = (BabyFeedBean.ListBean.VideosBean) flows.get(position);
                    if (isLocked) {
                        babyPresenter.doGetCardNum(position, 4);
                    } else {
                        ParentRouterHelper.toVideoV2(videosBean.getVideoId() + "", videosBean.getCategoryCode() + "");
                    }
                }

                @Override
                public void onVideoSegmentClick(BabySegmentBean babySegmentBean, int position, int index, boolean isLocked) {
                    if (isLocked) {
                        // For a segment row the index is the video's place inside
                        // babySegmentBean.getVideos(). onCardNumGetSuccess uses it again to choose
                        // which video to unlock.
                        babyPresenter.doGetCardNum(position, index);
                    } else {
                        ParentRouterHelper.toVideoV2(babySegmentBean.getVideos().get(index).getVideoId() + "", babySegmentBean.getVideos().get(index).getCategoryCode() + "");
                    }
                }

                @Override
                public void onPickClick(int position, int pictureIndex) {
                    BabyFeedBean.ListBean.ImageBatchesBean imageBatchesBean = (BabyFeedBean.ListBean.ImageBatchesBean) flows.get(position);
                    // netPath holds the full-size URLs of every picture in the tapped batch. It is
                    // rebuilt unless chooseGroup already equals this row, and the gallery then
                    // opens at pictureIndex.
                    if (chooseGroup != position) {
                        netPath.clear();
                        for (BabyFeedBean.ListBean.ImageBatchesBean.PictureVosBean picture : imageBatchesBean.getPictureVos()) {
                            netPath.add(picture.getImageUrl());
                        }
                    }
                    new AlbumUtils((BaseActivity) getActivity())
                            .setOnGalleryBottomListener(new AlbumUtils.GalleryBottomListener() {
                                @Override
                                public void onDownClick(AppCompatActivity appCompatActivity, String url) {
                                    doDownItem(appCompatActivity, url);
                                }

                                @Override
                                public void onShareClick(Context context, String url) {
                                    // isWxInstalled is queried for each branch. If it returns a
                                    // status other than the three that are tested, nothing
                                    // happens.
                                    if (ShareSdk.getInstance().isWxInstalled(getActivity()) == ShareSdk.INSTALL) {
                                        ShareSdk.getInstance().sendWxImgReq(url, getLoadingDialog(), babyPresenter);
                                    } else if (ShareSdk.getInstance().isWxInstalled(getActivity()) == ShareSdk.NOT_INSTALL) {
                                        showToast("请先安装微信");
                                    } else if (ShareSdk.getInstance().isWxInstalled(getActivity()) == ShareSdk.SHARE_CLOSE) {
                                        showToast("微信分享关闭状态");
                                    }
                                }
                            })
                            .openNetGallery(netPath, false, true, pictureIndex,
                                    imageBatchesBean.getShowPicture().get(0).getImageCategory().equals("1") ? "高光时刻" : "班级活动");
                }

                @Override
                public void onTextClick(int position) {
                    ArrayList<String> netPath = new ArrayList<>();
                    BabyFeedBean.ListBean.ImageBatchesBean imageBatchesBean = (BabyFeedBean.ListBean.ImageBatchesBean) flows.get(position);
                    for (BabyFeedBean.ListBean.ImageBatchesBean.PictureVosBean picture : imageBatchesBean.getPictureVos()) {
                        netPath.add(picture.getImageUrl());
                    }
                    // Splits the release time into month, day, hour and minute pieces, then builds
                    // a localised date label and an hour:minute label for the all-pictures screen.
                    Map<String, String> timeMap = DateUtils.splitTimeByPattern(imageBatchesBean.getReleaseTime(), "yyyy-MM-dd'T'hh:mm:ss");
                    String date = timeMap.get("month") + "月" + timeMap.get("day") + "日";
                    String time = timeMap.get("hour") + ":" + timeMap.get("min");
                    String categoryCode = imageBatchesBean.getShowPicture().get(0).getImageCategory();
                    // Opens the all-pictures page with from = 1. The category code must be
                    // numeric, because Integer.parseInt throws on anything else.
                    ARouter.getInstance()
                            .build("/parent/allPic/AllPicActivity")
                            .withInt("from", 1)
                            .withString("date", date)
                            .withString("time", time)
                            .withInt("type", Integer.parseInt(categoryCode))
                            .withStringArrayList("netPath", netPath)
                            .navigation();
                }
            };


    /**
     * Downloads one gallery image into the folder returned by Folders.getFolder. A toast reports
     * success or failure, and the start, progress and cancel callbacks are ignored.
     */
    public void doDownItem(AppCompatActivity activity, String url) {
        BlueAriaLightUtils blueAriaLightUtils = new BlueAriaLightUtils(new BlueDownListener() {
            @Override
            public void onDownloadStart(long length) {

            }

            @Override
            public void onDownloadRunning(long length) {

            }

            @Override
            public void onDownloadComplete(String path) {
                showToast("下载完成");
                // Hands the saved file path to FileUtils.RefreshMedia once the download completes.
                FileUtils.RefreshMedia(path);
            }

            @Override
            public void onDownloadFailed() {
                showToast("下载失败");
            }

            @Override
            public void onDownloadCancel() {

            }
        });
        blueAriaLightUtils.start(url, Folders.getFolder("/葫芦仔瞬间/"), activity);
    }

    /**
     * Applies the lock filter picked on the sticky view and mirrors it onto the inline view. The
     * feed then restarts from the first-page cursor with no-more-data cleared.
     */
    private void onLockClick(int position) {
        lastDate = "2099-01-01";
        lockView.setViewPosition(position);
        lockStatus = position;
        refreshBaby.resetNoMoreData();
        babyPresenter.doGetBabyFeed(lastDate, 5, category, true, lockStatus);
    }

    private void onLockTopClick(int position) {
        lastDate = "2099-01-01";
        lockViewTop.setViewPosition(position);
        lockStatus = position;
        refreshBaby.resetNoMoreData();
        babyPresenter.doGetBabyFeed(lastDate, 5, category, true, lockStatus);
    }

    private void onCategoryChoose(int... integers) {
        // A repeated tap on the selected category is ignored, so no request is sent.
        if (category == integers[0]) {
            return;
        }
        category = integers[0];
        tvCalTop.setText("");
        tvCal.setText("");
        // Only segment-pay schools use the lock filter. Category 1 shows both lock views, fetches
        // lock counts and takes the inline view's position. Any other category or payment mode
        // clears lockStatus.
        if (ChildUtils.getCurChild().getSchoolPaymentMethod() == ChildUtils.PAY_MODE_SEGMENT) {
            if (integers[0] == 1) {
                lockView.setVisibility(View.VISIBLE);
                lockViewTop.setVisibility(View.VISIBLE);
                babyPresenter.doGetLockVideo();
                lockStatus = lockView.getPosition();
            } else {
                lockStatus = null;
                lockView.setVisibility(View.GONE);
                lockViewTop.setVisibility(View.GONE);
            }
        } else {
            lockStatus = null;
        }
        // The date labels were cleared above, so a category change restarts the paged feed from
        // the first-page cursor.
        if (TextUtils.isEmpty(tvCal.getText().toString().trim().trim())) {
            lastDate = "2099-01-01";
            babyPresenter.doGetBabyFeed("2099-01-01", 5, category, true, lockStatus);
            refreshBaby.resetNoMoreData();
        } else {
            babyPresenter.doGetBabySingle(tvCal.getText().toString().trim(), category + "");
        }
    }

    /**
     * flag is the video index inside a segment row, or 4 for a standalone video row, and position
     * is the row in flows. For example, flag 2 and position 7 unlock the third video of row 7.
     */
    private void unlockVideo(int flag, int position) {
        if (flag == 4) {
            BabyFeedBean.ListBean.VideosBean videosBean = (BabyFeedBean.ListBean.VideosBean) flows.get(position);
            babyPresenter.doUnlockVideo(videosBean.getVideoId() + "", position, 4);
        } else {
            BabySegmentBean videosBean = (BabySegmentBean) flows.get(position);
            babyPresenter.doUnlockVideo(videosBean.getVideos().get(flag).getVideoId() + "", position, flag);
        }
    }

    public OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        //        上啦
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // A single-day result is not paged, so while a date is chosen load-more ends
            // immediately without a request.
            if (!TextUtils.isEmpty(tvCal.getText().toString().trim())) {
                refreshLayout.finishLoadMore();
            } else {
                babyPresenter.doGetBabyFeed(lastDate, 5, category, false, lockStatus);
            }
        }
        //      下拉
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // In date mode the single-day list is kept and paging is closed. Otherwise the cursor
            // resets and the first page is requested. The banner, AI red point and camera info are
            // refreshed in both modes.
            curChildId = ChildUtils.getCurChildId();
            if (!TextUtils.isEmpty(tvCal.getText().toString().trim())) {
                refreshLayout.finishRefresh();
                showToast("刷新成功！");
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.resetNoMoreData();
                lastDate = "2099-01-01";
                babyPresenter.doGetBabyFeed(lastDate, 5, category, false, lockStatus);
            }
            babyPresenter.doGetBanner();
            babyPresenter.doGetAiRedPoint();
            babyPresenter.doGetCameraInfo(false);
            // Children with segment payment also refresh the lock counts, and card info is
            // requested when UserHelper reports that the segment notice is pending.
            if (ChildUtils.getCurChild().isSegmentPay()) {
                babyPresenter.doGetLockVideo();
                if (UserHelper.getInstance().needShowSegmentNotify()) {
                    babyPresenter.doGetCardNum(204, 187);
                }
            }
        }
    };

    private void onCameraClick(View view) {
        babyPresenter.doGetCameraInfo(true);
    }

    private void onCalendarClick(View view) {
        calendarPopup.showPopupWindow();
    }

    private void onCalendarTopClick(View view) {
        calendarPopup.showPopupWindow();
    }

    private void onChildSelected(int... selected) {
        // A different child is adopted only when no refresh or load-more is running and
        // autoRefresh() starts one. Otherwise a please-wait toast is shown. Picking the current
        // child just closes the drawer.
        if (!ChildUtils.getChildList().get(selected[0]).equals(ChildUtils.getCurChild())) {
            if (!refreshBaby.isRefreshing() && !refreshBaby.isLoading() && refreshBaby.autoRefresh()) {
                ChildUtils.setCurChild(ChildUtils.getChildList().get(selected[0]));
                tableAdapter.setChildren(ChildUtils.getChildList());
                dlBaby.closeDrawer(Gravity.RIGHT);
                GlideUtils.setImgWithCache(getActivity(), ChildUtils.getChildList().get(selected[0]).getHeadImg(), 40, R.mipmap.person_child_head, ivTbBabyHeader);
                screenViewTop.setVisibility(View.GONE);
                // The new child starts unfiltered: category 0, no date, no lock filter, lock views
                // hidden. onLoadMore and onRefresh read these fields, so they must be reset before
                // the refresh delivers data.
                bsv.setChoose(0);
                bsvTop.setChoose(0);
                if (lockView != null) {
                    lockView.setVisibility(View.GONE);
                    lockViewTop.setVisibility(View.GONE);
                }
                category = 0;
                lockStatus = null;
                tvCal.setText("");
                tvCalTop.setText("");
                scrollToTop();
                // Updates the VIP badge and trial notice for the new child, then closes any
                // locally stored pending order.
                setNotifyDate();
                setPayOrder();
            } else {
                showToast("仔仔正在整理数据中,请稍后再进行切换");
            }
        } else {
            dlBaby.closeDrawer(Gravity.RIGHT);
        }
    }

    //    通知关闭操作
    private void onNotifyCloseClick(View view) {
        notifyRl.setVisibility(View.GONE);
        // Hides the trial notice and records the dismissal through UserHelper.setTirDay.
        UserHelper.getInstance().setTirDay();
    }

    //    选择孩子
    private void onHeaderClick(View view) {
        // Toggles the right-hand drawer and tells MainActivity the new state first.
        if (dlBaby.isDrawerOpen(Gravity.RIGHT)) {
            ((MainActivity) getActivity()).onDlEvent(false);
            dlBaby.closeDrawers();
        } else {
            ((MainActivity) getActivity()).onDlEvent(true);
            dlBaby.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Restores the normal screen after the child list comes back non-empty: refresh and load-more
     * are enabled, content replaces the empty view, the drawer is unlocked and a refresh starts.
     */
    private void doHasChildEvent() {
        refreshBaby.setEnableRefresh(true);
        refreshBaby.setEnableLoadMore(true);
        ndvFull.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
        slTb.setVisibility(View.VISIBLE);
        GlideUtils.setImgWithCache(getActivity(), ChildUtils.getCurChild().getHeadImg(), 40, R.mipmap.person_child_head, ivTbBabyHeader);
        refreshBaby.autoRefresh();
        dlBaby.setDrawerLockMode(0);
        if (!ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
            rlFunctionCamera.setVisibility(View.GONE);
        }
        setNotifyDate();
    }

    /**
     * Empty state for an account with no children. Paging is disabled, the toolbar and feed are
     * hidden, and the drawer is locked closed so it cannot be swiped open.
     */
    private void doNoChildEvent() {
        notifyRl.setVisibility(View.GONE);
        vipTv.setVisibility(View.GONE);
        vipIv.setVisibility(View.GONE);
        refreshBaby.setEnableRefresh(false);
        refreshBaby.setEnableLoadMore(false);
        ndvFull.setVisibility(View.VISIBLE);
        slTb.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        dlBaby.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    private void initBanner(View view) {
        llBanner = view.findViewById(R.id.ll_baby_banner);
        bvBaby = view.findViewById(R.id.bv_baby_banner);
        // The banner advances every 5000 ms. onResume and onStop start and stop it.
        bvBaby.setLoopTime(5000);
        bvBaby.setIndicatorSelectedColor(Color.parseColor("#4e4e4e"));
        bvBaby.setIndicatorNormalColor(Color.parseColor("#FFFFFF"));
    }


    private void setBannerDate(List<BannerBean.BannerList> list) {
        // A new adapter is built for each banner result. Each slide loads its image with Glide
        // using centerCrop, and taps go to onBannerClick.
        bvBaby.setAdapter(new BannerImageAdapter<BannerBean.BannerList>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean.BannerList data, int position, int size) {
                Glide.with(getActivity())
                        .load(data.getImageUrl())
                        .centerCrop()
                        .into(holder.imageView);
            }


        })
                .setIndicator(new CircleIndicator(getActivity()))
                .setOnBannerListener((data, position) -> {
                    onBannerClick(data, position);
                });
    }

    private void onBannerClick(Object data, int position) {
        BannerBean.BannerList bannerData = (BannerBean.BannerList) data;
        if (bannerData == null || bannerData.getAppModCode() == null) {
            return;
        }
        // Routing uses the app module code: "growthalbum" requests a sign for the current child,
        // "aiobserver" opens the report detail with the H5 URL, and any other code opens the URL
        // in the web view.
        switch (bannerData.getAppModCode()) {
            case "growthalbum":
                babyPresenter.doGetSign(ChildUtils.getCurChildId() + "");
                break;
            case "aiobserver":
                ParentRouterHelper.toAnalysisReportDetail("", bannerData.getH5Url());
                break;
            default:
                ARouter.getInstance()
                        .build("/base/activity/webview/WebViewActivity")
                        .withString("title", "")
                        .withString("url", bannerData.getH5Url()).navigation();
                break;
        }
    }

    //    轮播图结束

    private void setNotifyDate() {
        // Works out the header state from the current child: whether the camera entry is shown,
        // the VIP badge, and the trial notice. vipTv starts hidden and is shown only for segment
        // payment or when the child has no plan.
        if (ChildUtils.hasChildren()) {
            if (!ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
                rlFunctionCamera.setVisibility(View.GONE);
            } else {
                rlFunctionCamera.setVisibility(View.VISIBLE);
            }
            vipTv.setVisibility(View.GONE);
//                     在线支付才会显示
            if (ChildUtils.getCurChild().isOnlinePay()) {
                if (ChildUtils.getCurChild().isSegmentPay()) {
                    notifyRl.setVisibility(View.GONE);
                    vipIv.setVisibility(View.GONE);
                    vipTv.setVisibility(View.VISIBLE);
                } else {
                    if (ChildUtils.getCurChild().isT()) {
                        if (!UserHelper.getInstance().hasShowTNotify()) {
                            // The trial expiry is a millisecond timestamp formatted as yyyy.MM.dd.
                            // The camera service is named in the notice only when the school
                            // allows the camera.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                            Date t = new Date(ChildUtils.getCurChild().getTrialExpireTime());
                            String trialDay = simpleDateFormat.format(t);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("葫芦仔高光服务");
                            if (ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
                                stringBuilder.append("、看看宝宝服务");
                            }
                            stringBuilder.append("免费试用中，试用期至").append(trialDay);
                            notifyRl.setVisibility(View.VISIBLE);
                            notifyTv.setText(stringBuilder.toString());
                            notifyTv.requestFocus();
                        } else {
                            notifyRl.setVisibility(View.GONE);
                        }
                        vipIv.setImageResource(ChildUtils.getCurChild().isSchoolCanSeeCamera() ? R.mipmap.ic_super_vip_symbol : R.mipmap.ic_highlight_symbol);
                        vipIv.setVisibility(View.VISIBLE);
                    } else {
                        // Monitor takes priority over highlight. A child with neither gets the
                        // no-VIP badge and the purchase link.
                        if (ChildUtils.getCurChild().isMonitor()) {
                            vipIv.setImageResource(R.mipmap.ic_super_vip_symbol);
                        } else if (ChildUtils.getCurChild().isHighlight()) {
                            vipIv.setImageResource(R.mipmap.ic_highlight_symbol);
                        } else {
                            vipIv.setImageResource(R.mipmap.ic_no_vip_symbol);
                            vipTv.setVisibility(View.VISIBLE);
                        }
                        notifyRl.setVisibility(View.GONE);
                        vipIv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                notifyRl.setVisibility(View.GONE);
                vipIv.setVisibility(View.GONE);
            }
        } else {
            vipIv.setVisibility(View.GONE);
            vipTv.setVisibility(View.GONE);
        }
    }

    private void setPayOrder() {
        if (ChildUtils.hasChildren()) {
            // Any locally stored pending order is closed through PayLocalTool.closeOrder.
            PayLocalBean payLocalBean = PayLocalTool.getOrder();
            if (payLocalBean != null) {
                PayLocalTool.closeOrder(payLocalBean);
            }
        }
    }

    @Override
    public void onBabyFeedGetSuccess(BabyFeedBean babyFeedBean, List<Object> list, boolean isToast) {
        // Finishes the pull indicator whichever page arrived. The load-more indicator is finished
        // further down, after the adapter update.
        refreshBaby.finishRefresh();
        feedBean = babyFeedBean;
        // "2099-01-01" is the cursor every first-page request starts from. When lastDate still
        // holds it, this response replaces flows; otherwise it is a load-more page and is
        // appended. lastDate is only moved to the presenter's cursor at the end of this method,
        // and only when this page had rows (an empty page leaves the presenter's cursor stale).
        if (lastDate.equals("2099-01-01")) {
            if (!isToast) {
                showToast("刷新成功！");
            }
            flows = list;
            // An empty first page shows a no-data view. For category 1 at a school whose payment
            // method is 2, a child with no monitor or highlight flag and no trial sees the payment
            // jump layout instead.
            if (list == null || list.size() == 0) {
                if (category == 1) {
                    if (ChildUtils.getCurChildId() == -2) {
                        ndvFlow.setNoticeString("暂无内容，仔仔努力加工中…");
                        ndvFlow.setImageResource(getResources().getDrawable(R.mipmap.ndv_nodata));
                        ndvFlow.setVisibility(View.VISIBLE);
                        llBabyCenter.setVisibility(View.GONE);
                        rlFeedPlaceHolder.setVisibility(View.GONE);
                        hlJumpLayout.setVisibility(View.GONE);
                    } else if (ChildUtils.getCurChild().getSchoolPaymentMethod() == 2) {
                        if (ChildUtils.getCurChild().getMonitorFlag() || ChildUtils.getCurChild().getHighlightFlag() || ChildUtils.getCurChild().isTrial()) {
                            ndvFlow.setNoticeString("暂无内容，仔仔努力加工中…");
                            ndvFlow.setImageResource(getResources().getDrawable(R.mipmap.ndv_nodata));
                            ndvFlow.setVisibility(View.VISIBLE);
                            llBabyCenter.setVisibility(View.GONE);
                            rlFeedPlaceHolder.setVisibility(View.GONE);
                            hlJumpLayout.setVisibility(View.GONE);
                        } else {
                            ndvFlow.setVisibility(View.GONE);
                            llBabyCenter.setVisibility(View.GONE);
                            rlFeedPlaceHolder.setVisibility(View.GONE);
                            hlJumpLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ndvFlow.setNoticeString("暂无内容，仔仔努力加工中…");
                        ndvFlow.setImageResource(getResources().getDrawable(R.mipmap.ndv_nodata));
                        ndvFlow.setVisibility(View.VISIBLE);
                        llBabyCenter.setVisibility(View.GONE);
                        rlFeedPlaceHolder.setVisibility(View.GONE);
                        hlJumpLayout.setVisibility(View.GONE);
                    }
                } else {
                    ndvFlow.setNoticeString("暂无内容，仔仔努力加工中…");
                    ndvFlow.setImageResource(getResources().getDrawable(R.mipmap.ndv_nodata));
                    ndvFlow.setVisibility(View.VISIBLE);
                    llBabyCenter.setVisibility(View.GONE);
                    rlFeedPlaceHolder.setVisibility(View.GONE);
                    hlJumpLayout.setVisibility(View.GONE);
                }
            } else {
                // A non-empty first page shows the list and the placeholder.
                hlJumpLayout.setVisibility(View.GONE);
                ndvFlow.setVisibility(View.GONE);
                llBabyCenter.setVisibility(View.VISIBLE);
                rlFeedPlaceHolder.setVisibility(View.VISIBLE);
            }
        } else {
            // A load-more page is appended to the existing rows, so flows must already hold the
            // first page.
            flows.addAll(list);
        }
        flowAdapter.setFlows(flows, true, bsv.getChoose());
        // Paging closes when the presenter reports dateSize under 5, the page size requested here.
        // For example, a dateSize of 3 means no further pages.
        if (babyPresenter.dateSize < 5) {
            refreshBaby.finishLoadMoreWithNoMoreData();
        } else {
            refreshBaby.finishLoadMore();
        }
        if (list != null && !list.isEmpty()) {
            lastDate = babyPresenter.lastDate;
        }
    }

    @Override
    public void onBabyFeedSingleGetSuccess(List<Object> list) {
        // A single-day result replaces the whole list and disables load-more.
        refreshBaby.finishLoadMoreWithNoMoreData();
        flows = list;
        feedBean = null;
        // Resetting the cursor means the next paged response is treated as a first page and
        // replaces this list instead of being appended to it.
        lastDate = "2099-01-01";
        if (list == null || list.size() == 0) {
            ndvFlow.setNoticeString("仔仔翻了半天，啥都没有～");
            ndvFlow.setImageResource(getResources().getDrawable(R.mipmap.ndv_screen));
            ndvFlow.setVisibility(View.VISIBLE);
            llBabyCenter.setVisibility(View.GONE);
            rlFeedPlaceHolder.setVisibility(View.GONE);
        } else {
            ndvFlow.setVisibility(View.GONE);
            llBabyCenter.setVisibility(View.VISIBLE);
            rlFeedPlaceHolder.setVisibility(View.VISIBLE);
        }
        flowAdapter.setFlows(flows, false, bsv.getChoose());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRefreshList(BabyListEvent event) {
        // An event with neither a category nor a lock status asks for a reload from the current
        // cursor, but only in category 1 or when the list is empty. Any exception in that path is
        // caught and ignored.
        if (event.getCategory() == null && event.getLockStatus() == null) {
//            刷新
            try {
                if (category == 1 || flows.size() == 0) {
                    babyPresenter.doGetBabyFeed(lastDate, 5, category, false, lockStatus);
                }
            } catch (Exception e) {

            }
        } else {
            // An event with values applies its category and lock position to both filter bars,
            // shows the lock views for category 1 with segment payment, then auto-refreshes.
            bsv.setChoose(event.getCategory());
            bsvTop.setChoose(event.getCategory());
            if (ChildUtils.getCurChild().isSegmentPay()) {
                if (event.getCategory() == 1) {
                    lockView.setVisibility(View.VISIBLE);
                    lockViewTop.setVisibility(View.VISIBLE);
                } else {
                    lockView.setVisibility(View.GONE);
                    lockViewTop.setVisibility(View.GONE);
                }
            }
            lockView.setViewPosition(event.getLockStatus());
            lockViewTop.setViewPosition(event.getLockStatus());
            category = event.category;
            lockStatus = event.getLockStatus();
            refreshBaby.autoRefresh();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAiRedPointEvent(BabyAiRedPointEvent event) {
        babyPresenter.doGetAiRedPoint();
    }

    /**
     * Re-fetches the child list with false.
     */
    public void onBabyKickOrAdd() {
        babyPresenter.getChildList(false);
    }

    /**
     * Enables or disables the avatar button and closes the drawer. A failure only prints a stack
     * trace.
     */
    public void onChangeVpItem(boolean enabled) {
        try {
            ivTbBabyHeader.setEnabled(enabled);
            dlBaby.closeDrawer(Gravity.RIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChildListGetSuccess(ArrayList<LoginBean.ChildListBean> list) {
        // Hides the loading overlay and fills the picker. When the current child id differs from
        // the one saved by the last refresh, the drawer closes and the feed reloads.
        rlTableLoading.setVisibility(View.GONE);
        tableAdapter.setChildren(list);
        if (ChildUtils.getChildList() == null || ChildUtils.getChildList().size() == 0) {
            //没有孩子
            doNoChildEvent();
        } else {
            GlideUtils.setImgWithCache(getActivity(), ChildUtils.getCurChild().getHeadImg(), 40, R.mipmap.person_child_head, ivTbBabyHeader);
            if (curChildId != ChildUtils.getCurChildId()) {
                dlBaby.closeDrawer(Gravity.RIGHT);
                refreshBaby.autoRefresh();
            }
        }
    }

    @Override
    public void onChildListGetSuccess() {
        // No-argument variant: it switches between the has-child and no-child layouts using the
        // cached list.
        if (ChildUtils.getChildList() != null && ChildUtils.getChildList().size() != 0) {
            GlideUtils.setImgWithCache(getActivity(), ChildUtils.getCurChild().getHeadImg(), 40, R.mipmap.person_child_head, ivTbBabyHeader);
            doHasChildEvent();
        } else {
            doNoChildEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner view is null-checked before it is restarted and stopped.
        if (bvBaby != null) {
            bvBaby.start();
        }
        // Reloads the avatar and header badges on every resume, so changes made on other screens
        // are shown.
        GlideUtils.setImgWithCache(getActivity(), ChildUtils.getCurChild().getHeadImg(), 40, R.mipmap.person_child_head, ivTbBabyHeader);
        setNotifyDate();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bvBaby != null) {
            bvBaby.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        if (bvBaby != null) {
            bvBaby.stop();
        }
    }

    @Override
    public void onBannerGetSuccess(List<BannerBean.BannerList> bannerList) {
        // Both branches call doMeasure again because banner visibility changes the height that
        // scrollFlag is built from.
        if (bannerList != null && bannerList.size() > 0) {
            bvBaby.setVisibility(View.VISIBLE);
            setBannerDate(bannerList);
            bvBaby.start();
            doMeasure();
        } else {
            bvBaby.setVisibility(View.GONE);
            bvBaby.stop();
            doMeasure();
        }
    }

    @Override
    public void onCardTimeGetSuccess(long l) {
        // A value of 0 hides the card-expiry banner.
        if (l == 0) {
            dialogRl.setVisibility(View.GONE);
        } else {
            // Converts milliseconds to days. Under 1 day shows 1, and from 1 to under 2 days shows
            // 2. For example, 129,600,000 ms is 1.5 days and shows 2, while 2 days or more hides
            // the banner.
            float s = l / 1000f / 24f / 60f / 60f;
            if (s < 2) {
                if (s <= 1) {
                    //距离小余1天，显示最后一天
                    s = 1;
                } else {
                    //两天内
                    s = 2;
                }
                dialogRl.setBackground(new PackageDrawable().setConer(5).setColor(0x66000000).lock(getActivity()).Package());
                tvDialogBtn.setBackground(new PackageDrawable().setConer(12).setColor(0xFFFFFFFF).lock(getActivity()).Package());
                dialogRl.setVisibility(View.VISIBLE);
                tvDialogContent.setText(String.format("当前有权益卡还剩%d天过期，请及时查看！", (int) s));
                tvDialogBtn.setText("查看");
                tvDialogBtn.setOnClickListener(v -> onVipCardClick(v));
                ivDialog.setOnClickListener(v -> onDialogCloseClick(v));
                dialogRl.setVisibility(View.VISIBLE);
            } else {
                dialogRl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCameraInfoGetSuccess(CameraBean cameraBean) {
        // Only the title marker visibility depends on monitor state. The status is read in the
        // else branch and the value is not used.
        if (cameraBean.isMonitorOpen()) {
            ivFunctionCameraTitle.setVisibility(View.VISIBLE);
        } else {
            cameraBean.getStatus();
            ivFunctionCameraTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraInfoGetSuccessToCamera(CameraBean cameraBean) {
        if (cameraBean.isMonitorOpen()) {
            ivFunctionCameraTitle.setVisibility(View.VISIBLE);
        } else {
            ivFunctionCameraTitle.setVisibility(View.GONE);
        }
        // The camera click path requests camera info with true. This callback updates the marker
        // and then always opens the camera screen.
        ParentRouterHelper.toCamera();
    }

    private void onVipCardClick(View view) {
        ParentRouterHelper.toVipCard(0, 2);
        dialogRl.setVisibility(View.GONE);
        // Closing through either button records the notice as handled through UserHelper.
        UserHelper.getInstance().setNeedShowSegmentNotifyUpdate();
    }


    private void onDialogCloseClick(View view) {
        dialogRl.setVisibility(View.GONE);
        UserHelper.getInstance().setNeedShowSegmentNotifyUpdate();
    }

    @Override
    public void onCardNumGetSuccess(int cardNum, int flag, int position) {
        DialogMulit dialogMulit = new DialogMulit(getActivity());
        // With no cards left the user is offered a purchase, and the first-use flag is set so that
        // later unlocks skip the confirmation.
        if (cardNum == 0) {
            UserHelper.getInstance().setHasShowUseCard();
            dialogMulit.setContent("购买套餐立即生成高光时刻");
            dialogMulit.setCancelText("不用了");
            dialogMulit.setConfirmText("去购买");
            dialogMulit.setOnConfirmListener(() -> ParentRouterHelper.toVipDetail("segment"));
        } else {
            // In this callback flag carries the flows row and position carries the video index,
            // with 4 meaning a standalone video. Once the first-use confirmation has been seen,
            // unlocking starts right away with no dialog.
            if (UserHelper.getInstance().isHasShowUseCard()) {
                if (position == 4) {
                    BabyFeedBean.ListBean.VideosBean videosBean = (BabyFeedBean.ListBean.VideosBean) flows.get(flag);
                    babyPresenter.doUnlockVideo(videosBean.getVideoId() + "", flag, 4);
                } else {
                    BabySegmentBean videosBean = (BabySegmentBean) flows.get(flag);
                    babyPresenter.doUnlockVideo(videosBean.getVideos().get(position).getVideoId() + "", flag, position);
                }
                return;
            } else {
                UserHelper.getInstance().setHasShowUseCard();
                SpannableStringBuilder spanBuilder = SpanUtils.create()
                        .addForeColorSection("生成视频需要消耗一张高光时刻生成卡，当前还剩", Color.parseColor("#000000"))
                        .addForeColorSection(String.format("%d张生成卡", cardNum), Color.parseColor("#FFFFAF02"))
                        .addForeColorSection("，是否立即生成", Color.parseColor("#000000"))
                        .getSpanStrBuilder();
                dialogMulit.setCancelText("取消");
                dialogMulit.setConfirmText("立即生成");
                dialogMulit.setContentSpan(spanBuilder);
                // The first time, a confirmation shows the remaining card count. Confirming calls
                // unlockVideo with the index first and the row second, matching its parameter
                // order.
                dialogMulit.setOnConfirmListener(() -> unlockVideo(position, flag));
            }

        }
        dialogMulit.show();
    }

    @Override
    public void onHandleFailed(String msg, int myRequestId) {
        // Clears the loading overlay and both refresh indicators so a failed request does not
        // leave them spinning.
        showToast(msg);
        rlTableLoading.setVisibility(View.GONE);
        refreshBaby.finishRefresh();
        refreshBaby.finishLoadMore();
    }

    @Override
    public void onFeedLockNumGetSuccess(int normalSegmentCount, int currentSegmentCount) {
        // Both lock views get the same two counts so they stay in step.
        lockView.setCount(normalSegmentCount, currentSegmentCount);
        lockViewTop.setCount(normalSegmentCount, currentSegmentCount);
    }

    @Override
    public void onUnlockVideoSuccess(int flag, int position, int cardNum) {
        showAnim(String.format("生成成功，当前剩余高光时刻生成卡%d张", cardNum), flag);
        // Here flag is the adapter row and position is the video index, with 4 meaning a
        // standalone video. The bean in flowAdapter.items is changed in place, and showAnim
        // redraws that row afterwards.
        if (position != 4) {
            BabySegmentBean segmentBean = (BabySegmentBean) flowAdapter.items.get(flag);
            BabyFeedBean.ListBean.VideosBean videosBean = segmentBean.getVideos().get(position);
            videosBean.setLockStatus(0);
        } else {
            BabyFeedBean.ListBean.VideosBean videosBean = (BabyFeedBean.ListBean.VideosBean) flowAdapter.items.get(flag);
            videosBean.setLockStatus(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToCameraEvent(BabyCameraEvent event) {
        // Reuses the camera click path, which fetches camera info and then navigates.
        rlFunctionCamera.performClick();
    }

    @Override
    public void onAiRedPointGetSuccess(boolean hasRedPoint) {
        ivFunctionAiTitle.setVisibility(hasRedPoint ? View.VISIBLE : View.GONE);
    }

    private void scrollToTop() {
        // Scrolls back to the top, then calls autoRefresh again after an 80 ms delay.
        nestedScrollView.smoothScrollTo(0, 0);
        TimerUtils.doDelay(80, TimeUnit.MILLISECONDS).subscribe(delay -> {
            onDelayedRefresh(delay);
        });
    }

    private void onDelayedRefresh(Long time) throws Exception {
        refreshBaby.autoRefresh();
    }

    private void onNestedScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // While scrollFlag is unmeasured, with a value of 0 or below, the sticky bar stays hidden.
        // After that it shows once scrollY reaches the threshold. For example, with a threshold of
        // 500 px it shows at 500 and hides at 499.
        if (scrollFlag <= 0) {
            screenViewTop.setVisibility(View.GONE);
        } else if (scrollY >= scrollFlag) {
//            滚动超过，显示
            screenViewTop.setVisibility(View.VISIBLE);
        } else {
//      滚动没超过
            screenViewTop.setVisibility(View.GONE);
        }
    }

    private void doMeasure() {
        // Each view is measured with an exact zero width and a height spec of 0, which is
        // UNSPECIFIED, so the measured height is the view's natural height.
        llBabyTopBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), 0);
        screenView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), 0);
        llFunction.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), 0);
        llBanner.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), 0);
        // The sticky bar should appear once the function row and the banner have scrolled past.
        scrollFlag = llFunction.getMeasuredHeight() + llBanner.getMeasuredHeight();
        RelativeLayout.LayoutParams ndvlp = (RelativeLayout.LayoutParams) ndvFlow.getLayoutParams();
        RelativeLayout.LayoutParams rfplp = (RelativeLayout.LayoutParams) rlFeedPlaceHolder.getLayoutParams();
        // Sizes the empty view and the placeholder to fill the screen below the top bar and the
        // filter bar, minus 45 dp. For example, 2400 − 200 − 150 − 135 gives 1915 px at 3x
        // density.
        int h = ScreenInfoUtils.getRealHeight(getActivity()) - llBabyTopBar.getMeasuredHeight() - screenView.getMeasuredHeight() - DisplayUtils.dp2px(getActivity(), 45);
        rfplp.height = ndvlp.height = h;
        ndvFlow.setLayoutParams(ndvlp);
        rlFeedPlaceHolder.setLayoutParams(rfplp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDlEvent(BabyEvent babyEvent) {
        // Shows the placeholder view while the event reports the drawer as open.
        if (babyEvent.isDlOpen) {
            viewPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            viewPlaceHolder.setVisibility(View.GONE);
        }
    }

    /*
    生成的动画
     */
    private void showAnim(String toastText, int flag) {
        // Plays the unlock animation for 2030 ms. Once the delay completes, the animation is
        // hidden, a top toast is shown and the unlocked row is redrawn.
        AnimationDrawable anim = (AnimationDrawable) ivAnim.getDrawable();
        TimerUtils.doDelay(2030, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                // The animation becomes visible as soon as the timer is subscribed, before the
                // delay runs. Failures from start and stop are ignored.
                ivAnim.setVisibility(View.VISIBLE);
                try {
                    anim.start();
                } catch (Exception e) {

                }
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Long aLong) {


            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                try {
                    anim.stop();
                } catch (Exception e) {

                }
                ivAnim.setVisibility(View.GONE);
                ToastFactory.getInstance()
                        .useTopToast()
                        .show(getActivity(), toastText);
                // This redraw makes the row pick up the lock status cleared in
                // onUnlockVideoSuccess.
                flowAdapter.notifyItemChanged(flag);
            }
        });
    }
}
