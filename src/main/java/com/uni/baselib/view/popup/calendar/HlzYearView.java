/*
 * Draws each day in the year-view grid as a plain number. The calendar library calls these hooks
 * for each cell and month, but only onDrawText paints anything. Week headers, month titles,
 * schemes and selection backgrounds stay blank.
 */
package com.uni.baselib.view.popup.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.YearView;

/**
 * 自定义年视图
 */
public class HlzYearView extends YearView {

    public HlzYearView(Context context) {
        super(context);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return false;

    }


    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float top = mTextBaseLine + y;
        // The shared select paint is recoloured on every call: #FFAF02 for the selected day and
        // black for all others. This stops the colour of one cell from carrying into the next.
        mSelectTextPaint.setColor(Color.parseColor(isSelected?"#FFAF02":"#000000"));
        canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSelectTextPaint);
    }

    @Override
    public void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height) {

    }

    @Override
    public void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height) {

    }
}
