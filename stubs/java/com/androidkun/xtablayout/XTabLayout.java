// Stand-in for the unserved com.androidkun:XTabLayout library: a scrollable row of tab views.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The tabs live in the private LinearLayout {@code mTabStrip} (BabyUtils restyles them through
 * reflection on that field). Children declared in XML are added to the strip as tabs.
 */
public class XTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabStrip;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(mTabStrip, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child) {
        addTabView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        addTabView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addTabView(child, -1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addTabView(child, index);
    }

    private void addTabView(View child, int index) {
        mTabStrip.addView(child, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
