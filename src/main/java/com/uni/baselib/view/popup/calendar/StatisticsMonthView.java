package com.uni.baselib.view.popup.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.R;
import com.uni.baselib.utils.DisplayUtils;

/**
 * 自定义月视图
 */
public class StatisticsMonthView extends MonthView {

    private Paint mDot = new Paint();
    private int mRadius;

    public StatisticsMonthView(Context context) {
        super(context);
        // These colours are set again in onDrawSelected and onDrawText before each draw.
        this.mSchemePaint.setColor(Color.parseColor("#FFAF02"));
        this.mSelectTextPaint.setColor(Color.WHITE);
    }

    @Override
    public void onPreviewHook() {
        this.mCurMonthTextPaint.setFakeBoldText(false);
        this.mOtherMonthTextPaint.setFakeBoldText(false);
        // Radius of the selected-day circle, 16dp converted using BaseLibSdk.app.
        mRadius = DisplayUtils.dp2px(BaseLibSdk.app, 16);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        mDot.setColor(getResources().getColor(R.color.cb_orange));
        int radius = DisplayUtils.dp2px(BaseLibSdk.app, 2);
        // The 2dp dot's centre is one radius above y + mItemHeight, so its lower edge touches
        // y + mItemHeight.
        canvas.drawCircle(cx, y + mItemHeight - radius, radius, mDot);
    }


    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        this.mSelectedPaint.setColor(Color.parseColor("#FFAF02"));
        this.mSelectTextPaint.setColor(Color.WHITE);
        // Fills a mRadius circle centred on (cx, cy) behind the selected day.
        canvas.drawCircle(cx, cy, mRadius, this.mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float top = mTextBaseLine + y;
        // Both month text paints are recoloured in each branch because they are shared by every
        // cell. Without this, grey from one day would stay on the next. Today's number always uses
        // mCurDayTextPaint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, this.mSelectTextPaint);

        } else if (isInRange(calendar)) {
            this.mCurMonthTextPaint.setColor(Color.parseColor("#000000"));
            this.mOtherMonthTextPaint.setColor(Color.parseColor("#000000"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? this.mCurDayTextPaint : calendar.isCurrentMonth() ? this.mCurMonthTextPaint : this.mOtherMonthTextPaint);
        } else {
            this.mCurMonthTextPaint.setColor(Color.parseColor("#cccccc"));
            this.mOtherMonthTextPaint.setColor(Color.parseColor("#cccccc"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? this.mCurDayTextPaint : calendar.isCurrentMonth() ? this.mCurMonthTextPaint : this.mOtherMonthTextPaint);
        }


    }
}
