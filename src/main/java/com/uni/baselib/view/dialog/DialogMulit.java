/*
 * Shows a two-button dialog with an optional title, a message, and confirm and cancel buttons. The
 * constructor inflates the layout, makes the window background transparent and wires both buttons,
 * so the chained setters only store values. show copies those values into the views and uses
 * default text for any empty field. Each button dismisses the dialog first and then calls its
 * optional listener.
 */
package com.uni.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.uni.baselib.R;

public class DialogMulit extends Dialog {
    public String title;
    public String content;
    public String cancelText;
    public interface OnConfirmListener {
        void onConfirmClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }
    private SpannableStringBuilder spannableString;
    private boolean useSpan;
    public TextView tvDialogMultiTitle;
    public TextView tvDialogMultiContent;
    private TextView tvDialogMultiConfirm;
    private TextView tvDialogMultiCancel;
    public String confirmText;
    private LinearLayout llDialogMulti;
    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;
    private int confirmBtnColor;

    public DialogMulit(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_multi);
        // With a transparent window background, only what the layout itself draws is visible
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView(context);
    }

    private void initView(Context context) {
        llDialogMulti = findViewById(R.id.ll_dialog_multi);
        tvDialogMultiTitle = findViewById(R.id.tv_dialog_multi_title);
        tvDialogMultiContent = findViewById(R.id.tv_dialog_multi_content);
        tvDialogMultiCancel = findViewById(R.id.tv_dialog_multi_cancel);
        tvDialogMultiConfirm = findViewById(R.id.tv_dialog_multi_confirm);
        tvDialogMultiConfirm.setOnClickListener(this::handleConfirmClick);
        tvDialogMultiCancel.setOnClickListener(this::handleCancelClick);
    }


    public DialogMulit setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public DialogMulit setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DialogMulit setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }
    public DialogMulit setTitleText(String title){
        this.title = title;
        return this;
    }

    /**
     * Once this is called, useSpan stays true for the life of this dialog, so later setContent
     * calls no longer change what show displays.
     */
    public DialogMulit setContentSpan(SpannableStringBuilder spannableString){
        useSpan = true;
        this.spannableString = spannableString;
        return this;
    }
    public DialogMulit setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogMulit setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * show treats 0 as unset and keeps the layout's text color, so a color value of exactly 0
     * cannot be applied this way.
     */
    public DialogMulit setConfirmBtnColor(@ColorInt int confirmBtnColor){
        this.confirmBtnColor = confirmBtnColor;
        return this;
    }
    /**
     * Dismisses before notifying, so the dialog is already closing when the listener runs; with a
     * null listener the click only closes it.
     */
    private void handleConfirmClick(View v) {
        dismiss();
        if (onConfirmListener != null) {
            onConfirmListener.onConfirmClick();
        }
    }

    private void handleCancelClick(View v) {
        dismiss();
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }


    @Override
    public void show() {
        // A null or empty title hides the title view completely rather than leaving a blank line.
        if (!TextUtils.isEmpty(title)){
            tvDialogMultiTitle.setVisibility(View.VISIBLE);
            tvDialogMultiTitle.setText(title);
        } else {
            tvDialogMultiTitle.setVisibility(View.GONE);
        }
        // A span set through setContentSpan takes precedence over plain content; otherwise empty
        // content falls back to a default placeholder.
        if (useSpan){
            tvDialogMultiContent.setText(spannableString);
        } else {
            tvDialogMultiContent.setText(TextUtils.isEmpty(content) == true ? "对话框" : content);
        }
        tvDialogMultiConfirm.setText(TextUtils.isEmpty(confirmText) == true ? "确定" : confirmText);
        tvDialogMultiCancel.setText(TextUtils.isEmpty(cancelText) == true ? "取消" : cancelText);
        // Only a nonzero color is applied. Because the view is reused across shows, a color
        // applied earlier stays in place when the field is later set to 0.
        if (confirmBtnColor != 0) {
            tvDialogMultiConfirm.setTextColor(confirmBtnColor);
        }
        super.show();
    }
}
