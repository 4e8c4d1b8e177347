/*
 * Shows a one-button notice dialog with an optional title, a message and a confirm button. The
 * constructor inflates the layout, gives the window a transparent background, puts a white
 * background drawable on the container and wires the button. After that, the setters only store
 * values until show fills the views, using default text for any empty field. Clicking confirm
 * dismisses the dialog and then calls the optional listener.
 */
package com.uni.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.uni.baselib.R;
import com.uni.baselib.utils.drawable.PackageDrawable;

public class DialogSingle extends Dialog {
    public String title;
    public String content;
    public String btnText;

    public interface OnConfirmListener {
        void onConfirmClick();
    }

    private TextView tvDialogSingleTitle;
    private TextView tvDialogSingleContent;
    private TextView tvDialogSingleConfirm;
    private LinearLayout llDialogSingle;
    public int btnColor;

    private OnConfirmListener onConfirmListener;

    public DialogSingle(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_single);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView(context);
    }

    private void initView(Context context) {
        llDialogSingle = findViewById(R.id.ll_dialog_single);
        tvDialogSingleContent = findViewById(R.id.tv_dialog_single_content);
        tvDialogSingleTitle = findViewById(R.id.tv_dialog_single_title);
        tvDialogSingleConfirm = findViewById(R.id.tv_dialog_single_confirm);
        llDialogSingle.setBackground(new PackageDrawable()
                .setConer(10)
                .setColor(Color.WHITE)
                .lock(context).Package());
        tvDialogSingleConfirm.setOnClickListener(this::handleConfirmClick);
    }


    public DialogSingle setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * Overloads rather than overrides Dialog.setTitle, because the parameter is String. The text
     * goes to the layout's title view; a call that resolves to the CharSequence version sets the
     * window title instead.
     */
    public DialogSingle setTitle(String title){
        this.title = title;
        return this;
    }

    public DialogSingle setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogSingle setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    public DialogSingle setBtnColor(@ColorInt int btnColor) {
        this.btnColor = btnColor;
        return this;
    }

    /**
     * Dismissal comes first; with no listener the button only closes the dialog.
     */
    private void handleConfirmClick(View v) {
        dismiss();
        if (onConfirmListener != null) {
            onConfirmListener.onConfirmClick();
        }
    }

    @Override
    public void show() {
        tvDialogSingleContent.setText(TextUtils.isEmpty(content) == true ? "对话框" : content);
        tvDialogSingleConfirm.setText(TextUtils.isEmpty(btnText) == true ? "好的" : btnText);
        // The default of 0 keeps the layout's button color.
        if (btnColor != 0) {
            tvDialogSingleConfirm.setTextColor(btnColor);
        }
        // A null or empty title hides the view, and its text is also cleared so that text from an
        // earlier show does not linger.
        tvDialogSingleTitle.setVisibility(TextUtils.isEmpty(title) == true ? View.GONE : View.VISIBLE);
        tvDialogSingleTitle.setText(TextUtils.isEmpty(title) == true ? "" : title);
        super.show();
    }
}
