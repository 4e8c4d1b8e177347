/*
 * Base fragment that repeats BaseActivity's setup inside onCreateView. It inflates the layout,
 * creates the loading dialog, runs initBeforeView, attaches the presenter, runs initView on the
 * root, sizes the custom toolbar and then runs initData2. It implements BaseView through the host
 * activity. It tracks hidden state so that failure toasts are held back while the fragment is
 * hidden. It detaches the presenter both when its view is destroyed and when the fragment itself
 * is destroyed.
 */
package com.uni.baselib.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.uni.baselib.R;
import com.uni.baselib.utils.toast.ToastFactory;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.baselib.view.dialog.DialogLoading;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * onHiddenChanged sets this, and it is true while the fragment is hidden.
     */
    private boolean onStop;
    private boolean onPause;

    public View rootView;
    // titleBar
    public View vStatus;
    public RelativeLayout rlTb;
    public ImageView ivLeftTb;
    public TextView tvTitleTb;
    public TextView tvRightTb;
    public ImageView ivRightTb;
    public boolean useCustomImm;
    public boolean userCustomToolBar;
    private NoneDataView ndv;
    public DialogLoading loadingDialog;

    public abstract void initBeforeView();

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    public abstract void initData2();

    public abstract BasePresenter getPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, adding the view to the container is left to the fragment
        // manager. The root is also kept for setToolBar's lookups.
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingDialog = new DialogLoading(getActivity());
        initBeforeView();
        if (getPresenter() != null) {
            // For this attach and the later detaches to reach one presenter, getPresenter must
            // return the same instance on each call.
            getPresenter().attachView(this);
        }
        initView(rootView);
        setToolBar();
        initData2();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onStop = true;
        } else {
            onStop = false;
        }
    }

    public boolean isOnStop() {
        return onStop;
    }

    public boolean isOnPause() {
        return onPause;
    }

    /**
     * Throws a bare RuntimeException when no activity is attached, so showToast fails at once
     * instead of passing a null context.
     */
    public void checkActivityAttached() {
        if (getActivity() == null) {
            throw new RuntimeException();
        }
    }

    @Override
    public void onHandleFailed(String msg, int code) {
        // A failure that arrives while the fragment is hidden is dropped without a toast.
        if (isOnStop()) {
            return;
        }
        showToast(msg);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void showToast(String msg) {
        checkActivityAttached();
        // msg is passed on without a check, whether it is empty or not.
        ToastFactory.getInstance().useDeepToast().show(getActivity(),msg);
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public Context getContext() {
        // Returns null once the fragment is detached from its activity.
        return getActivity();
    }

    private void setToolBar() {
        if (userCustomToolBar) {
            // 状态栏占位高度设为系统状态栏高度
            int id = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            // A missing status_bar_height dimen gives id 0, which leaves the height at 0.
            if(id > 0){
                statusBarHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(id);
            }
            tvTitleTb = rootView.findViewById(R.id.tv_vt_title);
            tvRightTb = rootView.findViewById(R.id.tv_vt_right);
            ivLeftTb = rootView.findViewById(R.id.iv_vt_left);
            ivRightTb = rootView.findViewById(R.id.iv_vt_right);
            vStatus = rootView.findViewById(R.id.v_status);
            rlTb = rootView.findViewById(R.id.rl_vt);
            // Views are looked up in rootView, so the toolbar views must be in this fragment's
            // layout, with v_status inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vStatus.getLayoutParams();
            params.height = statusBarHeight;
            vStatus.setLayoutParams(params);
        }
    }

    public Dialog getLoadingDialog() {
        return loadingDialog.getLoadingDialog();
    }
}
