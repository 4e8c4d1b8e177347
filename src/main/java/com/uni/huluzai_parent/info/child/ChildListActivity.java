/*
 * Lists the parent's children as cards. initView registers the page with EventBus, and initData
 * shows loading and calls ChildUtils.getChildListNet with a success and an error event class. Each
 * subscriber dismisses the loading and attaches the adapter, which reads its rows from ChildUtils.
 * onResume re-reads the cached list, so coming back from a child's detail page shows edits such as
 * a new avatar.
 */
package com.uni.huluzai_parent.info.child;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/parent/info/child/ChildListActivity")
public class ChildListActivity extends BaseActivity {

    private RecyclerView rvChildList;
    private ChildListRvAdapter adapter;

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        vStatus.setBackgroundColor(Color.WHITE);
        tvTitleTb.setTextColor(Color.parseColor("#222222"));
        tvTitleTb.setText("我的宝宝");
        rlTb.setBackgroundColor(Color.WHITE);
        ivLeftTb.setVisibility(View.VISIBLE);
        ivLeftTb.setImageResource(R.mipmap.back_icon);
        ivLeftTb.setOnClickListener(ChildListActivity.this::onBackClick);
        adapter = new ChildListRvAdapter(this);
        rvChildList.setLayoutManager(new LinearLayoutManager(this));
        ChildUtils.getChildListNet(ChildListEvent.class, ChildListErrorEvent.class);
        showLoading();
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; both onChildUpdate subscribers receive events
        // only while registered.
        EventBus.getDefault().register(this);
        userCustomToolBar = true;
        useCustomImm = true;

        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        rvChildList = findViewById(R.id.rv_child_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_list;
    }

    @Override
    public void initBeforeView() {

    }

    /**
     * Attaching the adapter here means nothing shows until the request ends; the rows then show
     * the list the server sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildUpdate(ChildListEvent event) {
        dismissLoading();
        adapter.refresh();
        rvChildList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads rows from ChildUtils each time the page returns to the foreground; adapter is
        // created in initData, so this relies on initData having run first.
        adapter.refresh();
    }

    /**
     * Marker event with no fields; only its type selects which onChildUpdate overload runs.
     */
    public static class ChildListEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildUpdate(ChildListErrorEvent event) {
        // On error the adapter is still attached, so the rows show whatever list ChildUtils
        // already holds.
        dismissLoading();
        rvChildList.setAdapter(adapter);
    }

    public static class ChildListErrorEvent {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
