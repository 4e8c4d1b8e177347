// Stand-in for the unserved com.haibin:calendarview library: the touch handling the month and year pages share.
package com.haibin.calendarview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Tells a horizontal swipe, which pages, from a tap, which picks. The pages take every touch. */
abstract class SwipeOrTap {

    private final int touchSlop;
    private float downX, downY;

    SwipeOrTap(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 1 pages forward, -1 back. */
    abstract void swipe(int direction);

    abstract void tap(float x, float y);

    /** While {@code active} is false there is nothing to page or pick, and touches are only taken. */
    boolean onTouchEvent(MotionEvent event, boolean active) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && active) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                swipe(dx < 0 ? 1 : -1);
            } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                tap(event.getX(), event.getY());
            }
        }
        return true;
    }
}
