/*
 * Shows a web page in a WebView under a custom toolbar, using the url and title fields that
 * routing filled in. BaseActivity.onCreate drives it: initView flags the custom toolbar and wires
 * the views, initData configures the WebView and loads the page, and onDestroy tears the WebView
 * down.
 */
package com.uni.baselib.activity.webview;

import android.graphics.Color;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.uni.baselib.R;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;

@Route(path = "/base/activity/webview/ParentWebViewActivity")
public class ParentWebViewActivity extends BaseActivity {

    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;

    private WebView wvWebview;
    private ToolBarView toolBarView;

    private void closePage() {
        this.finish();
    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view_parent;
    }

    @Override
    public void initView() {
        // Must be set here, before BaseActivity calls setToolBar, so that the v_status strip is
        // resized to the system status bar height.
        userCustomToolBar = true;
        vStatus = findViewById(R.id.v_status);
        toolBarView = findViewById(R.id.tbv_web);
        wvWebview = findViewById(R.id.wv_webview);

        toolBarView.setBackEvent(() -> closePage());
        toolBarView.titleTv.setText(title);
        toolBarView.titleTv.setTextColor(Color.BLACK);
    }

    @Override
    public void initData() {
        // Passing true also clears cached files on disk, so each opening fetches the page again.
        wvWebview.clearCache(true);
        WebSettings webSettings = wvWebview.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Keeps page text at 100 percent of its normal size.
        webSettings.setTextZoom(100);
        webSettings.setAllowFileAccess(true);
        wvWebview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Stops and destroys the WebView before the base teardown. That teardown finds no
        // presenter to detach because getPresenter returns null.
        wvWebview.stopLoading();
        wvWebview.destroy();
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
