/*
 * Text view used as an item of PinYinSlideBar, built from a Context only.
 */
package com.uni.baselib.view.custom;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class PinYinSlideItem extends AppCompatTextView {

    public PinYinSlideItem(Context context) {
        super(context);
    }
}
