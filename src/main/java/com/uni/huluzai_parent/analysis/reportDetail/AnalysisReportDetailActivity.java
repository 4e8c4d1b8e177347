/*
 * Shows an assessment report by loading the routed url in a WebView with JavaScript and wide
 * viewports enabled. A progress bar and a loading dialog stay up until the page finishes, and
 * links followed inside the page load in the same WebView. Each time the screen pauses it posts a
 * BabyAiRedPointEvent on the default EventBus. On destroy the WebView is stopped and destroyed
 * before the base class teardown runs.
 */
package com.uni.huluzai_parent.analysis.reportDetail;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.baby.BabyAiRedPointEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 测评报告详情
 */
@Route(path = "/parent/analysis/reportDetail/AnalysisReportDetailActivity")
public class AnalysisReportDetailActivity
        extends BaseActivity
        implements IAnalysisReportDetailContract.IAnalysisReportDetailView {
    /**
     * Created in initBeforeView and returned from getPresenter.
     */
    private AnalysisReportDetailPresenter presenter;

    private RelativeLayout rlToolbar;
    private ImageView ivBack;
    private TextView tvTitle;

    @Autowired(name = "url")
    public String url;
    @Autowired(name = "name")
    public String name;
    private ProgressBar pbAiDetail;
    /**
     * Toolbar whose back event finishes the activity.
     */
    private ToolBarView appBarLayout;
    private WebView webView;

    private void exit() {
        this.finish();
    }

    /**
     * Static accessor that the chrome client callback uses to reach the private progress bar.
     */
    public static ProgressBar getProgressBar(AnalysisReportDetailActivity aiDetailActivity) {
        return aiDetailActivity.pbAiDetail;
    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new AnalysisReportDetailPresenter();
    }

    @Override
    public void initView() {
        useCustomImm = true;
        appBarLayout = findViewById(R.id.app_bar_layout);
        pbAiDetail = findViewById(R.id.pb_ai_detail);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        appBarLayout.setBackEvent(() -> {
            exit();
        });

        webView = findViewById(R.id.report_web_view);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });

        // The loading dialog is dismissed only when progress reaches exactly 100.
        showLoading();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                getProgressBar(AnalysisReportDetailActivity.this).setProgress(i);
                // At 100 the bar is set to GONE, and later page loads still update its progress
                // without showing it again.
                if (i == 100) {
                    getProgressBar(AnalysisReportDetailActivity.this).setVisibility(View.GONE);
                    dismissLoading();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Posted on every pause, not only when leaving, so listeners may receive it several times.
        super.onPause();
        //发送一个Ai报告红点消失的事件
        EventBus.getDefault().post(new BabyAiRedPointEvent());
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_analysis_report_detail;
    }
}
