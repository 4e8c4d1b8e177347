/*
 * Base activity that runs a fixed setup sequence in onCreate. It sets the layout, lets ARouter
 * inject routed extras, builds the loading popup and dialog, and styles the system bars. It then
 * calls the subclass hooks initBeforeView, initView and initData, attaching the presenter and
 * sizing the custom toolbar between them. It also implements BaseView so presenters can show
 * loading, toasts and failures through it, and it detaches the presenter in onDestroy.
 */
package com.uni.baselib.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.R;
import com.uni.baselib.utils.toast.ToastFactory;
import com.uni.baselib.view.dialog.DialogLoading;
import com.uni.baselib.view.popup.LoadingPopup;

public abstract class BaseActivity extends FragmentActivity implements BaseView{

    public LoadingPopup loadingPopup;
    public DialogLoading loadingDialog;
    public long loadingStartTime;
    public long loadEndTime;
    /**
     * setToolBar reads this after initView, so a subclass can switch it on inside initView.
     */
    public boolean userCustomToolBar = false;
    /**
     * setImm reads this before initBeforeView runs. It must already be true when the object is
     * constructed, for example through a field initializer, to skip the default bar styling.
     */
    public boolean useCustomImm = false;

    // titleBar
    public View vStatus;
    public RelativeLayout rlTb;
    public ImageView ivLeftTb;
    public TextView tvTitleTb;
    public TextView tvRightTb;
    public ImageView ivRightTb;

    public abstract void initBeforeView();

    public abstract void initView();

    public abstract void initData();

    public abstract BasePresenter getPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes first so that findViewById works in every later step. inject comes
        // before initView so that routed fields are set when the views are filled.
        setContentView(getLayoutId());
        ARouter.getInstance().inject(this);
        loadingPopup = new LoadingPopup(this);
        loadingDialog = new DialogLoading(this);
        setImm();
        initBeforeView();
        // getPresenter is called again here for attaching and again in onDestroy for detaching.
        // Both calls reach one presenter only if it returns the same instance each time.
        if (getPresenter() != null) {
            getPresenter().attachView(this);
        }
        initView();
        setToolBar();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
    }

    private void setImm() {
        if (!useCustomImm) {
            ImmersionBar.with(this).navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    private void setToolBar() {
        if (userCustomToolBar) {
            // 状态栏占位高度设为系统状态栏高度
            int id = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if(id > 0){
                statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(id);
            }
            tvTitleTb = findViewById(R.id.tv_vt_title);
            tvRightTb = findViewById(R.id.tv_vt_right);
            ivLeftTb = findViewById(R.id.iv_vt_left);
            ivRightTb = findViewById(R.id.iv_vt_right);
            vStatus = findViewById(R.id.v_status);
            rlTb = findViewById(R.id.rl_vt);
            // The layout must contain v_status as a child of a RelativeLayout, or this cast fails.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vStatus.getLayoutParams();
            params.height = statusBarHeight;
            vStatus.setLayoutParams(params);
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loadingDialog.dismiss();
        this.finish();
    }

    /**
     * 处理失败回调，显示提示信息
     *
     * @param msg  msg
     * @param code code
     */
    @Override
    public void onHandleFailed(String msg, int code) {
        // code is not used, and only the message reaches the toast.
        showToast(msg);
    }

    @Override
    public void showLoading() {
        // Set to the current time in milliseconds each time the dialog opens.
        loadingStartTime = System.currentTimeMillis();
        loadingDialog.show();
    }

    @Override
    public void showToast(String msg) {
        // A null or empty message shows nothing.
        if(!TextUtils.isEmpty(msg)) {
            ToastFactory.getInstance().useDeepToast().show(this,msg);
        }
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Its View parameter lets it serve as a click-listener method reference. It only finishes the
     * activity.
     */
    public void baseOnBackClick(View view) {
        finish();
    }

    public Dialog getLoadingDialog() {
        return loadingDialog.getLoadingDialog();
    }
}
