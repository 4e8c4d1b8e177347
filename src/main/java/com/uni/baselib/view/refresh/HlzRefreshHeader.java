/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a single loading image and nothing
 * else. initView builds a 60dp square ImageView centred in the row and has Glide load the mipmap
 * into it once. No callback changes the view afterwards, so the same image stays through pulling,
 * refreshing and finishing. The empty hooks mean drag progress and state changes have no visual
 * effect of their own.
 */
package com.uni.baselib.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.uni.baselib.R;
import com.uni.baselib.utils.DisplayUtils;

/**
 * des:自定义刷新头
 */
public class HlzRefreshHeader extends LinearLayout implements RefreshHeader {

    public ImageView loadingView;

    public HlzRefreshHeader(Context context) {
        super(context);
        initView(context);
    }


    public HlzRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        loadingView = new ImageView(context);
        LayoutParams params = new LayoutParams(DisplayUtils.dp2px(context, 60), DisplayUtils.dp2px(context, 60));
        loadingView.setLayoutParams(params);
        // CENTER draws the image at its own size in the middle of the 60dp box without scaling it.
        loadingView.setScaleType(ImageView.ScaleType.CENTER);
        addView(loadingView);
        // Glide does the loading and decoding and binds the request to this view's context.
        Glide.with(getContext()).load(R.mipmap.loading).into(loadingView);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled down.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // SmartRefreshLayout keeps the header open for these milliseconds after the refresh ends,
        // whether or not it succeeded.
        return 500;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
