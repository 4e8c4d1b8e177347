// Stand-in for the unserved com.haibin:calendarview library: one small month of the year
// selection layout. Member names are the shrunk ones the project's HlzYearView overrides and reads.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a month title (c), the week labels (g) and the month's days: selected background (e),
 * scheme mark (d) and number (f). Tapping it opens that month; a horizontal swipe changes year.
 */
public abstract class YearView extends View {

    /** Selected-day text. */
    protected Paint k = new Paint();
    /** Cell width. */
    protected int r;
    /** Text baseline from the cell top. */
    protected int s;

    CalendarView host;
    int year;
    int month;
    private final List<Calendar> days = new ArrayList<>();
    private int offset;
    private final int titleHeight;
    private final int weekHeight;
    private final int itemHeight;
    private final SwipeOrTap touch = new SwipeOrTap(getContext()) {
        @Override
        void swipe(int direction) {
            host.pageYear(direction);
        }

        @Override
        void tap(float x, float y) {
            performClick();
            host.onMonthPicked(year, month);
        }
    };

    public YearView(Context context) {
        super(context);
        k.setAntiAlias(true);
        k.setTextAlign(Paint.Align.CENTER);
        k.setColor(Color.parseColor("#FFAF02"));
        k.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        titleHeight = dp(24);
        weekHeight = dp(16);
        itemHeight = dp(18);
    }

    int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    void bind(CalendarView host, int year, int month, List<Calendar> monthDays, int firstWeekday) {
        this.host = host;
        this.year = year;
        this.month = month;
        days.clear();
        days.addAll(monthDays);
        offset = firstWeekday;
        invalidate();
    }

    /** Draws the month title in the given box. */
    protected abstract void c(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws the scheme mark of a day that has one. */
    protected abstract void d(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected background; returning true lets the scheme mark be drawn over it. */
    protected abstract boolean e(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void f(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Draws the label of weekday {@code week} (0 = Sunday) in the given box. */
    protected abstract void g(Canvas canvas, int week, int x, int y, int width, int height);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? itemHeight * 7 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(titleHeight + weekHeight + itemHeight * 6, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (days.isEmpty()) {
            return;
        }
        r = getWidth() / 7;
        Paint.FontMetrics metrics = k.getFontMetrics();
        s = (int) (itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f);
        c(canvas, year, month, 0, 0, getWidth(), titleHeight);
        for (int week = 0; week < 7; week++) {
            g(canvas, week, week * r, titleHeight, r, weekHeight);
        }
        Calendar selected = host == null ? null : host.getSelected();
        int top = titleHeight + weekHeight;
        for (int index = 0; index < days.size(); index++) {
            Calendar calendar = days.get(index);
            int cell = offset + index;
            int x = (cell % 7) * r;
            int y = top + (cell / 7) * itemHeight;
            boolean isSelected = calendar.sameDay(selected);
            boolean hasScheme = false;
            if (isSelected) {
                boolean drawScheme = e(canvas, calendar, x, y, hasScheme);
                if (hasScheme && drawScheme) {
                    d(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                d(canvas, calendar, x, y);
            }
            f(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch.onTouchEvent(event, host != null);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
