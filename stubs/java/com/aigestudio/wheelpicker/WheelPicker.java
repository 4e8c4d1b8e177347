// Stand-in for the unserved cn.aigestudio.wheelpicker:WheelPicker library: a vertical wheel of text items.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows five rows around the selected item, which sits between two lines in the middle. Dragging
 * moves the items and snaps to the nearest one on release; tapping a row selects it. When not
 * cyclic the wheel stops at the first and last item.
 */
public class WheelPicker extends View {

    private static final int VISIBLE = 5;

    private final List<Object> data = new ArrayList<>();
    private boolean cyclic;
    private int selected;
    private float offset;
    private final int itemHeight;
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY, lastY;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * sp);
        textPaint.setColor(Color.parseColor("#999999"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(18 * sp);
        selectedPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(Math.max(1f, sp));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    /** Items are shown with toString(). The selection is kept when still inside the new data. */
    public void setData(List data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        selected = clamp(selected);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    /** Out-of-range positions are moved to the nearest item. */
    public void setSelectedItemPosition(int position) {
        selected = clamp(position);
        offset = 0;
        invalidate();
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    private int wrap(int position) {
        int size = data.size();
        return ((position % size) + size) % size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, selectedPaint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * VISIBLE + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        int shift = Math.round(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        int half = VISIBLE / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int position = selected - shift + row;
            if (cyclic) {
                position = wrap(position);
            } else if (position < 0 || position >= data.size()) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight + rest;
            boolean middle = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            Paint paint = middle ? selectedPaint : textPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (itemHeight * (half + 0.5f)));
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            canvas.drawText(String.valueOf(data.get(position)), centerX,
                    rowCenter - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset += event.getY() - lastY;
                    if (!cyclic) {
                        float max = selected * itemHeight;
                        float min = (selected - (data.size() - 1)) * itemHeight;
                        offset = Math.max(min, Math.min(max, offset));
                    }
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Release jumps straight to the nearest item with no fling and no animated
                    // scroll, unlike the library's wheel, which keeps scrolling with the release
                    // velocity before it stops on an item.
                    settle(selected - Math.round(offset / itemHeight));
                } else {
                    performClick();
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    settle(selected + rows);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(selected - Math.round(offset / itemHeight));
                return true;
            default:
                return true;
        }
    }

    private void settle(int position) {
        selected = cyclic ? wrap(position) : clamp(position);
        offset = 0;
        dragging = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
