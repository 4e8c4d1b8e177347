package com.uni.huluzai_parent.about;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.biz.UpdateHelper;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;

/**
 * 关于我们: the installed version, a manual update check and the two policy pages. Opened from the
 * "me" tab with no extras.
 */
@Route(path = "/parent/about/AboutActivity")
public class AboutActivity extends BaseActivity {

    private ToolBarView tbvAbout;
    private TextView tvAboutVersion;
    private TextView tvAboutUpdate;
    private TextView tvAboutAgreement;
    private TextView tvAboutPrivacy;

    private void goBack() {
        finish();
    }

    /**
     * Runs the same check as MainActivity. An answer without an update only gets a toast here, since
     * UpdateHelper itself stays silent then.
     */
    private void checkUpdate(View view) {
        showLoading();
        new UpdateHelper(this, 1, "uni.huluzai") {
            @Override
            public void getUpdateSuccess(com.uni.baselib.biz.UpdateBean data) {
                if (data.getUpdateType() == null || data.getUpdateType() == 0) {
                    showToast("当前已是最新版本");
                    return;
                }
                super.getUpdateSuccess(data);
            }
        }.setOnEventListeners(this::dismissLoading, () -> {
            dismissLoading();
            showToast("检查更新失败，请稍后再试");
        }).getUpdateData(true, "https://api.example/app/api/v1/account/version/update");
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        tbvAbout = findViewById(R.id.tbv_about);
        tvAboutVersion = findViewById(R.id.tv_about_version);
        tvAboutUpdate = findViewById(R.id.tv_about_update);
        tvAboutAgreement = findViewById(R.id.tv_about_agreement);
        tvAboutPrivacy = findViewById(R.id.tv_about_privacy);
        tbvAbout.setBackEvent(this::goBack);
        tvAboutUpdate.setOnClickListener(this::checkUpdate);
        tvAboutAgreement.setOnClickListener(v -> ParentRouterHelper.toUserPolicy());
        tvAboutPrivacy.setOnClickListener(v -> ParentRouterHelper.toPrivatePolicy());
    }

    @Override
    public void initData() {
        tvAboutVersion.setText("当前版本 v" + getVersionName());
    }

    @Override
    public BasePresenter getPresenter() {
        // The update check goes through UpdateHelper, so this screen has no presenter.
        return null;
    }
}
