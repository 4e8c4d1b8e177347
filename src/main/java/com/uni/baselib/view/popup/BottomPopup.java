/*
 * Shows a bottom-anchored popup holding a single button, which slides in from the bottom edge and
 * out to it. The views are bound in onViewCreated. The listener and label stored by
 * setOnClickListener and setText are applied only when showPopupWindow runs, so setters called
 * while the popup is visible take effect on the next show.
 */
package com.uni.baselib.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.R;
import com.uni.baselib.utils.drawable.PackageDrawable;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class BottomPopup extends BasePopupWindow {

    private Button btnBottomPopup;
    private Context context;
    private View.OnClickListener onClickListener;
    private String text="";

    public BottomPopup(Context context) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_bottom);
    }

    private void initViews(View view) {
        btnBottomPopup=view.findViewById(R.id.btn_bottom_popup);
        // The background is a white shape with a corner value of 4, built by PackageDrawable
        // against the application context.
        btnBottomPopup.setBackground(new PackageDrawable().setConer(4).setColor(Color.WHITE).lock(BaseLibSdk.app).Package());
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

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // A null listener leaves whatever listener the button already had in place.
        if (onClickListener!=null){
            btnBottomPopup.setOnClickListener(onClickListener);
        }
        // Null or empty text falls back to the default button label.
        if (!TextUtils.isEmpty(text)){
            btnBottomPopup.setText(text);
        }else {
            btnBottomPopup.setText("点击");
        }
    }
}
