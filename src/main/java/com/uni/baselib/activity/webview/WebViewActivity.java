/*
 * Shows a web page in a WebView under a title bar from its own layout, using the url and title
 * fields that routing filled in. initView looks up the views and makes the back icon finish the
 * page. initData clears the cache, sets the title, configures the WebView and loads the page.
 * userCustomToolBar stays false, so BaseActivity skips its status-bar sizing here.
 */
package com.uni.baselib.activity.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.uni.baselib.R;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;

@Route(path = "/base/activity/webview/WebViewActivity")
public class WebViewActivity extends BaseActivity {
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;

    /**
     * This private field has the same name as BaseActivity.vStatus, so the lookup in initView
     * fills this field and leaves the base field untouched.
     */
    private View vStatus;
    private RelativeLayout rlVt;
    private ImageView ivVtLeft;
    private TextView tvVtTitle;
    private ImageView ivAboutBack;
    private WebView wvWebview;


    @Override
    public void initBeforeView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        vStatus = findViewById(R.id.v_status);
        rlVt = (RelativeLayout) findViewById(R.id.rl_vt);
        ivVtLeft = (ImageView) findViewById(R.id.iv_vt_left);
        tvVtTitle = (TextView) findViewById(R.id.tv_vt_title);
        ivAboutBack = (ImageView) findViewById(R.id.iv_about_back);
        wvWebview = (WebView) findViewById(R.id.wv_webview);
        // 返回
        ivVtLeft.setOnClickListener(this::onBackClick);
        initToolBar();
    }

    private void initToolBar() {
        ivVtLeft.setImageResource(R.mipmap.album_back);
    }

    @Override
    public void initData() {
        wvWebview.clearCache(true);
        // title already holds the routed extra, because inject runs in onCreate before initData.
        tvVtTitle.setText(title);
        WebSettings webSettings = wvWebview.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setAllowFileAccess(true);
        wvWebview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Releases the WebView before the base teardown, which has no presenter to detach since
        // getPresenter returns null.
        wvWebview.stopLoading();
        wvWebview.destroy();
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * 监听返回按钮的点击事件
     *
     * @param view 被点击的返回按钮
     */
    private void onBackClick(View view) {
        finish();
    }
}
