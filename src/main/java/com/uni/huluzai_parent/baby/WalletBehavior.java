/*
 * AppBarLayout behavior that leaves the app bar alone when it is fully expanded and the content is
 * dragged down, and sends every other pre-scroll to the default behavior.
 */
package com.uni.huluzai_parent.baby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class WalletBehavior extends AppBarLayout.Behavior {
    private View topView;
    private TabLayout tl;

    /**
     * Constructor for setting the behavior from code.
     */
    public WalletBehavior() {

    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is declared in an XML layout.
     */
    public WalletBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl, int layoutDirection) {
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    /**
     * When super is skipped, consumed is not changed and the app bar does not move, so the whole
     * dy goes to the scrolling child. child.getBottom() equals getHeight() only when the bar's top
     * offset is zero.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // AppBar 已完全展开且手指向下滑动（dy<0）时不处理，其余情况交给父类
        if (target == null || dy >= 0 || child.getBottom() < child.getHeight()) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }
}
