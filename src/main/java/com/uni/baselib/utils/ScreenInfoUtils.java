/*
 * Reports screen dimensions in pixels. The two real-size getters ask the default display for its
 * full size including the system bars, while getScreenWidth reads the resource display metrics of
 * the app area. Both real-size getters go through getRealSize, which falls back to those metrics
 * when the window service is missing or reports a zero size.
 */
package com.uni.baselib.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in px. The real size includes the status and navigation bars.
 */
public class ScreenInfoUtils {

    public static int getRealHeight(Context context) {
        return getRealSize(context).y;
    }

    public static int getRealWidth(Context context) {
        return getRealSize(context).x;
    }

    /**
     * Width of the area available to the app.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private static Point getRealSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getSystemService may return null; point then stays at 0x0, and the next check catches
        // that.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealSize(point);
        }
        // If either side is still zero, both sides come from the display metrics, so callers get
        // the app area instead of zeros.
        if (point.x == 0 || point.y == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }
}
