/*
 * Non-cancelable dialog asking the parent to confirm one child from the unconfirmed list. It shows
 * a counter, the child's name and face image, and yes and no buttons. Callers set the data and
 * listeners through setDate and setClick before calling show(). show() first calls super.show(),
 * which runs onCreate and the view lookups on the first show, and then fills the views from
 * unConfirmChild at position.
 */
package com.uni.huluzai_parent.main.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.main.MainUnConfirmChild;

public class MainChildDialog extends Dialog {
    private TextView tvDialogChildNum;
    private TextView tvDialogChildName;
    private TextView tvDialogChildNot;
    private TextView tvDialogChildYes;
    public Context context;
    private ImageView ivDialogChildHead;
    public MainUnConfirmChild unConfirmChild;
    public View.OnClickListener yesClickListener;
    public View.OnClickListener notClickListener;
    /**
     * Zero-based index into unConfirmChild's list.
     */
    public int position;

    public MainChildDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void initView() {
        tvDialogChildNum = findViewById(R.id.tv_dialog_child_num);
        ivDialogChildHead = findViewById(R.id.iv_dialog_child_head);
        tvDialogChildName = findViewById(R.id.tv_dialog_child_name);
        tvDialogChildNot = findViewById(R.id.tv_dialog_child_not);
        tvDialogChildYes = findViewById(R.id.tv_dialog_child_yes);

    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_child);
        // Makes the window background transparent so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        setCancelable(false);
    }

    public void setClick( View.OnClickListener yesClickListener, View.OnClickListener notClickListener ) {
        this.yesClickListener = yesClickListener;
        this.notClickListener = notClickListener;
    }

    public void setDate( MainUnConfirmChild unConfirmChild, int position ) {
        this.unConfirmChild = unConfirmChild;
        this.position = position;
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show(): the views are looked up in onCreate, which the first show
        // triggers, so filling them earlier would use null fields.
        setDate();
    }

    private void setDate() {
        // The ints are added before the concatenation, which gives a 1-based counter. For example,
        // position 0 in a list of 3 reads "1/3".
        tvDialogChildNum.setText(position + 1 + "/" + unConfirmChild.getUnconfirmedChildren().size());
        tvDialogChildName.setText("宝宝:" + unConfirmChild.getUnconfirmedChildren().get(position).getName());
        GlideUtils.setImg(context, unConfirmChild.getUnconfirmedChildren().get(position).getFaceImg(), 85, R.mipmap.person_child_head, ivDialogChildHead);
        // Listeners are attached on every show, so a later setClick takes effect the next time the
        // dialog is shown.
        tvDialogChildNot.setOnClickListener(notClickListener);
        tvDialogChildYes.setOnClickListener(yesClickListener);
    }
}
