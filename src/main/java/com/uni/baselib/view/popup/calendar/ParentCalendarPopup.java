/*
 * Shows a month calendar in a popup that slides up from the bottom and reports the chosen day to
 * an OnCheckListener. Once the content view is created, onViewCreated runs initView. That finds
 * the views, pushes the panel down by half the screen height and wires the listeners. Picking a
 * day updates selectedDate and the header, and the header shows only a year while the year grid is
 * browsed. Reset, cancel and confirm each close the year grid and then dismiss. When a listener is
 * set, reset calls onReset and confirm passes selectedDate to onCheck.
 */
package com.uni.baselib.view.popup.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.uni.baselib.R;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.StringUtils;
import com.uni.baselib.utils.date.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * des:日历弹窗
 */
public class ParentCalendarPopup extends BasePopupWindow {


    private String cancelText;  //取消按钮的文字
    private OnCheckListener onCheckListener;
    private TextView tvDate;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvReset;
    private RelativeLayout rlTop;
    public Context context;
    /**
     * Holds the last picked day as year, month and day joined by "-". initView first sets it from
     * DateUtils.currentDate("-"), so confirming without picking a day passes that value.
     */
    public String selectedDate;
    private CalendarView calendarView;

    public ParentCalendarPopup(Context context) {
        super(context);
        // This is assigned before the content view is set, because initView reads it to get the
        // screen height.
        this.context = context;
        setPopupGravity(Gravity.BOTTOM);
        setContentView(R.layout.popup_calendar_parent);
    }

    private void initView(View view) {
        calendarView = (CalendarView) view.findViewById(R.id.popup_calendarView);
        tvDate = view.findViewById(R.id.tv_popup_calendar);
        tvCancel = view.findViewById(R.id.tv_popup_calendar_cancel);
        tvConfirm = view.findViewById(R.id.tv_popup_calendar_confirm);
        tvReset = view.findViewById(R.id.tv_popup_calendar_reset);
        rlTop = view.findViewById(R.id.rl_popup_calendar_parent);
        // The cast only works if rlTop's parent in the layout is a LinearLayout. Any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlTop.getLayoutParams(); //取控件rlTop当前的布局参数
        // A top margin of half the real screen height keeps the calendar panel in the lower half
        // of the screen.
        linearParams.topMargin = ScreenInfoUtils.getRealHeight(context)/2;
        rlTop.setLayoutParams(linearParams);
        tvDate.setOnClickListener(view1 -> onDateClick(view1));
        selectedDate = DateUtils.currentDate("-");
        //获取当前的时间
        Date date=new Date();
        // The header starts at the current year and month. It changes when a day is picked or a
        // year is browsed.
        tvDate.setText(new SimpleDateFormat("yyyy年MM月").format(date));
        tvReset.setOnClickListener(view1 -> onResetClick(view1));
        tvCancel.setOnClickListener(view1 -> onCancelClick(view1));
        tvConfirm.setOnClickListener(view1 -> onConfirmClick(view1));
        // Selectable days run from the fixed start in the first three arguments up to today. Days
        // outside that range go to onCalendarOutOfRange.
        calendarView.setRange(2018, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        calendarView.setOnYearChangeListener(year -> showYearText(year));
        calendarView.setOnYearViewChangeListener(isYearView -> onYearViewChanged(isYearView));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            // This is left empty, so tapping an out-of-range day changes neither selectedDate nor
            // the header.
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                //月视图
                selectedDate = calendar.getYear() + "-" + StringUtils.completion0(calendar.getMonth()) + "-" + StringUtils.completion0(calendar.getDay());
                // The month-view header is the year followed by the month passed through
                // StringUtils.completion0, the same month text used in selectedDate.
                tvDate.setText(calendar.getYear() + "年" + StringUtils.completion0(calendar.getMonth())+"月");
            }
        });

    }

    private void showYearText(int year) {
        //年视图
        tvDate.setText(year + "年");
    }

    private void onYearViewChanged(boolean isYearView) {
        if (!isYearView) {
            // Leaving the year grid sets the header to today's year from getCurYear, not the
            // picked year. Month text only returns on the next selection.
            tvDate.setText(calendarView.getCurYear() + "年");
        }
    }

    private void onDateClick(View view) {
        // Opens the year grid at today's year.
        calendarView.showYearSelectLayout(calendarView.getCurYear());
    }

    /**
     * Each exit closes the year grid before dismissing, so the calendar is not left in year view.
     * Without a listener, the buttons only dismiss.
     */
    private void onResetClick(View view) {
        calendarView.closeYearSelectLayout();
        if (onCheckListener != null) {
            onCheckListener.onReset();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        calendarView.closeYearSelectLayout();
        dismiss();
    }

    private void onConfirmClick(View view) {
        calendarView.closeYearSelectLayout();
        if (onCheckListener != null) {
            // Passes selectedDate, which is still the initView default if no day has been picked.
            onCheckListener.onCheck(selectedDate);
        }
        dismiss();

    }


    /**
     * Returns the dismiss animation, sliding down off the bottom.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    /**
     * Returns the show animation, sliding up from the bottom.
     */
    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        initView(contentView);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        void onCheck(String date);

        void onReset();
    }
}
