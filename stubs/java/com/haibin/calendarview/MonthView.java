// Stand-in for the unserved com.haibin:calendarview library: the month grid drawn by CalendarView.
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
 * background (onDrawSelected), the scheme mark (onDrawScheme) and the number (onDrawText);
 * onPreviewHook runs before each draw.
 */
public abstract class MonthView extends View {

    /** Text of days in the shown month. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Text of days of the neighbouring months. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Scheme mark. */
    protected Paint mSchemePaint = new Paint();
    /** Selected-day background. */
    protected Paint mSelectedPaint = new Paint();
    /** Selected-day text. */
    protected Paint mSelectTextPaint = new Paint();
    /** Today's text. */
    protected Paint mCurDayTextPaint = new Paint();
    /** Cell height. */
    protected int mItemHeight;
    /** Cell width. */
    protected int mItemWidth;
    /** Text baseline from the cell top. */
    protected int mTextBaseLine;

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
            int row = (int) (y / Math.max(1, mItemHeight));
            int index = row * 7 + col;
            if (row >= 0 && index < items.size()) {
                host.onDayClick(items.get(index));
            }
        }
    };

    public MonthView(Context context) {
        super(context);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        setupText(mCurMonthTextPaint, Color.parseColor("#333333"), 16 * sp);
        setupText(mOtherMonthTextPaint, Color.parseColor("#BBBBBB"), 16 * sp);
        setupText(mSelectTextPaint, Color.WHITE, 16 * sp);
        setupText(mCurDayTextPaint, Color.parseColor("#FFAF02"), 16 * sp);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(Color.parseColor("#FFAF02"));
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.parseColor("#FFAF02"));
        mItemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()));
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
    protected void onPreviewHook() {
    }

    /** Draws the scheme mark of a day that has one. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected background; returning true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Whether the day lies inside the calendar's selectable range. */
    protected final boolean isInRange(Calendar calendar) {
        return host == null || host.isInRange(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mItemHeight * 7 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(mItemHeight * 6, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f);
        onPreviewHook();
        Calendar selected = host == null ? null : host.getSelected();
        for (int index = 0; index < items.size(); index++) {
            Calendar calendar = items.get(index);
            int x = (index % 7) * mItemWidth;
            int y = (index / 7) * mItemHeight;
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
        return touch.onTouchEvent(event, host != null && !items.isEmpty());
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
