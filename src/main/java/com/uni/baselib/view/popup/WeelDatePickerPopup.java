/*
 * Bare popup subclass that only forwards the context to BasePopupWindow.
 */
package com.uni.baselib.view.popup;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class WeelDatePickerPopup extends BasePopupWindow {
    public WeelDatePickerPopup(Context context) {
        super(context);
    }
}
