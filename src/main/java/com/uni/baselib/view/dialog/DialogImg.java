/*
 * Shows a result dialog with an image and a line of text, defaulting to a bundled success image
 * and caption. The views are created in onCreate, so the setters only store content and the image
 * resource, and show pushes them into the views.
 */
package com.uni.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.uni.baselib.R;
import com.uni.baselib.utils.drawable.PackageDrawable;

public class DialogImg extends Dialog {
    private Context context;
    private String content;
    private int res;
    private LinearLayout llDialogImg;
    private ImageView ivDialogImg;
    private TextView tvDialogImg;

    public DialogImg(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void initView() {
        llDialogImg = findViewById(R.id.ll_dialog_img);
        ivDialogImg = findViewById(R.id.iv_dialog_img);
        tvDialogImg = findViewById(R.id.tv_dialog_img);
        llDialogImg.setBackground(new PackageDrawable().setConer(5).setColor(Color.WHITE).lock(context).Package());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);
        initView();
    }

    public DialogImg setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogImg setRes(int res) {
        this.res = res;
        return this;
    }

    @Override
    public void show() {
        // super.show runs first because the first call triggers onCreate, which sets the layout
        // and finds the views; before that the view fields are null.
        super.show();
        tvDialogImg.setText(TextUtils.isEmpty(content) == true ? "成功" : content);
        // A res of 0, the field's default, selects the bundled dialog_success mipmap, and Glide
        // loads whichever resource is chosen into the ImageView.
        Glide.with(context).load(res == 0 ? R.mipmap.dialog_success : res).into(ivDialogImg);
    }
}
