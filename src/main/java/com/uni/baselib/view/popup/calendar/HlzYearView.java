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

    /**
     * The empty overrides leave their parts of the year view undrawn.
     */
    @Override
    public void d(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    public boolean e(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return false;

    }


    @Override
    public void f(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + r / 2;
        float top = s + y;
        // Selected days are #FFAF02 and all others #000000. The colour is set on every call, so a
        // selected day's colour never carries over to the next day drawn.
        k.setColor(Color.parseColor(isSelected?"#FFAF02":"#000000"));
        canvas.drawText(String.valueOf(calendar.getDay()), cx, top, k);
    }

    @Override
    public void g(Canvas canvas, int x, int y, int w, int h, int index) {

    }

    @Override
    public void c(Canvas canvas, int i, int i1, int i2, int i3, int i4, int i5) {

    }
}
