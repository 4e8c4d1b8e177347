/*
 * Displays an album's web page in a Tencent X5 WebView, with the toolbar title and share icon
 * driven by injected extras. initView uses name and showShare to set up the toolbar, and initData
 * configures the WebView and loads url. Tapping the share icon asks GrowthH5Presenter for a share
 * URL for albumId. The view callback onShareUrlGetSuccess then records an analytics point and
 * either sends the link to WeChat or shows a dialog, depending on the sharing state. A loading
 * indicator shown before the load is dismissed once page progress reaches 100.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.umeng.UmengEvent;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.growthalbum.v2.presenter.GrowthH5Presenter;

@Route(path = "/growth/v2/GrowthH5Activity")
public class GrowthH5Activity extends BaseActivity implements IGrowthShareContract.IGrowShareView {

    private WebView wvGrowH5;
    private ProgressBar pb;
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "id")
    public String albumId;
    @Autowired(name = "name")
    public String name;
    private ToolBarView tbvGrowH5;
    @Autowired(name = "showShare")
    public boolean showShare;
    /**
     * Created in initBeforeView; getPresenter hands back this same instance.
     */
    private GrowthH5Presenter presenter;
    private void goBack(){
        finish();
    }
    private void share(){
        // albumId comes from the "id" extra and is passed through unchanged, null included.
        presenter.doGetShareUrl(albumId);
    }
    @Override
    public void initBeforeView() {
        presenter = new GrowthH5Presenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_h5;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initData() {

        WebSettings webSettings = wvGrowH5.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvGrowH5.setHorizontalScrollBarEnabled(false);
        wvGrowH5.setVerticalScrollbarOverlay(false);
        wvGrowH5.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        wvGrowH5.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });
        // Loading is shown before the chrome client is attached. It is dismissed only from
        // onProgressChanged, so it stays up until the page reports full progress.
        showLoading();
        wvGrowH5.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                pb.setProgress(i);
                // Progress runs from 0 to 100. Only an exact 100 hides the bar and dismisses
                // loading, for example a report of 100 after 30 and 80.
                if(i==100){
                    pb.setVisibility(View.GONE);
                    dismissLoading();
                }
            }
        });

        // url is the injected "url" extra; it stays null if the launcher did not supply one.
        wvGrowH5.loadUrl(url);
    }

    @Override
    public void initView() {

        tbvGrowH5 = findViewById(R.id.tbv_grow_h5);
        wvGrowH5 = findViewById(R.id.wv_grow_h5);
        pb = findViewById(R.id.pb_grow_detail);
        tbvGrowH5.setBackEvent(this::goBack);
        // showShare decides whether the right-hand share icon appears. It is false when the extra
        // is absent, which hides the icon.
        tbvGrowH5.rightIv.setVisibility(showShare?View.VISIBLE:View.GONE);
        tbvGrowH5.titleTv.setText(name);
        // Opaque black as an ARGB value, with alpha 0xFF.
        tbvGrowH5.titleTv.setTextColor(0xFF000000);
        tbvGrowH5.setRightEvent(this::share);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In the WebView API, timers are shared across the process, so they are resumed here
        // before this view is destroyed.
        wvGrowH5.resumeTimers();
        wvGrowH5.destroy();
    }

    @Override
    public void onHandleFailed(String msg, int status) {
        super.onHandleFailed(msg, status);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the WebView with the activity stops page processing while the
        // screen is in the background.
        if (Build.VERSION.SDK_INT >= 11) {
            wvGrowH5.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11) {
            wvGrowH5.onResume();
        }
    }
    @Override
    public void onShareUrlGetSuccess(String url) {
        UmengEvent.getInstance().doPoint("growthAlbumShare");

            // isWxInstalled is queried anew in each branch. Only the three states INSTALL,
            // NOT_INSTALL and SHARE_CLOSE produce a reaction; any other value does nothing.
            if (ShareSdk.getInstance().isWxInstalled(this)==ShareSdk.INSTALL) {
                LoggerUtils.d(url);
                // The description is the album name from the intent followed by a fixed suffix,
                // with the app logo as the thumbnail.
                ShareSdk.getInstance().sendWebPageObject(url, "葫芦仔成长相册分享", name+ "已经生成，点击查看",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), 0);
            } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.NOT_INSTALL) {
                DialogSingle dialogSingle = new DialogSingle(this);
                dialogSingle.setContent("微信未安装");
                dialogSingle.show();
            }else if(ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.SHARE_CLOSE){
                DialogSingle dialogSingle = new DialogSingle(this);
                dialogSingle.setContent("微信分享关闭状态");
                dialogSingle.show();
            }

    }
}
