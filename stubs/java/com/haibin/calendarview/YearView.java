// Stand-in for the unserved com.haibin:calendarview library: one small month of the year
// selection layout.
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
 * Draws a month title (onDrawMonth), the week labels (onDrawWeek) and the month's days: selected
 * background (onDrawSelected), scheme mark (onDrawScheme) and number (onDrawText). Tapping it opens that month; a horizontal swipe changes year.
 */
public abstract class YearView extends View {

    /** Selected-day text. */
    protected Paint mSelectTextPaint = new Paint();
    /** Cell width. */
    protected int mItemWidth;
    /** Text baseline from the cell top. */
    protected int mTextBaseLine;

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
        mSelectTextPaint.setAntiAlias(true);
        mSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectTextPaint.setColor(Color.parseColor("#FFAF02"));
        mSelectTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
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
    protected abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws the scheme mark of a day that has one. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected background; returning true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Draws the label of weekday {@code week} (0 = Sunday) in the given box. */
    protected abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height);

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
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mSelectTextPaint.getFontMetrics();
        mTextBaseLine = (int) (itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f);
        onDrawMonth(canvas, year, month, 0, 0, getWidth(), titleHeight);
        for (int week = 0; week < 7; week++) {
            onDrawWeek(canvas, week, week * mItemWidth, titleHeight, mItemWidth, weekHeight);
        }
        Calendar selected = host == null ? null : host.getSelected();
        int top = titleHeight + weekHeight;
        for (int index = 0; index < days.size(); index++) {
            Calendar calendar = days.get(index);
            int cell = offset + index;
            int x = (cell % 7) * mItemWidth;
            int y = top + (cell / 7) * itemHeight;
            boolean isSelected = calendar.sameDay(selected);
            boolean hasScheme = false;
            if (isSelected) {
                boolean drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
                if (hasScheme && drawScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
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
