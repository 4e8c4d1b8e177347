/*
 * Restyles the tabs of an XTabLayout or a material TabLayout. It reads the private "mTabStrip"
 * LinearLayout by reflection and gives each existing tab a bordered background, no padding, an
 * equal share of the width and horizontal margins. Only tabs present at call time are changed, so
 * call it after the tabs are added. When the strip cannot be read, it returns null.
 */
package com.uni.huluzai_parent.baby;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;

import java.lang.reflect.Field;

public class BabyUtils {

    /**
     * XTabLayout variant, with 5dp margins on each side of every tab.
     */
    public static XTabLayout setTabPadding(XTabLayout tabLayout, Context mContext) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the runtime class's own fields. For a subclass the
            // lookup fails, tabStrip stays null and the method returns null.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                // The field value is cast to LinearLayout, the container holding one child view
                // per tab.
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View tabView = layout.getChildAt(i);
                    tabView.setBackground(new PackageDrawable()
                            .setStroke(true)
                            .setStrokeWidth(1)
                            .setColor(Color.parseColor("#000000"))
                            .setConer(3)
                            .setStrockBackGroundColor(Color.parseColor("#FFAF02"))
                            .lock(mContext)
                            .Package());

                    tabView.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 gives every tab an equal share of the strip's width.
                    // For example, 4 tabs each get a quarter, minus the margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.setMarginStart(DisplayUtils.dp2px(mContext, 5));
                    layoutParams.setMarginEnd(DisplayUtils.dp2px(mContext, 5));
                    tabView.setLayoutParams(layoutParams);
                    tabView.invalidate();
                }
            } else {
                // null tells the caller the strip could not be read, so no tab was styled.
                return null;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return tabLayout;
    }
    /**
     * TabLayout variant, identical except for 10dp margins. It relies on the same private field
     * name.
     */
    public static TabLayout setTabPadding(TabLayout tabLayout, Context mContext) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View tabView = layout.getChildAt(i);
                    tabView.setBackground(new PackageDrawable()
                            .setStroke(true)
                            .setStrokeWidth(1)
                            .setColor(Color.parseColor("#000000"))
                            .setConer(3)
                            .setStrockBackGroundColor(Color.parseColor("#FFAF02"))
                            .lock(mContext)
                            .Package());
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.setMarginStart(DisplayUtils.dp2px(mContext, 10));
                    layoutParams.setMarginEnd(DisplayUtils.dp2px(mContext, 10));
                    tabView.setLayoutParams(layoutParams);
                    tabView.invalidate();
                }
            } else {
                return null;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return tabLayout;
    }
}
