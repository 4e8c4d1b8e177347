/*
 * Shows the installed version name and offers a manual update check and the user agreement and
 * privacy policy pages. initView binds the views and listeners, and initData writes into
 * tvAboutVersion, which initView sets, so initView must run first. The update request copies the
 * server's answer into the base library's update bean and hands it to UpdateHelper. The loading
 * indicator is shown when the request starts and dismissed on error and on finish.
 */
package com.uni.huluzai_parent.about;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.biz.UpdateHelper;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import io.reactivex.disposables.Disposable;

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
     * Asks the server through UpdateModel. An explicit check offers any newer version, even one the
     * user turned down on the automatic prompt; the dialog and the download are UpdateHelper's.
     */
    private void checkUpdate(View view) {
        NetConnect.request(UpdateModel.class).execute(new BaseObserver<UpdateBean>() {
            @Override
            public void _onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void _onNext(UpdateBean bean) {
                // No update is offered when the type is missing or 0, or when the server's version
                // string equals the installed one exactly. For example, server "2.1.0" with
                // installed "2.1.0" gives the up-to-date toast, while any different string goes on
                // to UpdateHelper.
                if (bean.getUpdateType() == null || bean.getUpdateType() == 0 || getVersionName().equals(bean.getVersion())) {
                    showToast("当前已是最新版本");
                    return;
                }
                // Fully qualified because this package has its own UpdateBean, the server's answer
                // type; only the four fields shown are copied.
                com.uni.baselib.biz.UpdateBean update = new com.uni.baselib.biz.UpdateBean();
                update.setUpdateType(bean.getUpdateType());
                update.setVersion(bean.getVersion());
                update.setVersionInfo(bean.getVersionInfo());
                update.setUrl(bean.getUrl());
                new UpdateHelper(AboutActivity.this, 1, "uni.huluzai").getUpdateSuccess(update);
            }

            @Override
            public void _onError(String msg) {
                dismissLoading();
                showToast("检查更新失败，请稍后再试");
            }

            @Override
            public void _onFinish() {
                dismissLoading();
            }
        });
    }

    private String getVersionName() {
        try {
            // If the package is not found, an empty string comes back, so the label ends at "v"
            // and the update check compares the server's version with "".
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
        // Back on the toolbar only finishes this activity.
        tbvAbout.setBackEvent(this::goBack);
        tvAboutUpdate.setOnClickListener(this::checkUpdate);
        // Both policy links navigate through the router helper without arguments.
        tvAboutAgreement.setOnClickListener(v -> ParentRouterHelper.toUserPolicy());
        tvAboutPrivacy.setOnClickListener(v -> ParentRouterHelper.toPrivatePolicy());
    }

    @Override
    public void initData() {
        tvAboutVersion.setText("当前版本 v" + getVersionName());
    }

    @Override
    public BasePresenter getPresenter() {
        // The update check is the screen's only request, so it has no presenter.
        return null;
    }
}
