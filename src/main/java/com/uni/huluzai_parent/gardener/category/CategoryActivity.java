/*
 * Shows one category of a child's videos as a paged list with pull-to-refresh and load-more, and
 * adds a search box for the "班级活动" category. The "type" extra arrives as a title: initView shows
 * it and sets up the screen, then replaces category with the id "2" or "1". initData then uses
 * that id to pick the layout and build the request. Every query goes through one shared
 * GardenerPostBean; the listeners change its page number and search text before calling
 * CategoryPresenter.doGetVideoList. Results come back through onGetVideoListSuccess or
 * onHandleFailed, and GardenerEvent count updates patch the held list in place.
 */
package com.uni.huluzai_parent.gardener.category;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.utils.SoftKeyboardUtil;
import com.uni.baselib.view.RefreshHelper;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.gardener.GardenerBean;
import com.uni.huluzai_parent.gardener.GardenerEvent;
import com.uni.huluzai_parent.gardener.GardenerPostBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/parent/gardener/category/CategoryActivity")
public class CategoryActivity extends BaseActivity implements ICategoryContract.ICategoryView {

    /**
     * Holds the title before initView runs and the category id ("2" or "1") after it, so its
     * meaning depends on where it is read.
     */
    @Autowired(name = "type")
    public String category;

    private ImageView ivBack, ivCateSearch;

    private TextView tvTitle;

    private CardView cvCateEt;

    private RecyclerView rvCate;

    private EditText etCateSearch;

    private SmartRefreshLayout refreshLayoutCate;

    private NoneDataView ndvCate;

    /**
     * Views whose keyboard is hidden by SoftKeyboardUtil; only the search field is added.
     */
    public ArrayList<View> searchViews;

    private RefreshHelper refreshHelper;

    /**
     * The one request object reused by every query, so search text and page number persist between
     * refresh, load-more and search.
     */
    private GardenerPostBean postBean;

    private CategoryAdapter adapter;

    /**
     * The response currently on screen; its list is the same object the adapter displays, so
     * positions from adapter clicks index into it directly.
     */
    private GardenerBean gardenerBean;

    private CategoryPresenter presenter;

