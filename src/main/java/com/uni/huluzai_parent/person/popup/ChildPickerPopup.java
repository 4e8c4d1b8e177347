/*
 * Shows a bottom sheet that lets the user pick one child from a wheel and reports the choice to a
 * listener. The constructor sets the gravity and content layout, onViewCreated binds the views,
 * setList fills the wheel with child names, and showing the popup preselects a row. Confirm passes
 * the wheel's current index and the matching name to the listener and then dismisses, while cancel
 * only dismisses.
 */
package com.uni.huluzai_parent.person.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.WheelPicker;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class ChildPickerPopup extends BasePopupWindow {
    private int position;
    private TextView tvPopupSinglePickerCancel;
    private TextView tvPopupSinglePickerConfirm;
    private WheelPicker wpSinglePickerConfirm;
    /**
     * Holds the names in the same order as childList, so a wheel index points to the same child in
     * both.
     */
    private List<String> list;
    private String text;
    private Context context;

    private List<LoginBean.ChildListBean> childList;
    private OnConfrimClickListener confrimClickListener;

    public interface OnConfrimClickListener {
        void onChoose(int position, String value);
    }

    public ChildPickerPopup(Context context) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_single_picker);
    }

    private void initView_2(View v) {
        tvPopupSinglePickerCancel = (TextView) v.findViewById(R.id.tv_popup_single_picker_cancel);
        tvPopupSinglePickerConfirm = (TextView) v.findViewById(R.id.tv_popup_single_picker_confirm);
        wpSinglePickerConfirm = (WheelPicker) v.findViewById(R.id.wp_single_picker_confirm);
        // Non-cyclic, so the wheel stops at the first and last child instead of wrapping around.
        wpSinglePickerConfirm.setCyclic(false);

        tvPopupSinglePickerConfirm.setOnClickListener(this::confirmSelection);
        tvPopupSinglePickerCancel.setOnClickListener(this::cancelSelection);
    }

    private void confirmSelection(View view) {
        if (null != confrimClickListener) {
            // The name comes from list at the wheel's index; list is only filled by setList, so
            // that call has to come before confirm is pressed.
            confrimClickListener.onChoose(wpSinglePickerConfirm.getCurrentItemPosition(), list.get(wpSinglePickerConfirm.getCurrentItemPosition()));
        }
        dismiss();
    }


    private void cancelSelection(View view) {
        dismiss();
    }

    // 关闭动画
    @Override
    public Animation onCreateDismissAnimation() {
        // Both animations last 300 ms, sliding down on dismiss and up on show.
        Animation translationAnimation = AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
        translationAnimation.setDuration(300);
        return translationAnimation;
    }

    // 显示动画
    @Override
    public Animation onCreateShowAnimation() {
        Animation animation = AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
        animation.setDuration(300);
        return animation;
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // Views are bound here; setList and both showPopupWindow overloads use
        // wpSinglePickerConfirm, so they need this step to have run first.
        initView_2(contentView);
    }


    public void setConfrimClickListener(OnConfrimClickListener confrimClickListener) {
        this.confrimClickListener = confrimClickListener;
    }

    /**
     * Rebuilds the name list from scratch on each call and replaces the wheel's data.
     */
    public void setList(List<LoginBean.ChildListBean> list) {
        this.childList = list;
        this.list = new ArrayList<>();
        for (LoginBean.ChildListBean bean:list){
            this.list.add(bean.getName());
        }
        wpSinglePickerConfirm.setData(this.list);
    }



    public void setPosition(int position) {
        this.position = position;
    }

    public void showPopupWindow(int position) {
        // The no-argument overload first selects the current child's row; setting the position
        // afterwards overrides that choice, so the given index is the one shown.
        showPopupWindow();
        wpSinglePickerConfirm.setSelectedItemPosition(position);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The preselected row is the current child's index in ChildUtils.getChildList(), which
        // lines up with the wheel only when setList was given the same children in the same order.
        int position =ChildUtils.getChildList().indexOf(ChildUtils.getCurChild());
        wpSinglePickerConfirm.setSelectedItemPosition(position);
    }
}
