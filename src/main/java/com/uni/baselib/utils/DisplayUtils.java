package com.uni.baselib.utils;

import android.content.Context;

/**
 * dp to px with the display density, rounded to the nearest pixel.
 */
public class DisplayUtils {

    public static int dp2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Symmetric rounding, so -200dp gives the negative of 200dp.
        return Math.round(dp * density);
    }
}
