// Stand-in for the unserved com.haibin:calendarview library: a month calendar with a year
// selection layout, built on this package's MonthView and YearView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one month (week bar + MonthView) or, after showYearSelectLayout, the twelve months of a
 * year (YearViews). The month and year views are the classes named by the XML attributes
 * {@code month_view} / {@code year_view} (each needs a (Context) constructor), or plain built-in
 * ones. Today is selected at first. Months count from 1.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        /** Called with false when the year layout opens and true when it closes. */
        void onYearViewChange(boolean isClose);
    }

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private final int curYear, curMonth, curDay;
    /**
     * This stub's default range spans the years 1900 to 2099, while the library defaults to 1971
     * to 2055 unless min_year and max_year are set.
     */
    private int minKey = 19000101, maxKey = 20991231;
    private Calendar selected;
    private int shownYear, shownMonth;
    private int yearShown;
    private boolean yearMode;

    private final LinearLayout monthPage;
    private final MonthView monthView;
    private final ScrollView yearLayout;
    private final List<YearView> yearViews = new ArrayList<>();

    private OnCalendarSelectListener calendarSelectListener;
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        selected = day(curYear, curMonth, curDay, true);
        shownYear = curYear;
        shownMonth = curMonth;
        yearShown = curYear;

        // Only month_view and year_view are read from XML here. The library also takes colours,
        // text sizes, the week start, the range and more from its attributes.
        String monthClass = null, yearClass = null;
        if (attrs != null) {
            for (int index = 0; index < attrs.getAttributeCount(); index++) {
                String name = attrs.getAttributeName(index);
                if ("month_view".equals(name)) {
                    monthClass = attrs.getAttributeValue(index);
                } else if ("year_view".equals(name)) {
                    yearClass = attrs.getAttributeValue(index);
                }
            }
        }

        monthPage = new LinearLayout(context);
        monthPage.setOrientation(LinearLayout.VERTICAL);
        monthPage.addView(new WeekBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MonthView month = create(context, monthClass, MonthView.class);
        monthView = month != null ? month : new DefaultMonthView(context);
        monthPage.addView(monthView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(monthPage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearLayout = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                YearView view = create(context, yearClass, YearView.class);
                if (view == null) {
                    view = new DefaultYearView(context);
                }
                yearViews.add(view);
                line.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            rows.addView(line, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        yearLayout.addView(rows, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        yearLayout.setBackgroundColor(Color.WHITE);
        yearLayout.setVisibility(GONE);
        addView(yearLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        showMonth(shownYear, shownMonth);
    }

    private static <T> T create(Context context, String className, Class<T> type) {
        if (className == null || className.trim().isEmpty()) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className.trim(), true, context.getClassLoader());
            return type.cast(cls.getConstructor(Context.class).newInstance(context));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The month page decides the size; the year layout is laid over it with the same size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        monthPage.measure(getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.MATCH_PARENT),
                getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT));
        int width = resolveSize(monthPage.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(monthPage.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        monthPage.measure(exactWidth, exactHeight);
        yearLayout.measure(exactWidth, exactHeight);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
        if (listener != null && isInRange(selected)) {
            listener.onCalendarSelect(pageDay(selected), false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    /** Limits the selectable days to [min, max], both inclusive. */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        int min = minYear * 10000 + minYearMonth * 100 + minYearDay;
        int max = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        if (min > max) {
            return;
        }
        minKey = min;
        maxKey = max;
        if (selected.key() < minKey) {
            selected = fromKey(minKey);
        } else if (selected.key() > maxKey) {
            selected = fromKey(maxKey);
        }
        int shown = shownYear * 100 + shownMonth;
        if (shown < minKey / 100 || shown > maxKey / 100) {
            showMonth(selected.getYear(), selected.getMonth());
        } else {
            showMonth(shownYear, shownMonth);
        }
        if (yearMode) {
            bindYear(Math.max(minKey / 10000, Math.min(maxKey / 10000, yearShown)));
        }
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** Opens the year layout at the given year (kept inside the range). */
    public void showYearSelectLayout(int year) {
        bindYear(Math.max(minKey / 10000, Math.min(maxKey / 10000, year)));
        if (yearMode) {
            return;
        }
        yearMode = true;
        yearLayout.scrollTo(0, 0);
        yearLayout.setVisibility(VISIBLE);
        monthPage.setVisibility(INVISIBLE);
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(false);
        }
    }

    public void closeYearSelectLayout() {
        if (!yearMode) {
            return;
        }
        yearMode = false;
        yearLayout.setVisibility(GONE);
        monthPage.setVisibility(VISIBLE);
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(true);
        }
    }

    // ---- used by MonthView / YearView ----

    Calendar getSelected() {
        return selected;
    }

    boolean isInRange(Calendar calendar) {
        return calendar != null && calendar.key() >= minKey && calendar.key() <= maxKey;
    }

    void onDayClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        if (calendar.getYear() != shownYear || calendar.getMonth() != shownMonth) {
            moveTo(calendar.getYear(), calendar.getMonth());
        }
        monthView.invalidate();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(pageDay(calendar), true);
        }
    }

    /** Shows the next (delta 1) or previous (delta -1) month, if it is inside the range. */
    void pageMonth(int delta) {
        // In this stub the shown month changes only through calls such as this one from the month
        // and year views. The library's month page is a swipeable pager.
        int index = shownYear * 12 + (shownMonth - 1) + delta;
        int year = index / 12;
        int month = index % 12 + 1;
        if (!monthInRange(year, month)) {
            return;
        }
        moveTo(year, month);
        selectInShownMonth();
    }

    void pageYear(int delta) {
        int year = yearShown + delta;
        if (year < minKey / 10000 || year > maxKey / 10000) {
            return;
        }
        bindYear(year);
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    void onMonthPicked(int year, int month) {
        if (!monthInRange(year, month)) {
            return;
        }
        closeYearSelectLayout();
        moveTo(year, month);
        selectInShownMonth();
    }

    // ---- internals ----

    private boolean monthInRange(int year, int month) {
        int ym = year * 100 + month;
        return ym >= minKey / 100 && ym <= maxKey / 100;
    }

    private void moveTo(int year, int month) {
        boolean yearChanged = year != shownYear;
        showMonth(year, month);
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    /** Keeps the selection if it is in the shown month, else picks today or the first day in range. */
    private void selectInShownMonth() {
        Calendar pick;
        if (selected.getYear() == shownYear && selected.getMonth() == shownMonth) {
            pick = selected;
        } else if (curYear == shownYear && curMonth == shownMonth && isInRange(day(curYear, curMonth, curDay, true))) {
            pick = day(curYear, curMonth, curDay, true);
        } else {
            int key = shownYear * 10000 + shownMonth * 100 + 1;
            pick = fromKey(Math.max(key, minKey));
        }
        selected = pageDay(pick);
        monthView.invalidate();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, false);
        }
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        first.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        List<Calendar> cells = new ArrayList<>(42);
        for (int index = 0; index < 42; index++) {
            int y = first.get(java.util.Calendar.YEAR);
            int m = first.get(java.util.Calendar.MONTH) + 1;
            int d = first.get(java.util.Calendar.DAY_OF_MONTH);
            cells.add(day(y, m, d, y == year && m == month));
            first.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.bind(this, cells);
    }

    private void bindYear(int year) {
        yearShown = year;
        for (int month = 1; month <= 12; month++) {
            java.util.Calendar first = java.util.Calendar.getInstance();
            first.clear();
            first.set(year, month - 1, 1);
            int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
            int count = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            List<Calendar> days = new ArrayList<>(count);
            for (int d = 1; d <= count; d++) {
                days.add(day(year, month, d, true));
            }
            yearViews.get(month - 1).bind(this, year, month, days, offset);
        }
    }

    /** The same day as it appears on the shown month page. */
    private Calendar pageDay(Calendar calendar) {
        return day(calendar.getYear(), calendar.getMonth(), calendar.getDay(),
                calendar.getYear() == shownYear && calendar.getMonth() == shownMonth);
    }

    private Calendar day(int year, int month, int day, boolean inShownMonth) {
        boolean today = year == curYear && month == curMonth && day == curDay;
        return new Calendar(year, month, day, inShownMonth, today);
    }

    private Calendar fromKey(int key) {
        int year = key / 10000, month = key / 100 % 100, d = key % 100;
        return day(year, month, d, year == shownYear && month == shownMonth);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Row of weekday labels above the month. */
    private static class WeekBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int height;

        WeekBar(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#666666"));
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
            height = Math.round(dp(context, 36));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float width = getWidth() / 7f;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            for (int index = 0; index < 7; index++) {
                canvas.drawText(WEEKS[index], width * index + width / 2f, baseline, paint);
            }
        }
    }

    /** Month view used when no month_view class is given: circle behind the selected day. */
    private static class DefaultMonthView extends MonthView {
        private final Paint outOfRange = new Paint(Paint.ANTI_ALIAS_FLAG);

        DefaultMonthView(Context context) {
            super(context);
            outOfRange.setTextAlign(Paint.Align.CENTER);
            outOfRange.setColor(Color.parseColor("#DDDDDD"));
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            float radius = dp(getContext(), 2);
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - radius * 3, radius, mSchemePaint);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - dp(getContext(), 4), mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            Paint paint;
            if (isSelected) {
                paint = mSelectTextPaint;
            } else if (!isInRange(calendar)) {
                outOfRange.setTextSize(mCurMonthTextPaint.getTextSize());
                paint = outOfRange;
            } else if (calendar.isCurrentDay()) {
                paint = mCurDayTextPaint;
            } else {
                paint = calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
            }
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
        }
    }

    /** Year view used when no year_view class is given. */
    private static class DefaultYearView extends YearView {
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint title = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint week = new Paint(Paint.ANTI_ALIAS_FLAG);

        DefaultYearView(Context context) {
            super(context);
            text.setTextAlign(Paint.Align.CENTER);
            text.setColor(Color.parseColor("#333333"));
            text.setTextSize(mSelectTextPaint.getTextSize());
            week.setTextAlign(Paint.Align.CENTER);
            week.setColor(Color.parseColor("#999999"));
            week.setTextSize(mSelectTextPaint.getTextSize() * 0.9f);
            title.setColor(Color.parseColor("#333333"));
            title.setTextSize(mSelectTextPaint.getTextSize() * 1.4f);
            title.setFakeBoldText(true);
        }

        @Override
        protected void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height) {
            Paint.FontMetrics metrics = title.getFontMetrics();
            canvas.drawText(month + "月", x + dp(8), y + height / 2f - (metrics.ascent + metrics.descent) / 2f, title);
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            return false;
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, isSelected ? mSelectTextPaint : text);
        }

        @Override
        protected void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height) {
            Paint.FontMetrics metrics = this.week.getFontMetrics();
            canvas.drawText(WEEKS[week], x + width / 2f, y + height / 2f - (metrics.ascent + metrics.descent) / 2f, this.week);
        }
    }
}
