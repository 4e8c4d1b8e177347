/*
 * Shows a bottom-anchored date picker built on a CalendarView, with a date label, a cancel button
 * and a confirm button. onViewCreated binds the views, shows today's date, and wires the buttons
 * and the selection listener. Selecting a day rewrites selectedDate and the label, and confirm
 * reports the label text through OnCheckListener before dismissing. Cancel calls onReset and then
 * dismisses, so the caller can tell a reset apart from a confirmed date.
 */
package com.uni.baselib.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.uni.baselib.R;
import com.uni.baselib.utils.StringUtils;
import com.uni.baselib.utils.date.DateUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class CalendarPopup extends BasePopupWindow {

    private TextView tvCancel,tvConfirm,tvDate;
    private CalendarView calendarView;
    private OnCheckListener onCheckListener;

    private String cancelText;
    public String selectedDate;

    public CalendarPopup(Context context) {
        super(context);
        //底部弹出
        setPopupGravity(Gravity.BOTTOM);
        //设置布局
        setContentView(R.layout.popup_calendar);
    }

    private void initViews(View contentView) {
        calendarView=contentView.findViewById(R.id.popup_calendarView);
        tvDate=contentView.findViewById(R.id.tv_popup_calendar);
        tvCancel=contentView.findViewById(R.id.tv_popup_calendar_cancel);
        tvConfirm=contentView.findViewById(R.id.tv_popup_calendar_confirm);
        //设置当前时间
        tvDate.setText(DateUtils.currentDate("-"));

        // cancelText is applied here, and setCancelText applies it again once the views are set up.
        if (!TextUtils.isEmpty(cancelText)){
            tvCancel.setText(cancelText);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the popup dismisses either way.
                if (onCheckListener!=null){
                    onCheckListener.onReset();
                }
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(v -> onConfirmClick(v));

        //日历选中监听
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {     //选中监听
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Joins the year, month and day with "-", passing the month and day through
                // completion0; this is the same separator used for the initial current date.
                selectedDate=calendar.getYear()+"-"+ StringUtils.completion0(calendar.getMonth())+"-"+StringUtils.completion0(calendar.getDay());
                tvDate.setText(selectedDate);

            }
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
    }

    private void onConfirmClick(View v) {
        if (onCheckListener!=null){
            // Sends the label text rather than selectedDate. With no selection made, it reports
            // the current date shown at creation, and selectedDate stays null until a day is
            // picked.
            onCheckListener.onCheck(tvDate.getText().toString());
        }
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

    /**
     * Stores the text for initViews and, if the views already exist, applies it immediately; null
     * or empty text leaves the current label untouched.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (tvCancel!=null && !TextUtils.isEmpty(cancelText)){
            tvCancel.setText(cancelText);
        }
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Callbacks for confirm, which receives the shown date string, and for cancel.
     */
    public interface OnCheckListener{
        void onCheck(String date);
        void onReset();
    }
}
