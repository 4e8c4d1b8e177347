/*
 * Lists the user's growth albums with pull-to-refresh, lets locked albums be unlocked, and opens
 * unlocked ones in the web page screen. Every refresh, including the automatic one started in
 * initData, calls GrowthListPresenter.doGetList. The result arrives in onListGetSuccess, which
 * either rebuilds the adapter or shows the empty view. Unlocking goes through presenter.doUnlock.
 * onUnlockSuccess then reloads the list and posts a GrowSingleEvent, which GrowthSingleActivity
 * handles by reloading its album. A failure stops both the refresh animation and the loading
 * indicator.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.growthalbum.v2.GrowSingleEvent;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthListBean;
import com.uni.huluzai_parent.growthalbum.v2.presenter.GrowthListPresenter;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/growth/v2/GrowthListActivity")
public class GrowthListActivity extends BaseActivity implements IGrowthListContract.IGrowthListView {
    private GrowthListPresenter presenter;
    private ToolBarView tbvGrowList;
    private NoneDataView ndvGrowList;
    private SmartRefreshLayout refreshGrowList;
    private RecyclerView rvGrowList;
    /**
     * presenter is still null when this field is initialised. The method reference reads it only
     * when a refresh fires, which happens after initBeforeView has created it.
     */
    public OnRefreshListener refreshListener = this::loadList;
    private void goBack() {
        finish();
    }
    private void loadList(RefreshLayout refreshLayout) {
        presenter.doGetList();
    }
    @Override
    public void initBeforeView() {
        presenter = new GrowthListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_list;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initData() {
        rvGrowList.setLayoutManager(new LinearLayoutManager(this));
        // autoRefresh triggers the listener registered in initView, which performs the first load.
        // The listener therefore has to be set before this runs.
        refreshGrowList.autoRefresh();
    }

    @Override
    public void initView() {

        tbvGrowList = findViewById(R.id.tbv_grow_list);
        ndvGrowList = findViewById(R.id.ndv_grow_list);
        refreshGrowList = findViewById(R.id.refresh_grow_list);
        rvGrowList = findViewById(R.id.rv_grow_list);
        tbvGrowList.setBackEvent(this::goBack);
        refreshGrowList.setOnRefreshListener(refreshListener);

    }

    @Override
    public void onHandleFailed(String msg, int status) {
        super.onHandleFailed(msg, status);
        // Both indicators are ended here so a failed request does not leave a spinner running.
        dismissLoading();
        refreshGrowList.finishRefresh();
    }

    @Override
    public void onListGetSuccess(List<GrowthListBean> list) {
        // The refresh is finished before branching, so it ends for empty and non-empty results
        // alike.
        refreshGrowList.finishRefresh();
        // A null list and an empty list are treated the same: the list is hidden and the empty
        // view shown.
        if(list==null||list.size()==0){
            rvGrowList.setVisibility(View.GONE);
            ndvGrowList.setVisibility(View.VISIBLE);
        }else {
            rvGrowList.setVisibility(View.VISIBLE);
            ndvGrowList.setVisibility(View.GONE);
            // A new adapter is built on every successful load, replacing the old one. All item
            // state therefore comes from the latest list only.
            rvGrowList.setAdapter(new BaseQuickAdapter<GrowthListBean, BaseViewHolder>(R.layout.item_grow_list, list) {
                private void unlock(GrowthListBean bean , View view){
                    // The album id is sent as a string, for example 42 becomes "42".
                    presenter.doUnlock(bean.getId()+"");
                }
                @Override
                public void convert(BaseViewHolder helper, GrowthListBean item) {
                    GlideUtils.setImg(GrowthListActivity.this,item.getFirstPageUrl(),
                            R.mipmap.app_pic_image_placeholder_s,(ImageView) helper.getView(R.id.iv_item_grow_list));
                    helper.setText(R.id.tv_item_grow_list_name,item.getName());
                    // lockStatus 1 shows the unlock label and the overlay view; any other value
                    // hides both.
                    helper.setVisible(R.id.tv_item_grow_list,item.getLockStatus()==1);
                    helper.setVisible(R.id.view_item_grow_list,item.getLockStatus()==1);
                    ((TextView)helper.getView(R.id.tv_item_grow_list)).setOnClickListener(View->unlock(item,View));
                    ((ImageView)helper.getView(R.id.iv_item_grow_list)).setOnClickListener(view->{
                        // Only lockStatus 0 opens the album. A tap on an album with lockStatus 1
                        // does nothing.
                        if(item.getLockStatus()==0){

                            // Opened from the list, the web page shows the share icon.
                            ParentRouterHelper.toGrowthH5(true ,item.getName(),item.getUrl(),item.getId()+"");

                        }
                    });
                }
            });
        }
    }

    @Override
    public void onUnlockSuccess() {
        presenter.doGetList();
        // Lets the single-album screen reload so it reflects the unlock made here.
        EventBus.getDefault().post(new GrowSingleEvent());
    }
}
