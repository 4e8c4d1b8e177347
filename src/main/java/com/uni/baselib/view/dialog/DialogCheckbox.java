/*
 * Shows a confirmation dialog with a message, a checkbox and one confirm button. The constructor
 * inflates the layout and finds the views right away, so the setters can be called at any time
 * before show. show then copies the stored texts and the click handler into the views. The
 * checkbox listener goes straight onto the view, while content, button text and the confirm
 * handler only take effect on the next show.
 */
package com.uni.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uni.baselib.R;
import com.uni.baselib.utils.drawable.PackageDrawable;

public class DialogCheckbox extends Dialog {
    public Context context;
    private LinearLayout ll;
    private TextView tvContent;
    public CheckBox cb;
    private TextView tvConfirm;
    public String content;
    public String btnText;
    private View.OnClickListener onClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public DialogCheckbox(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_check);
        initView();
    }

    private void initView(){
        ll = findViewById(R.id.ll_dialog_check);
        tvContent = findViewById(R.id.tv_dialog_check_content);
        cb = findViewById(R.id.cb_dialog_check);
        tvConfirm = findViewById(R.id.tv_dialog_check_confirm);
        ll.setBackground(new PackageDrawable()
                .setConer(5)
                .setColor(Color.WHITE)
                .lock(context)
                .Package());
        tvConfirm.setBackground(new PackageDrawable()
                .setConer(35)
                .setColor(Color.parseColor("#FFFF911D"))
                .lock(context)
                .Package());
        // checkedChangeListener is still null at this point in construction;
        // setCheckedChangeListener attaches the real listener later.
        cb.setOnCheckedChangeListener(checkedChangeListener);
    }

    public DialogCheckbox setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogCheckbox setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
        // Attached to the view at once, unlike content and button text, because cb already exists
        // after construction.
        cb.setOnCheckedChangeListener(checkedChangeListener);
    }


    private void dismissOnClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        // Null or empty content falls back to the built-in default prompt, and an empty btnText
        // falls back to the default button label.
        tvContent.setText(TextUtils.isEmpty(content) == true ? "确认该操作吗？" : content);
        tvConfirm.setText(TextUtils.isEmpty(btnText) == true ? "好的" : btnText);
        // A caller-supplied listener replaces the default dismissal, so that listener has to
        // dismiss the dialog itself if closing is wanted.
        tvConfirm.setOnClickListener(onClickListener == null ? this::dismissOnClick : onClickListener);
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
}
