/*
 * Shows one sender's messages for the current child as a paged list with pull-to-refresh and
 * load-more. initView finds the views and attaches the refresh listener. initData builds the query
 * map and the adapter, and then calls autoRefresh, so it needs initView to have run first. Each
 * request goes through the presenter, and its result comes back through onMessageDetail or
 * onHandleFailed. The pageNum value in queryMap is state shared by these paths: load-more raises
 * it before the request, and a failed request lowers it again.
 */
package com.uni.huluzai_parent.message.detail;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.okhttp.BaseHttpException;
import com.uni.baselib.view.RefreshHelper;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/message/detail/MessageDetailActivity")
public class MessageDetailActivity extends BaseActivity implements IMessageDetail.IMessageDetailView {

    private ToolBarView tbv;

    private SmartRefreshLayout refreshMessageDetail;
    private RecyclerView rvMessageDetail;
    private NoneDataView ndv;

    private MessageDetailPresenter presenter;
    /**
     * Request parameters shared by refresh, load-more and failure handling. pageNum always holds
     * the page most recently requested.
     */
    private HashMap<String, Integer> queryMap;
    /**
     * The first non-empty page's reply, kept so that later pages can be appended to its records
     * list. It stays null until such a page arrives.
     */
    private MessageDetailWrapBean messageDetailWrapBean;

    private MessageDetailAdapter adapter;
    private RefreshHelper helper;

    /**
     * Filled from the intent extra of the same name. The value 3 selects the system-notice title
     * and row layout; any other value selects the user-message ones.
     */
    @Autowired(name = "sendId")
    public int sendId;

    /**
     * Asks the main screen to switch to page 0 through the event bus, then closes this screen.
     */
    private void navigateHome(int type) {
        EventBus.getDefault().post(new MainNavigationEvent().setPage(0));
        finish();
    }

    private void goBack() {
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new MessageDetailPresenter();
    }

    @Override
    public void initData() {
        helper = new RefreshHelper();

        queryMap = new HashMap<>();
        queryMap.put("childId", ChildUtils.getCurChildId());
        queryMap.put("sendId", sendId);
        // Pages hold ten rows, and requests start from page 1.
        queryMap.put("pageSize", 10);
        queryMap.put("pageNum", 1);

        adapter = new MessageDetailAdapter();

        // The adapter chooses its row layout from sendId, so sendId must be set before the adapter
        // creates any rows.
        adapter.setSendId(sendId);

        // A click on a system row's bottom bar reports 0 or 1, and both values lead to
        // navigateHome.
        adapter.setIntListener(i -> navigateHome(i[0]));

        rvMessageDetail.setLayoutManager(new LinearLayoutManager(this));

        rvMessageDetail.setAdapter(adapter);

        // Fires onRefresh, which sends the first request for page 1.
        refreshMessageDetail.autoRefresh();
    }

    @Override
    public void initView() {
        tbv = findViewById(R.id.tbv_message_detail);
        ndv = findViewById(R.id.ndv_message_detail);
        refreshMessageDetail = findViewById(R.id.refresh_message_detail);
        rvMessageDetail = findViewById(R.id.rv_message_detail);

        refreshMessageDetail.setOnRefreshLoadMoreListener(loadMoreListener);

        // sendId 3 gives the system-notice title; any other value gives the relatives' message
        // title.
        tbv.setConfig(new ToolBarView.ToolbarConfig().setTitle(sendId == 3 ? "系统通知" : "亲友藤消息", Color.BLACK));
        tbv.setBackEvent(this::goBack);
    }

    @Override
    public void onHandleFailed(String string, int code) {
        refreshMessageDetail.finishRefresh();
        refreshMessageDetail.finishLoadMore();
        // A failed load-more had already raised pageNum, so the value is stepped back. For
        // example, if page 3 fails, pageNum returns to 2 and the next load-more asks for page 3
        // again. A failed page-1 request leaves pageNum at 1.
        if (queryMap.get("pageNum") > 1) {
            queryMap.put("pageNum", queryMap.get("pageNum") - 1);
        }
        // A parent who is not linked to a child sees this notice in the empty-state view instead
        // of a toast.
        if (code == BaseHttpException.PARENT_NO_RELATION) {
            ndv.setNoticeString("请联系老师关联宝宝");
        } else {
            showToast(string);
        }
    }

    @Override
    public void onMessageDetail(MessageDetailWrapBean messageDetailWrapBean) {
        // The page just requested, the page size and the returned rows are passed to
        // RefreshHelper, which decides which listener branch below applies.
        helper.setPage(queryMap.get("pageNum"));
        helper.setSize(queryMap.get("pageSize"));
        helper.setList(messageDetailWrapBean.getRecords());
        helper.setSwitchListener(new RefreshHelper.SwitchListener() {

            @Override
            public void onFirstPageWithDate() {
                // The stored reply is the same object whose list the adapter now displays. Later
                // pages are appended to that list in place.
                MessageDetailActivity.this.messageDetailWrapBean = messageDetailWrapBean;
                adapter.setMessages(messageDetailWrapBean.getRecords());
                ndv.setVisibility(View.GONE);
                rvMessageDetail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFirstPageWithNoDate() {
                ndv.setVisibility(View.VISIBLE);
                ndv.setNoticeString("暂无消息");
                rvMessageDetail.setVisibility(View.GONE);
            }

            @Override
            public void onMorePageWithDate() {
                // Without a stored first page there is no list to extend, so the extra page is
                // dropped.
                if (MessageDetailActivity.this.messageDetailWrapBean == null)
                    return;
                // Appends the new rows in place, then passes the same list to the adapter again so
                // the whole list is redrawn.
                MessageDetailActivity.this.messageDetailWrapBean.getRecords().addAll(messageDetailWrapBean.getRecords());
                adapter.setMessages(MessageDetailActivity.this.messageDetailWrapBean.getRecords());
            }

            @Override
            public void onMorePageWithNoDate() {
            }

        });
        helper.finishLoading(refreshMessageDetail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    public OnRefreshLoadMoreListener loadMoreListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page number is raised before the request; onHandleFailed reverses the increase
            // if the request fails.
            queryMap.put("pageNum", queryMap.get("pageNum") + 1);
            presenter.doGetMessageDetail(queryMap);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh always restarts at page 1. The first-page branch then replaces the stored
            // reply and the adapter's list.
            queryMap.put("pageNum", 1);
            presenter.doGetMessageDetail(queryMap);
        }

    };

}
