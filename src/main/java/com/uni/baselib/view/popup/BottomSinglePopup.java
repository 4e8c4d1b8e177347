/*
 * Shows a bottom-anchored popup with a choose item and a cancel item, animated in from the bottom
 * edge and out to it. The views are bound in onViewCreated. Each showPopupWindow call rebuilds the
 * choose item's background, attaches the stored listener and sets the stored text, so setters take
 * effect on the next show.
 */
package com.uni.baselib.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uni.baselib.R;
import com.uni.baselib.utils.drawable.PackageDrawable;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class BottomSinglePopup extends BasePopupWindow {

    private LinearLayout llContainer;
    private TextView tvChoose,tvCancel;
    private Context context;
    private View.OnClickListener onClickListener;
    private String text="";

    public BottomSinglePopup(Context context) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_bottom_single);
    }

    private void initViews(View view) {
       llContainer=view.findViewById(R.id.ll_popup_bottom_single);
       tvChoose=view.findViewById(R.id.tv_popup_bottom_single_choose);
       tvCancel=view.findViewById(R.id.tv_popup_bottom_single_cancel);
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
        // The four corner values 10, 0, 10, 0 give the white background different corner radii,
        // and the drawable is built anew on every show.
        tvChoose.setBackground(new PackageDrawable().setConer(10, 0, 10, 0).setColor(Color.WHITE).lock(context).Package());
        if (onClickListener!=null){
            tvChoose.setOnClickListener(onClickListener);
        }
        // Cancel always dismisses the popup; a choose click does not dismiss it unless the
        // caller's own listener does so.
        tvCancel.setOnClickListener(v -> onCancelClick(v));
        // Null or empty text shows the default greeting string instead.
        if (!TextUtils.isEmpty(text)){
            tvChoose.setText(text);
        }else {
            tvChoose.setText("你好，我是底部对话框");
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

}
