// Stand-in for the unserved com.haibin:calendarview library: the month grid drawn by CalendarView.
// Member names are the shrunk ones the project's StatisticsMonthView overrides and reads.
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
 * Six rows of seven days, Sunday first. For every cell the subclass paints the selected
 * background (r), the scheme mark (q) and the number (s); m runs before each draw.
 */
public abstract class MonthView extends View {

    /** Text of days in the shown month. */
    protected Paint b = new Paint();
    /** Text of days of the neighbouring months. */
    protected Paint c = new Paint();
    /** Scheme mark. */
    protected Paint h = new Paint();
    /** Selected-day background. */
    protected Paint i = new Paint();
    /** Selected-day text. */
    protected Paint k = new Paint();
    /** Today's text. */
    protected Paint l = new Paint();
    /** Cell height. */
    protected int p;
    /** Cell width. */
    protected int q;
    /** Text baseline from the cell top. */
    protected int r;

    CalendarView host;
    private final List<Calendar> items = new ArrayList<>();
    private final SwipeOrTap touch = new SwipeOrTap(getContext()) {
        @Override
        void swipe(int direction) {
            host.pageMonth(direction);
        }

        @Override
        void tap(float x, float y) {
            performClick();
            int width = Math.max(1, getWidth() / 7);
            int col = Math.min(6, Math.max(0, (int) (x / width)));
            int row = (int) (y / Math.max(1, p));
            int index = row * 7 + col;
            if (row >= 0 && index < items.size()) {
                host.onDayClick(items.get(index));
            }
        }
    };

    public MonthView(Context context) {
        super(context);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        setupText(b, Color.parseColor("#333333"), 16 * sp);
        setupText(c, Color.parseColor("#BBBBBB"), 16 * sp);
        setupText(k, Color.WHITE, 16 * sp);
        setupText(l, Color.parseColor("#FFAF02"), 16 * sp);
        h.setAntiAlias(true);
        h.setStyle(Paint.Style.FILL);
        h.setColor(Color.parseColor("#FFAF02"));
        i.setAntiAlias(true);
        i.setStyle(Paint.Style.FILL);
        i.setColor(Color.parseColor("#FFAF02"));
        p = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()));
    }

    private static void setupText(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    void bind(CalendarView host, List<Calendar> days) {
        this.host = host;
        items.clear();
        items.addAll(days);
        invalidate();
    }

    List<Calendar> getItems() {
        return items;
    }

    /** Hook run before each draw. */
    protected void m() {
    }

    /** Draws the scheme mark of a day that has one. */
    protected abstract void q(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected background; returning true lets the scheme mark be drawn over it. */
    protected abstract boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void s(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Whether the day lies inside the calendar's selectable range. */
    protected final boolean c(Calendar calendar) {
        return host == null || host.isInRange(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? p * 7 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(p * 6, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        q = getWidth() / 7;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = (int) (p / 2f - (metrics.ascent + metrics.descent) / 2f);
        m();
        Calendar selected = host == null ? null : host.getSelected();
        for (int index = 0; index < items.size(); index++) {
            Calendar calendar = items.get(index);
            int x = (index % 7) * q;
            int y = (index / 7) * p;
            boolean isSelected = calendar.sameDay(selected);
            boolean hasScheme = false;
            if (isSelected) {
                boolean drawScheme = r(canvas, calendar, x, y, hasScheme);
                if (hasScheme && drawScheme) {
                    q(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                q(canvas, calendar, x, y);
            }
            s(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch.onTouchEvent(event, host != null && !items.isEmpty());
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
