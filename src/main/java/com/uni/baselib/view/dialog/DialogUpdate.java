/*
 * Shows a dialog with a heading, a message and yes/no buttons, with an optional single-button
 * mode. The constructor inflates the layout and finds the views. show wires the buttons, applies
 * the mode and copies title and content into the views. Neither button dismisses the dialog, so
 * the OnClickListener has to do that.
 */
package com.uni.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uni.baselib.R;

public class DialogUpdate extends Dialog {

    public interface OnClickListener {
        void onYes();
        void onNo();
    }

    private LinearLayout rlDialogUpdate;
    private TextView tvHead;
    private TextView tvDialogUpdateTitle;
    private LinearLayout llDialogUpdateView;
    private Button btnDialogUpdateNo;
    private View vDialogUpdateBtn;
    private Button btnDialogUpdateYes;

    public String title;
    public String content;
    public boolean useSingle;

    public OnClickListener onClickListener;

    /**
     * The title passed here is shown in the heading view; setTitle can replace it before show.
     */
    public DialogUpdate(@NonNull Context context, String title) {
        super(context);
        this.title = title;
        setContentView(R.layout.dialog_update);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    private void initView() {
        rlDialogUpdate = findViewById(R.id.rl_dialog_update);
        tvHead = findViewById(R.id.tv_dialog_update_head);
        tvDialogUpdateTitle = findViewById(R.id.tv_dialog_update_title);
        llDialogUpdateView = findViewById(R.id.ll_dialog_update_view);
        btnDialogUpdateNo = findViewById(R.id.btn_dialog_update_no);
        vDialogUpdateBtn = findViewById(R.id.v_dialog_update_btn);
        btnDialogUpdateYes = findViewById(R.id.btn_dialog_update_yes);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and only stores the heading text; it does
     * not set the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUseSingle(boolean useSingle) {
        this.useSingle = useSingle;
    }

    public void setOnClickListener(OnClickListener onclickListener) {
        this.onClickListener = onclickListener;
    }

    private void handleYesClick(View v) {
        if (onClickListener != null) {
            onClickListener.onYes();
        }
    }

    private void handleNoClick(View v) {
        if (onClickListener != null) {
            onClickListener.onNo();
        }
    }

    @Override
    public void show() {
        btnDialogUpdateYes.setOnClickListener(this::handleYesClick);
        // Single mode hides the No button and its divider and blocks cancelling by back key or
        // outside touch, so only Yes can proceed. show never makes these views visible again or
        // restores cancelability if useSingle later becomes false.
        if (useSingle) {
            btnDialogUpdateNo.setVisibility(View.GONE);
            vDialogUpdateBtn.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            btnDialogUpdateNo.setOnClickListener(this::handleNoClick);
        }
        tvHead.setText(title);
        // content goes into the view named title, while title goes into the head view.
        tvDialogUpdateTitle.setText(content);
        super.show();
    }
}
