/*
 * The launch screen hides the system bars, slides the bottom image into view and then gates entry
 * on privacy consent. On the first run, before consent, it shows the first-time dialog; agreeing
 * initialises the SDK, records version 1 and starts the presenter's 2-second timer. After consent,
 * it initialises the SDK at once and the presenter runs the timer and the version check together.
 * A newer remote version cancels the timer and shows the update dialog instead. Either route ends
 * in doLogic, which ensures a UUID, saves system info and opens login or main.
 */
package com.uni.huluzai_parent.splash;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.R;

import java.util.UUID;

@Route(path = "/parent/splash/SplashActivity")
public class SplashActivity extends BaseActivity implements ISplashContact.ISplashView {
    private ImageView ivSplashSlogen, ivSplashBottom;
    public SplashPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new SplashPresenter();
    }

    @Override
    public void initView() {
        useCustomImm = true;
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();

        // 1. setlogo
        ivSplashSlogen = findViewById(R.id.iv_splash_slogen);

        ivSplashBottom = findViewById(R.id.iv_splash_bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSplashBottom.getLayoutParams();
        // 2. setAnima
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DisplayUtils.dip2px(this, -200.0F), 0);
        valueAnimator.addUpdateListener(animation -> updateBottomMargin(layoutParams, animation));
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.setTarget(ivSplashBottom);
        valueAnimator.start();
    }

    private void updateBottomMargin(RelativeLayout.LayoutParams layoutParams, ValueAnimator animation) {
        // The params object is mutated in place, and it must be set again each frame for the new
        // margin to trigger a relayout.
        layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        ivSplashBottom.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        if (SPUtils.getInstance("SYSTEM").getBoolean("hasSeePolicy")) {
            BaseLibSdk.initWithGrant();
            presenter.doGetUpdate();
        } else {
            // Skips the SDK init and version request until consent. The -1 is never stored,
            // because the first-run agree path records version 1.
            onUpdateSuccess(false, -1);
        }
    }

    /**
     * 获取uuid
     */
    public void doLogic() {
        // 保存uuid
        if (TextUtils.isEmpty(SPUtils.getInstance("SYSTEM").getString("uuid"))) {
            // Generated only once, then reused on later launches; the hyphens are stripped to give
            // a 32-character hex string.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            SPUtils.getInstance("SYSTEM").put("uuid", uuid);
        }
        presenter.saveSystemInfo();
        // 登录逻辑
        if (!SPUtils.getInstance("Person").getBoolean("use")) {
            toLogin();
        } else if (TextUtils.isEmpty(SPUtils.getInstance("Person").getString("phoneNumber"))) {
            toLogin();
        } else {
            toMain();
        }
    }

    /**
     * 3. view
     */
    @Override
    public void toCheckPremission() {
        doLogic();
    }

    @Override
    public void toLogin() {
        ARouter.getInstance().build("/parent/login/LoginActivity").navigation();
        finish();
    }

    @Override
    public void toMain() {
        ARouter.getInstance().build("/parent/main/MainActivity").navigation();
        finish();
    }

    /**
     * 隐私协议更新
     */
    @Override
    public void onUpdateSuccess(boolean isUpdate, int remoteVersion) {
        DialogPolicyParent policyParent = new DialogPolicyParent(this);
        policyParent.setUpdate(isUpdate);
        policyParent.setURL("https://assi.example/doc/app/kidcare/privacy.html",
                "https://assi.example/doc/app/kidcare/agreement.html");
        policyParent.setClick(view -> onPolicyAgree(isUpdate, remoteVersion, policyParent, view),
                view -> onPolicyDisagree(view));
        policyParent.show();
    }

    private void onPolicyDisagree(View view) {
        finish();
    }

    private void onPolicyAgree(boolean isUpdate, int remoteVersion, DialogPolicyParent policyParent, View view) {
        SPUtils.getInstance("SYSTEM").put("hasSeePolicy", true);
        if (isUpdate) {
            // Storing the remote version makes the next launch's comparison equal, so the update
            // dialog is not shown again. Navigation happens at once, because the presenter already
            // disposed of the timer.
            SPUtils.getInstance("SYSTEM").put("privacyVersion", remoteVersion);
            toCheckPremission();
            policyParent.dismiss();
        } else {
            // 初始化sdk
            BaseLibSdk.initWithGrant();
            // The first-time agreement records version 1. If the server later reports a higher
            // version, the update dialog appears on the next launch.
            SPUtils.getInstance("SYSTEM").put("privacyVersion", 1);
            presenter.delayMainTime();
        }
    }
}
