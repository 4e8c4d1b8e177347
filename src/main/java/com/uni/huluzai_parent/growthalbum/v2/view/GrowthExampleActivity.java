/*
 * Shows a sample growth album: the cover image and name of the injected GrowthSingleBean. Tapping
 * the cover opens the sample's web page. initData reads views found in initView, so initView has
 * to run first. It also reads singleBean directly, so the screen depends on being launched with
 * that extra. No presenter is involved.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;

@Route(path = "/growth/v2/GrowthExampleActivity")
public class GrowthExampleActivity extends BaseActivity {

    private ToolBarView tbvGrowReload;
    private LinearLayout llGrowReloadCenter;
    @Autowired(name = "singleBean")
    public GrowthSingleBean singleBean;
    private TextView tvGrowExampleContent;
    private ImageView videoGrowReload;
    private TextView tvGrowthSingle;

    private void openSample(View view){
        // Opens the web screen with the share button hidden and a fixed sample title. It passes
        // the bean's url and its numeric id turned into a string by concatenation.
        ParentRouterHelper.toGrowthH5(false,"成长相册样例",singleBean.getUrl(),singleBean.getId()+"");
    }
    private void goBack(){
        finish();
    }
    @Override
    public void initBeforeView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_example;
    }

    @Override
    public void initData() {
        Glide.with(this).load(singleBean.getFirstPageUrl()).into(videoGrowReload);
        // The cover image doubles as the button that opens the sample page.
        videoGrowReload.setOnClickListener(this::openSample);
        tvGrowExampleContent.setText(singleBean.getName());
    }

    @Override
    public void initView() {
        tbvGrowReload = findViewById(R.id.tbv_grow_reload);
        llGrowReloadCenter = findViewById(R.id.ll_grow_reload_center);
        tvGrowExampleContent = findViewById(R.id.tv_grow_example_content);
        videoGrowReload = findViewById(R.id.video_grow_reload);
        tvGrowthSingle = findViewById(R.id.tv_growth_single);
        // The toolbar's back action simply closes this screen.
        tbvGrowReload.setBackEvent(this::goBack);
    }

    @Override
    public BasePresenter getPresenter() {
        // Returning null means this screen has no presenter attached.
        return null;
    }
}
