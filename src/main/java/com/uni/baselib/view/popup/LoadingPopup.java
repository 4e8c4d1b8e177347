/*
 * Shows a centered loading popup whose layout contains a SpinKit spinner, sliding in from the
 * bottom and out toward it. It has no setters or state, so callers only show and dismiss it.
 */
package com.uni.baselib.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.github.ybq.android.spinkit.SpinKitView;
import com.uni.baselib.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class LoadingPopup extends BasePopupWindow {
    public LoadingPopup(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setPopupGravity(Gravity.CENTER);
    }

    private void initViews(View view) {
       SpinKitView loadingView=view.findViewById(R.id.loading_view);

    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        initViews(contentView);
    }

    @Override
    public void showPopupWindow() {
        // Delegates straight to the base show without adding any behaviour.
        super.showPopupWindow();
    }

}
