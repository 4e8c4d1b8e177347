/*
 * Non-cancelable dialog where the parent picks their relationship to a child from a four-column
 * grid built from the dictionary cached in UserHelper. Picking a grid item stores its id in
 * chooseRelation. The confirm button shows a toast while nothing is chosen, otherwise it hands the
 * id to intListener. show(imgUrl, name) fills the views after super.show() has run onCreate.
 */
package com.uni.huluzai_parent.main.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.toast.ToastFactory;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.FamilyDirectory;
import com.uni.huluzai_parent.main.MainFamilyDicAdapter;
import com.uni.huluzai_parent.utils.UserHelper;

public class MainChildRelationDialog extends Dialog {
    private Context context;
    private TextView tvDialogRelationNum;
    private ImageView ivDialogChildHead;
    private TextView tvDialogChildName;
    private RecyclerView rvDialogRelation;
    private TextView tvDialogDialogYes;
    private BaseIntListener intListener;
    private MainFamilyDicAdapter adapter;
    /**
     * -1 means nothing is chosen yet. The constructor sets it, and each grid selection replaces
     * it.
     */
    private int chooseRelation;
    /**
     * Counter text. Set it before show, because setDate copies it into the view at that point.
     */
    private String numStr;

    private void onRelationChosen(Object[] objects) {
        // Expects the adapter to pass the chosen RelationshipBean as the first argument.
        chooseRelation=((FamilyDirectory.RelationshipBean)objects[0]).getId();
    }

    private void onConfirmClick(View v) {
        // With no choice the dialog stays open and a toast prompts for a selection.
        if (chooseRelation==-1){
            ToastFactory.getInstance().useDeepToast().show(context,"请选择家长身份");
            return;
        }
        // With no listener set, a valid confirm tap does nothing, and the dialog is not dismissed
        // here in either case.
        if (intListener!=null)
            intListener.onInt(chooseRelation);
    }

    public MainChildRelationDialog( @NonNull Context context ) {
        super(context);
        this.context = context;
        chooseRelation=-1;
    }

    private void initView() {
        ivDialogChildHead = findViewById(R.id.iv_dialog_child_head);
        tvDialogChildName = findViewById(R.id.tv_dialog_child_name);
        tvDialogRelationNum = findViewById(R.id.tv_dialog_relation_num);
        rvDialogRelation = findViewById(R.id.rv_dialog_relation);
        tvDialogDialogYes = findViewById(R.id.tv_dialog_dialog_yes);
    }

    private void setDate( String imageUrl, String name ) {
        // A fresh adapter is built on each show, while chooseRelation keeps whatever value it had
        // before.
        adapter = new MainFamilyDicAdapter();
        adapter.setObjectListener((objects)->onRelationChosen(objects));
        tvDialogChildName.setText("宝宝:" + name);
        GlideUtils.setImg(context, imageUrl, 85, R.mipmap.person_child_head, ivDialogChildHead);
        rvDialogRelation.setLayoutManager(new GridLayoutManager(context, 4));
        rvDialogRelation.setAdapter(adapter);
        tvDialogDialogYes.setOnClickListener(v->onConfirmClick(v));
        tvDialogRelationNum.setText(numStr);
        // Reads the relationships that MainPresenter.doGetDic stored in UserHelper.
        adapter.setRelationships(UserHelper.getInstance().getFamilyDic());
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_child_relation);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    public void show( String imgUrl, String name ) {
        super.show();
        // Runs after super.show() so that onCreate has already found the views.
        setDate(imgUrl, name);
    }

    public void setIntListener( BaseIntListener intListener ) {
        this.intListener = intListener;
    }

    public void setNumStr( String s ) {
        numStr = s;
    }
}
