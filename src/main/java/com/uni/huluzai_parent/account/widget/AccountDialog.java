/*
 * A fixed-width dialog showing one of three account-cancellation warnings, picked by a step
 * number. The step and a child count travel in the fragment's arguments Bundle and are read back
 * in onCreateView. Steps 1 and 2 insert the count into their text; any other step shows the
 * count-free third text. Click listeners for the three buttons are set on fields beforehand and
 * attached in onViewCreated. onStart sizes the window to 280/360 of the screen width.
 */
package com.uni.huluzai_parent.account.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.huluzai_parent.R;

import org.jetbrains.annotations.NotNull;

public class AccountDialog extends DialogFragment{
    private int mStep=1;
    private TextView content,leftBtn,rightBtn,longBtn;
    private View.OnClickListener clickLeftBtn,clickRightBtn,clickLongBtn;

    /**
     * content1 and content2 each hold one %d filled with num; content3 has no placeholder and is
     * shown as is.
     */
    private String content1="您的账号是%d个孩子的主账号，若您注销，则您无法继续获得孩子任何服务，孩子的数据都会被删除，且亲友藤内亲友均会自动退出，您确认继续注销吗？";
    private String content2="您的账号加入了%d个孩子的亲友藤，若您注销，则会退出亲友藤，无法继续查看该孩子的高光时刻和班级活动，您确认注销吗？";
    private String content3="注销账号是不可撤销操作，若您自主注销且付费服务未到期，系统无法返还任何费用，您确认注销吗？";
    private int num;

    public AccountDialog(){
    }

    /**
     * Putting the values in arguments rather than fields lets them survive the framework
     * recreating the fragment through the no-argument constructor.
     */
    public AccountDialog(int step,int children){
        Bundle args=new Bundle();
        args.putInt("step",step);
        args.putInt("children",children);
        setArguments(args);
    }
    @NonNull
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        mStep=getArguments().getInt("step");
        num=getArguments().getInt("children");
        View view= inflater.inflate(R.layout.account_dialog_layout,container,false);
        content=view.findViewById(R.id.account_content_text);
        leftBtn=view.findViewById(R.id.account_left_btn);
        rightBtn=view.findViewById(R.id.account_right_btn);
        longBtn=view.findViewById(R.id.account_long_btn);
        if (mStep==1){
            // For step 1 with 3 children, %d becomes 3. Steps 1 and 2 label the left button as a
            // next step, and the final step gives it the confirm-cancellation label.
            content.setText(String.format(content1,num));
            leftBtn.setText("下一步");
        }else if (mStep==2){
            content.setText(String.format(content2,num));
            leftBtn.setText("下一步");
        }else {
            content.setText(content3);
            leftBtn.setText("仍要注销");
        }
        return view;
    }

    @Override
    public void onStart() {

        //获得屏幕宽度
        int screenSize = ScreenInfoUtils.getScreenWidth(getContext());
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        //去掉窗体边缘的内边距
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 1080*280/360 = 840 px.
        layoutParams.width = screenSize* 280 / 360;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.account_safe_dialog_bg));
        // The window is adjusted before super.onStart(), so the dialog is sized and styled when it
        // appears.
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are read from the fields now, so each setter must be called before the view is
        // created. A listener set later, or never, leaves that button with no click action.
        leftBtn.setOnClickListener(clickLeftBtn);
        rightBtn.setOnClickListener(clickRightBtn);
        longBtn.setOnClickListener(clickLongBtn);
    }

    public void setClickLeftBtn(View.OnClickListener clickLeftBtn) {
        this.clickLeftBtn = clickLeftBtn;
    }

    public void setClickLongBtn(View.OnClickListener clickLongBtn) {
        this.clickLongBtn = clickLongBtn;
    }

    public void setClickRightBtn(View.OnClickListener clickRightBtn) {
        this.clickRightBtn = clickRightBtn;
    }
}
