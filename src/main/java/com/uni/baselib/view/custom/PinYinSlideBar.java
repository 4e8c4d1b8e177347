/*
 * Container whose addItem sets an item's layout width to itemWidth; the item must already carry
 * LinearLayout layout params, or the cast fails.
 */
package com.uni.baselib.view.custom;

import android.content.Context;
import android.widget.LinearLayout;

public class PinYinSlideBar extends LinearLayout {

    public int itemWidth;

    // Always vertical, whatever orientation is requested
    @Override
    public void setOrientation(int oerientation) {
        super.setOrientation(LinearLayout.VERTICAL);
    }

    public PinYinSlideBar(Context context) {
        super(context);
    }

    public void addItem(PinYinSlideItem item) {
        LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.width = itemWidth;
    }


}
