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
        // These colours are set again in r and s before each draw.
        this.h.setColor(Color.parseColor("#FFAF02"));
        this.k.setColor(Color.WHITE);
    }

    @Override
    public void m() {
        this.b.setFakeBoldText(false);
        this.c.setFakeBoldText(false);
        // Radius of the selected-day circle, 16dp converted using BaseLibSdk.app.
        mRadius = DisplayUtils.dp2px(BaseLibSdk.app, 16);
    }

    @Override
    public void q(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + q / 2;
        int cy = p / 2;
        mDot.setColor(getResources().getColor(R.color.cb_orange));
        int radius = DisplayUtils.dp2px(BaseLibSdk.app, 2);
        // The 2dp dot's centre is one radius above y + p, so its lower edge touches y + p.
        canvas.drawCircle(cx, y + p - radius, radius, mDot);
    }


    @Override
    public boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        this.i.setColor(Color.parseColor("#FFAF02"));
        this.k.setColor(Color.WHITE);
        // Fills a mRadius circle centred on (cx, cy) behind the selected day.
        canvas.drawCircle(cx, cy, mRadius, this.i);
        return true;
    }

    @Override
    public void s(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        float top = r + y;
        // b and c are recoloured in each branch because they are shared by every cell. Without
        // this, grey from one day would stay on the next. Today's number always uses l.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, this.k);

        } else if (c(calendar)) {
            this.b.setColor(Color.parseColor("#000000"));
            this.c.setColor(Color.parseColor("#000000"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? this.l : calendar.isCurrentMonth() ? this.b : this.c);
        } else {
            this.b.setColor(Color.parseColor("#cccccc"));
            this.c.setColor(Color.parseColor("#cccccc"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? this.l : calendar.isCurrentMonth() ? this.b : this.c);
        }


    }
}
