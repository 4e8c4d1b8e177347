/*
 * Shows the current child's collected videos in a swipeable list with pull-to-refresh and
 * load-more. initView binds the views, initBeforeView creates the presenter and adapter, and
 * initData wires the listeners and sends the first page request, so the views must be bound before
 * initData runs. Paging state lives in postBean, which load-more, refresh and restart change
 * before each presenter request, and list failures roll it back. Loaded items live in collectBean,
 * whose list the adapter shares, so removing a row after an uncollect updates both.
 */
package com.uni.huluzai_parent.collect;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.view.RefreshHelper;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.gardener.GardenerPostBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * @Decription 收藏Activity
 **/
@Route(path = "/parent/collect/CollectActivity")
public class CollectActivity extends BaseActivity implements ICollectContract.ICollectView {

    private ToolBarView tbv;
    private NoneDataView ndvCollect; // 无数据显示布局
    private SmartRefreshLayout refreshLayoutCollect;// 刷新布局控件
    private SwipeRecyclerView rvCollect;// 侧滑删除Rv

    // Adapter
    private CollectRvAdapter adapter;

    // 逻辑层
    private CollectPresenter presenter;

    // 详情bean
    private CollectBean collectBean;

    // 获取收藏列表incoming
    private GardenerPostBean postBean;

