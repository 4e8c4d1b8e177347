/*
 * Unregister agreement screen. It shows the agreement page in a WebView and, alongside, asks the
 * presenter to request the same URL; only the presenter's onAgreeCanUse makes the bottom bar
 * visible. Tapping unregister passes the route-injected token to the presenter, which runs the
 * confirm dialogs and the remove request and then calls onUpdateSuccess. Confirming that success
 * dialog clears stored user data and the token, posts ToLoginEvent and AccountSafeEvent so the
 * account screen closes too, and finishes this screen.
 */
package com.uni.huluzai_parent.account.unreigister;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.AccountSafeEvent;
import com.uni.baselib.event.ToLoginEvent;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/account/UnregisterAgreementActivity")
public class UnregisterAgreementActivity extends BaseActivity implements IUnregisterAgreementContract.IUnregisterAgreementView {

    private  UnregisterAgreementPresenter mPresenter;

    @Override
    public FragmentManager getAccountFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }
    /**
     * Filled from the route extra of the same name by the generated injector; it stays null when
     * no such extra is passed.
     */
    @Autowired(name = "token")
    public String token;

    /*Header*/
    private RelativeLayout rlToolbar;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlBottom;
    /**
     * This one URL is both loaded into the WebView and passed to doGetAgreeCanUse.
     */
    private String agreementUrl = "https://center.example/policy/da_agreement.html";
    /*手机号提示语*/
    private TextView phoneInfoText;
    /*注销按钮*/
    private TextView unregisterBtn;
    private WebView webView;
    private DialogSingle dialogSingle;

    @Override
    public void initBeforeView() {
        mPresenter = new UnregisterAgreementPresenter();
    }

    @Override
    public void initData() {
        // phoneInfoText is assigned only in initView, so this line needs initView to have run
        // first.
        phoneInfoText.setText("您正在申请注销的葫芦仔账号："+UserHelper.getInstance().getPhone());
    }

    private void onBackClick(View view){
        finish();
    }

    private void onUnregisterClick(View view) {
        mPresenter.clickUnregister(token);
    }

    @Override
    public void initView() {
        useCustomImm = true;
        ImmersionBar.with(this).navigationBarColor(R.color.white).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        /*Header*/
        rlToolbar = findViewById(R.id.rl_vt);
        tvTitle = findViewById(R.id.tv_vt_title);
        ivBack = findViewById(R.id.iv_vt_left);
        tvRightTb = findViewById(R.id.tv_vt_right);
        findViewById(R.id.v_status).setBackgroundColor(Color.WHITE);
        ivBack.setVisibility(View.VISIBLE);

        // The bottom bar keeps the visibility the layout gives it until onAgreeCanUse makes it
        // visible.
        rlBottom = findViewById(R.id.bottom_layout);

        rlToolbar.setBackgroundColor(Color.WHITE);
        ivBack.setImageResource(R.mipmap.ic_actionbar_back);
        tvTitle.setText("注销账号");
        tvTitle.setTextColor(0xFF222222);
        /*Header*/

        ivBack.setOnClickListener((view) -> {
            onBackClick(view);
        });

        /*pHone info text*/
        phoneInfoText = findViewById(R.id.tv_unregister_phone_check_content);

        /*
         * unregister btn
         */
        unregisterBtn = findViewById(R.id.unregister_btn);

        webView = findViewById(R.id.agreement_webview);
        webView.loadUrl(agreementUrl);
        // 设置WebViewClient以确保链接在当前WebView中打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中加载URL
                view.loadUrl(url);
                // Returning true marks the navigation as handled by the loadUrl call above.
                return true;
            }
        });

        // Started after the WebView load; its result affects only the bottom bar, not the page
        // shown.
        mPresenter.doGetAgreeCanUse(agreementUrl);

        unregisterBtn.setOnClickListener((view) -> {
            onUnregisterClick(view);
        });

    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy runs.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onAgreeCanUse() {
        rlBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unregister_agreement;
    }

    @Override
    public void onUpdateSuccess() {
        // This guard stops repeated success callbacks from stacking a second dialog while one is
        // showing.
        if (null != dialogSingle && dialogSingle.isShowing()) return;
        dialogSingle = new DialogSingle(this);
        dialogSingle.setContent("注销成功");
        dialogSingle.setBtnText("确定");
        // The dialog cannot be cancelled, so the user can leave it only through the confirm
        // button, which runs the cleanup below.
        dialogSingle.setCancelable(false);
        dialogSingle.setOnConfirmListener(() -> {
            onUnregisterSuccess();
        });
        dialogSingle.show();
    }

    /**
     * The dialog is dismissed, then data and token are cleared, then both events are posted.
     * AccountSafeActivity's toLogin catches AccountSafeEvent and finishes that screen as well.
     */
    private void onUnregisterSuccess(){
        /*注销成功，关闭弹窗*/
        dialogSingle.dismiss();
        /*清除用户个人信息*/
        SPUtils.getInstance("Person").clear();
        /*清除用户token信息*/
        SPUtils.getInstance("SYSTEM").put("token","");
        AccountSafeEvent accountSafeEvent = new AccountSafeEvent();
        /*发送event到主页面跳转到登录页*/
        EventBus.getDefault().post(new ToLoginEvent());
        EventBus.getDefault().post(accountSafeEvent);
        /*退出当前页面*/
        finish();
    }
}