    /**
     * Attached only for "班级活动". Every edit, including clearing the field, sends a new request with
     * the current text, from page 1. The clear icon shows only while there is text.
     */
    public BlueTextWatcher searchTextWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            // The watcher is attached in initView before initData creates postBean, so an edit
            // fired in that window is ignored rather than sent.
            if (postBean != null) postBean.getPager().setPageNum(1);
            if (TextUtils.isEmpty(etCateSearch.getText().toString())) {
                ivCateSearch.setVisibility(View.GONE);
                if (postBean != null) {
                    postBean.setSearch("");
                    presenter.doGetVideoList(postBean);
                }

            } else {
                ivCateSearch.setVisibility(View.VISIBLE);
                if (postBean != null) {
                    postBean.setSearch(s.toString());
                    presenter.doGetVideoList(postBean);
                }
            }

        }
    };

    /**
     * The keyboard search key hides the keyboard and queries with the field text from page 1. It
     * also switches the empty notice to the no-result text.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    SoftKeyboardUtil.hideSoftKeyboard(CategoryActivity.this, searchViews);
                    postBean.setSearch(etCateSearch.getText().toString());
                    postBean.getPager().setPageNum(1);
                    presenter.doGetVideoList(postBean);
                    ndvCate.setNoticeString("无搜索结果");
                    return true;
            }
            return false;
        }
    };

    /**
     * Tapping the clear icon empties the field and reloads from page 1.
     */
    public View.OnClickListener searchClickListener = view -> {
        clearSearch(view);
    };

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new CategoryPresenter();
    }

    @Override
    public void initData() {
        // Hides the keyboard so it does not open on entry.
        SoftKeyboardUtil.hideSoftKeyboard(this, searchViews);

        postBean = new GardenerPostBean();

        // Paging starts at page 1 with 10 items per page; load-more and failure handling adjust
        // pageNum from here.
        GardenerPostBean.PagerBean pagerBean = new GardenerPostBean.PagerBean();
        pagerBean.setPageNum(1);
        pagerBean.setPageSize(10);


        postBean.setPager(pagerBean);
        // The current child id is sent as a string.
        postBean.setChildId(ChildUtils.getCurChildId() + "");
        postBean.setCategory(category);

        presenter.doGetVideoList(postBean);

        // This reads category as the id, so it depends on initView having already run. For "班级活动"
        // the id is "2", which gives view type 0 (the gardener item layout) in a two-column grid;
        // any other title gives "1", view type 1 and a single-column list.
        adapter = new CategoryAdapter(CategoryActivity.this, category.equals("2") ? 0 : 1);

        rvCate.setLayoutManager(category.equals("2") ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));

        rvCate.setAdapter(adapter);

        refreshLayoutCate.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page. If the request fails, onHandleFailed steps pageNum back;
                // for example, a failed page 3 returns it to 2, so the next load-more asks for
                // page 3 again.
                postBean.getPager().setPageNum((postBean.getPager().getPageNum()) + 1);
                presenter.doGetVideoList(postBean);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down keeps the current search text and reloads from the first page.
                postBean.getPager().setPageNum(1);
                presenter.doGetVideoList(postBean);
            }
        });

        adapter.setOnHolderClick(position -> {
            openVideoGrowth(position);
        });
    }


    @Override
    public void initView() {
        userCustomToolBar = true;
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        searchViews = new ArrayList<>();

        ivBack = findViewById(R.id.iv_vt_left);
        ivBack.setImageResource(R.mipmap.album_back);

        cvCateEt = findViewById(R.id.cv_cate_et);

        etCateSearch = findViewById(R.id.et_cate_search);
        etCateSearch.setOnEditorActionListener(editorActionListener);
        searchViews.add(etCateSearch);

        ivCateSearch = findViewById(R.id.iv_cate_search);

        ndvCate = findViewById(R.id.ndv_cate);

        refreshLayoutCate = findViewById(R.id.refresh_layout_cate);

        rvCate = findViewById(R.id.rv_cate);

        ivBack.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tv_vt_title);

        ivBack.setOnClickListener(v -> onBackClick(v));
        // Set while category still holds the title, before it is replaced below.
        tvTitle.setText(category);

        // Only this category gets the search box, the text watcher and the clear icon.
        if (category.equals("班级活动")) {
            cvCateEt.setVisibility(View.VISIBLE);
            etCateSearch.addTextChangedListener(searchTextWatcher);
            ivCateSearch.setOnClickListener(searchClickListener);
        }

        if (category.equals("我的视频"))
            ndvCate.setNoticeString("本宝宝暂无剪辑视频哦");
        else ndvCate.setNoticeString("本宝宝暂无拍摄视频哦");

        // The title passed in as "type" is replaced by the category id sent to the server
        if (category.equals("班级活动"))
            category = "2";
        else category = "1";

        refreshHelper = new RefreshHelper();
    }

    private void openVideoGrowth(int position) {
        // Sends the video id as a string together with the category id, not the title.
        ParentRouterHelper.toVideoV2(gardenerBean.getList().get(position).getVideoId() + "", category);
    }


    /**
     * Runs on the main thread. It finds the first held item whose video id, compared as a string,
     * matches the event, then updates its count and the single matching row. Nothing happens if no
     * item matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoNum(GardenerEvent event) {
        int indexS = -1;

        for (GardenerBean.ListBean item : gardenerBean.getList())
            if (("" + item.getVideoId()).equals(event.getVideoId())) {
                indexS = gardenerBean.getList().indexOf(item);
                break;
            }

        if (indexS < 0) return;

        gardenerBean.getList().get(indexS).setCountNum(event.getNum());

        adapter.setNum(gardenerBean.getList().get(indexS), indexS);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void clearSearch(View v) {
        SoftKeyboardUtil.hideSoftKeyboard(this, searchViews);
        // On the "班级活动" screen, setting the text here also fires searchTextWatcher.
        etCateSearch.setText("");
        postBean.setSearch("");
        postBean.getPager().setPageNum(1);
        // SmartRefreshLayout's autoRefresh shows the refresh header and calls onRefresh, which
        // requests page 1 with the search text now empty.
        refreshLayoutCate.autoRefresh();

        ndvCate.setNoticeString("暂无数据");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetVideoListSuccess(GardenerBean bean) {
        // RefreshHelper gets the returned list and the page that was requested, and calls back one
        // of the branches below. A new listener is set on each response so that it captures this
        // bean.
        refreshHelper.setList(bean.getList());
        refreshHelper.setPage(postBean.getPager().getPageNum());
        refreshHelper.setSwitchListener(new RefreshHelper.SwitchListener() {
            @Override
            public void onFirstPageWithDate() {
                ndvCate.setVisibility(View.GONE);
                rvCate.setVisibility(View.VISIBLE);
                // A first page replaces the held response, so a refresh or a new search drops the
                // earlier pages.
                gardenerBean = bean;
                adapter.setVideoList(gardenerBean.getList());
            }

            @Override
            public void onFirstPageWithNoDate() {
                // category already holds the id here, so the original title is checked
                if (tvTitle.getText().toString().equals("我的视频"))
                    ndvCate.setNoticeString("本宝宝暂无剪辑视频哦");
                else ndvCate.setNoticeString("本宝宝暂无拍摄视频哦");

                ndvCate.setVisibility(View.VISIBLE);
                rvCate.setVisibility(View.GONE);
            }

            @Override
            public void onMorePageWithDate() {
                // Later pages are appended into the held list, which the adapter and the click and
                // event lookups all share.
                gardenerBean.getList().addAll(bean.getList());
                adapter.setVideoList(gardenerBean.getList());
            }

            @Override
            public void onMorePageWithNoDate() {

            }
        });
        // Ends the refresh or load-more animation on the layout.
        refreshHelper.finishLoading(refreshLayoutCate);
    }

    @Override
    public void onHandleFailed(String msg, int lastError) {
        // Both animations are stopped, because the failed request may have come from either a
        // pull-down or a load-more.
        refreshLayoutCate.finishLoadMore(false);
        refreshLayoutCate.finishRefresh();
        if (postBean.getPager().getPageNum() > 1) {
            postBean.getPager().setPageNum(postBean.getPager().getPageNum() - 1);
        }

        // When the parent has no linked child, the list is cleared and a notice replaces it. Any
        // other error only shows the message as a toast.
        if (lastError == BaseHttpException.PARENT_NO_RELATION) {
            adapter.setVideoList(null);
            ndvCate.setVisibility(View.VISIBLE);
            ndvCate.setNoticeString("请联系老师关联宝宝");
            rvCate.setVisibility(View.GONE);

        } else
            showToast(msg);
    }
}
