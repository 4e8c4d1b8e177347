/*
 * Shows a bottom-anchored single-column wheel picker with cancel and confirm buttons. Callers
 * supply data with setList and open the popup with showPopupWindow(index). Confirm reads the
 * wheel's current position, looks up the string in the stored list and passes both to
 * OnConfrimClickListener before dismissing. Cancel only dismisses.
 */
package com.uni.baselib.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.WheelPicker;
import com.uni.baselib.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class SinglePickerPopup extends BasePopupWindow {
    private Context context;
    private WheelPicker wpSinglePickerConfirm;
    private TextView tvPopupSinglePickerCancel,tvPopupSinglePickerConfirm;
    private OnConfrimClickListener confrimClickListener;
    private List<String> list;    //数据
    private String text;
    private int position;         //外部传入的位置


    public SinglePickerPopup(Context context) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_single_picker);
    }

    private void initViews(View view) {
        tvPopupSinglePickerCancel=view.findViewById(R.id.tv_popup_single_picker_cancel);
        tvPopupSinglePickerConfirm=view.findViewById(R.id.tv_popup_single_picker_confirm);
        wpSinglePickerConfirm=view.findViewById(R.id.wp_single_picker_confirm);
        // The wheel is non-cyclic, so it stops at the first and last entries instead of wrapping
        // around.
        wpSinglePickerConfirm.setCyclic(false);

        tvPopupSinglePickerConfirm.setOnClickListener(v -> onConfirmClick(v));
        tvPopupSinglePickerCancel.setOnClickListener(v -> onCancelClick(v));
    }

    private void onCancelClick(View v) {
        dismiss();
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

    public void setConfrimClickListener(OnConfrimClickListener confrimClickListener) {
        this.confrimClickListener = confrimClickListener;
    }

    /**
     * Feeds the wheel directly, so the views bound in onViewCreated must already exist; the same
     * list is kept for the lookup on confirm.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
        wpSinglePickerConfirm.setData(list);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void onConfirmClick(View v) {
        if (confrimClickListener!=null){
            // The position and the string come from the same wheel index, so the list must still
            // match the wheel's data; for example, position 2 sends list.get(2).
            confrimClickListener.onChoose(wpSinglePickerConfirm.getCurrentItemPosition(),list.get(wpSinglePickerConfirm.getCurrentItemPosition()));
        }
        dismiss();
    }

    public void showPopupWindow(int index) {
        showPopupWindow();
        // The selection is applied after the base show, and index refers to the list passed to
        // setList.
        wpSinglePickerConfirm.setSelectedItemPosition(index);
    }

    /**
     * onChoose receives the selected index and its string.
     */
    public interface OnConfrimClickListener{
        void onChoose(int position,String time);
    }

}