    // 刷新帮助类
    private RefreshHelper refreshHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        refreshHelper = new RefreshHelper();// 刷新帮助类
        presenter = new CollectPresenter();// 逻辑层
        adapter = new CollectRvAdapter(this);// 适配器
    }

    @Override
    public void initData() {

        refreshLayoutCollect.setOnRefreshLoadMoreListener(refreshLoadMoreListener);// 刷新加载回调
        rvCollect.setSwipeMenuCreator(swipeMenuCreator);// menuCreator侧滑样式
        rvCollect.setOnItemMenuClickListener(itemMenuClickListener);// item菜单点击
        rvCollect.setLayoutManager(new LinearLayoutManager(this)); //布局管理器
        rvCollect.setAdapter(adapter); // 设置适配器
        adapter.setOnHolderClick(holderClickListener); // 点击事件

        // The request object is built once and reused for every load. Page size stays 10, and
        // later calls change only pageNum. Category and search are empty strings, and the child id
        // becomes a string by appending it to an empty one.
        postBean = new GardenerPostBean();//初始化入参
        GardenerPostBean.PagerBean pagerBean = new GardenerPostBean.PagerBean();
        pagerBean.setPageSize(10);
        pagerBean.setPageNum(1);
        postBean.setPager(pagerBean);
        postBean.setCategory("");
        postBean.setSearch("");
        postBean.setChildId(ChildUtils.getCurChildId() + "");// 当前小孩ID
        // 首次请求收藏列表
        presenter.getCollectList(postBean);
    }

    @Override
    public void initView() {
        tbv = findViewById(R.id.tbv_collect);// 标题布局
        ndvCollect = findViewById(R.id.ndv_collect);// 无数据显示布局
        refreshLayoutCollect = findViewById(R.id.refresh_layout_collect);// 刷新布局
        rvCollect = findViewById(R.id.rv_collect);// rv

        tbv.setBackEvent(this::onBackClick);// 返回事件
    }


    //==============================ICollectView==============================


    /**
     * @description 获取收藏列表成功
     */
    @Override
    public void onCollectListGetSuccess(CollectBean bean) {
        // RefreshHelper gets the returned items and the page number that was requested. The switch
        // listener below then handles a first-page result and a later-page result separately, each
        // with or without items.
        refreshHelper.setList(bean.getList());
        refreshHelper.setPage(postBean.getPager().getPageNum());
        refreshHelper.setSwitchListener(new RefreshHelper.SwitchListener() {
            @Override
            public void onFirstPageWithDate() {
                // A first page replaces collectBean outright, and its list becomes the adapter's
                // backing list, so refresh and restart drop any earlier pages.
                collectBean = bean;
                rvCollect.setVisibility(View.VISIBLE);
                ndvCollect.setVisibility(View.GONE);
                adapter.setList(collectBean.getList());
            }

            @Override
            public void onFirstPageWithNoDate() {
                ndvCollect.setVisibility(View.VISIBLE);
                rvCollect.setVisibility(View.GONE);
            }

            @Override
            public void onMorePageWithDate() {
                // Later pages are appended to the list kept from the first page, which the adapter
                // already holds. This needs an earlier first page to have set collectBean.
                collectBean.getList().addAll(bean.getList());
                adapter.setList(collectBean.getList());
            }

            @Override
            public void onMorePageWithNoDate() {
            }
        });
        // Ends the refresh or load-more animation on the layout once the result has been handled.
        refreshHelper.finishLoading(refreshLayoutCollect);
    }

    /**
     * @description 请求失败
     */
    @Override
    public void onHandleFailed(String msg, int code) {
        // Code 0 marks a failed list request, so the page counter that load-more raised is taken
        // back. For example, a failed request for page 3 leaves pageNum at 2, and the next
        // load-more asks for page 3 again. Uncollect failures use code 1 and leave paging alone.
        if (code == 0 && postBean.getPager().getPageNum() > 1) {
            postBean.getPager().setPageNum(postBean.getPager().getPageNum() - 1);
        }
        // Both finish calls run because the failure can come from either a refresh or a load-more.
        refreshLayoutCollect.finishLoadMore();
        refreshLayoutCollect.finishRefresh();
        showToast(msg);
    }

    /**
     * @description 取消收藏成功
     */
    @Override
    public void onCollectCancelSuccess(int position) {
        // notifySingle removes the row from the adapter's list, which is the same object as
        // collectBean's list. The size check here therefore sees the removal and shows the empty
        // view once the last item is gone.
        adapter.notifySingle(position);
        if (collectBean.getList().size() == 0) {
            ndvCollect.setVisibility(View.VISIBLE);
            rvCollect.setVisibility(View.GONE);
        }
    }

    //==============================ICollectView==============================

    //==============================Private==============================

    /**
     * @description 返回事件
     */
    private void onBackClick() {
        finish();
    }

    public OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page counter moves forward before the request; a failed list request moves it
            // back in onHandleFailed.
            postBean.getPager().setPageNum(postBean.getPager().getPageNum() + 1);
            presenter.getCollectList(postBean);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh restarts paging at page 1, and that result replaces the whole list.
            postBean.getPager().setPageNum(1);
            presenter.getCollectList(postBean);
        }
    };

    public OnItemMenuClickListener itemMenuClickListener = (menuBridge, adapterPosition) -> cancelCollectFromMenu(menuBridge, adapterPosition);

    private void cancelCollectFromMenu(SwipeMenuBridge menuBridge, int adapterPosition) {
        // The swiped row's position goes out with the request and comes back in
        // onCollectCancelSuccess, which removes that same row.
        menuBridge.closeMenu();
        presenter.deCollect(ChildUtils.getCurChildId() + "", collectBean.getList().get(adapterPosition).getVideoId() + "", "取消收藏", adapterPosition);
    }

    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> createSwipeMenu(leftMenu, rightMenu, viewType);

    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // 取消收藏菜单项
        SwipeMenuItem cancelCollectItem = new SwipeMenuItem(CollectActivity.this);
        RelativeLayout itemRoot = new RelativeLayout(CollectActivity.this);
        cancelCollectItem.setText("取消\n收藏").setTextSize(12).setTextColor(Color.parseColor("#8A96A3"));
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(CollectActivity.this, 60), DisplayUtils.dp2px(CollectActivity.this, 60));
        btnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView btn = new TextView(CollectActivity.this);
        btn.setText("取消\n收藏");
        btn.setTextSize(12);
        btn.setGravity(Gravity.CENTER);
        btn.setBackground(getResources().getDrawable(R.mipmap.collect_swip));
        btn.setTextColor(Color.parseColor("#8A96A3"));
        btn.setLayoutParams(btnLp);
        itemRoot.addView(btn);
        itemRoot.setOnClickListener(v -> onCancelCollectClick(viewType, v));
        // The menu item is a 60dp square with the swipe background, added on the right side of
        // each row.
        cancelCollectItem.setBackground(R.mipmap.collect_swip).setWidth(DisplayUtils.dp2px(CollectActivity.this, 60)).setHeight(DisplayUtils.dp2px(CollectActivity.this, 60));
        rightMenu.addMenuItem(cancelCollectItem); // 在Item右侧添加一个菜单。
    }

    /**
     * @description 取消收藏点击事件
     */
    private void onCancelCollectClick(int position, View v) {
        presenter.deCollect(ChildUtils.getCurChildId() + "", collectBean.getList().get(position).getVideoId() + "", "取消收藏", position);
    }

    /**
     * @description 条目点击事件
     */
    public CollectRvAdapter.OnHolderClick holderClickListener = new CollectRvAdapter.OnHolderClick() {
        @Override
        public void onClick(int viewType) {
            // The argument holds the list position passed by the adapter's onItemClick. The video
            // id and category code are turned into strings for the route.
            ParentRouterHelper.toVideoV2(collectBean.getList().get(viewType).getVideoId() + "", collectBean.getList().get(viewType).getCategoryCode() + "");
        }
    };

    @Override
    public void onRestart() {
        super.onRestart();
        // Each return to this screen reloads from page 1, replacing the shown list with fresh
        // data.
        postBean.getPager().setPageNum(1);
        presenter.getCollectList(postBean);
    }
}
