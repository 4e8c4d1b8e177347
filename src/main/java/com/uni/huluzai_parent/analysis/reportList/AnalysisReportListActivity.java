/*
 * Shows the AI observer report list for the current child and drives the presenter that fetches
 * it. The list is reloaded on every resume, on pull-to-refresh and after an unlock completes, and
 * each result replaces the adapter's data. Tapping a locked row goes through the adapter's int
 * listener to onReportSelected, which asks the presenter to check the redeem card count before
 * unlocking. Pausing the screen posts a BabyAiRedPointEvent on EventBus.
 */
package com.uni.huluzai_parent.analysis.reportList;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.baby.BabyAiRedPointEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@Route(path = "/parent/analysis/reportList/AnalysisReportListActivity")
public class AnalysisReportListActivity extends BaseActivity implements IAnalysisReportListContract.IAnalysisReportListView {

    private TextView tvTitle;
    private TextView functionClosed;
    private RelativeLayout rlToolbar;
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView reportRecycler;
    private NoneDataView noneDataView;
    private AnalysisReportListPresenter presenter;
    private AnalysisReportListAdapter adapter;

    private void onBackClick(final View view) {
        finish();
    }

    /**
     * position is the array the adapter's listener delivers; only its first entry is read, as an
     * index into the list captured in onUpdateSuccess, which is the same list the adapter was
     * given.
     */
    private void onReportSelected(final List list, final int[] position) {
        presenter.doGetCardNum(((AnalysisReportBean) list.get(position[0])).getReportId());
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        // Created before the views are set up, so getPresenter has an instance to return.
        presenter = new AnalysisReportListPresenter();
    }

    @Override
    public void initData() {
        // The no-data view shows until the first onUpdateSuccess sets the real state.
        reportRecycler.setVisibility(View.GONE);
        noneDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        useCustomImm = true;
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        rlToolbar = (RelativeLayout) findViewById(R.id.rl_vt);
        tvTitle = (TextView) findViewById(R.id.tv_vt_title);
        ivBack = (ImageView) findViewById(R.id.iv_vt_left);
        tvRightTb = (TextView) findViewById(R.id.tv_vt_right);
        findViewById(R.id.v_status).setBackgroundColor(Color.WHITE);
        ivBack.setVisibility(View.VISIBLE);
        rlToolbar.setBackgroundColor(Color.WHITE);
        ivBack.setImageResource(R.mipmap.ic_actionbar_back);
        tvTitle.setText("AI观察师");
        tvTitle.setTextColor(Color.parseColor("#FF222222"));
        ivBack.setOnClickListener(view -> {
            onBackClick(view);
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_report);
        reportRecycler = (RecyclerView) findViewById(R.id.report_list_recycler);
        noneDataView = (NoneDataView) findViewById(R.id.report_none);
        functionClosed = (TextView) findViewById(R.id.function_closed);
        Drawable drw_top = getResources().getDrawable(R.mipmap.ndv_nodata);
        noneDataView.setImageResource(drw_top);

        // Only pull-to-refresh is used; load-more is off because the whole list arrives in one
        // request with no page parameter.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                presenter.getData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reportRecycler.setLayoutManager(linearLayoutManager);
        adapter = new AnalysisReportListAdapter();
        reportRecycler.setAdapter(adapter);
    }

    @Override
    public void onHandleFailed(String msg, int code) {
        super.onHandleFailed(msg, code);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posted on each pause, so listeners of BabyAiRedPointEvent can update their red point
        // after reports may have been read here.
        EventBus.getDefault().post(new BabyAiRedPointEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first start and the return from a report detail,
        // so read and lock states stay current.
        presenter.getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_analysis_report_list;
    }

    @Override
    public void onUnlockSuccess() {
        // Refetches instead of editing the row locally, so the unlocked row takes its lock status
        // and URL from the server.
        presenter.getData();
    }

    @Override
    public void onUpdateSuccess(final List<AnalysisReportBean> list) {
        // Ends any pull-to-refresh in progress before the new data is shown.
        refreshLayout.finishRefresh();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        // The listener is replaced on each update so that it captures this list, keeping adapter
        // positions and list indexes in step.
        adapter.setBaseIntListener(position -> {
            onReportSelected(list, position);
        });
        // A null list shows the function-closed text; an empty list, which the presenter also
        // sends on a failed request, shows the no-data view; anything else shows the recycler. A
        // failed request therefore gives size 0 and the no-data view, not function-closed.
        if (list == null) {
            functionClosed.setVisibility(View.VISIBLE);
            noneDataView.setVisibility(View.GONE);
            reportRecycler.setVisibility(View.GONE);
        } else {
            if (list.size() == 0) {
                noneDataView.setVisibility(View.VISIBLE);
                reportRecycler.setVisibility(View.GONE);
                functionClosed.setVisibility(View.GONE);
            } else {
                noneDataView.setVisibility(View.GONE);
                reportRecycler.setVisibility(View.VISIBLE);
                functionClosed.setVisibility(View.GONE);
            }
        }
    }

}
