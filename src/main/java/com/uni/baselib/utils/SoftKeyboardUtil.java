/*
 * Hides the soft keyboard for a list of views and clears their focus, skipping a null context,
 * list, input service or list entry.
 */
package com.uni.baselib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class SoftKeyboardUtil {

    /**
     * Hides the keyboard opened for any of the views and takes their focus away.
     */
    public static void hideSoftKeyboard(Context context, List<View> views) {
        if (context == null || views == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Each view's window token picks the window to act on; flag 0 hides the keyboard
            // whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }
}
