/*
 * Text-only load-more footer for SmartRefreshLayout: a grey, centred TextView whose message
 * follows the layout's callbacks. setNoMoreData switches between the loading text and the
 * no-more-data text. The flag it stores stops onStateChanged from overwriting the no-more-data
 * text. onFinish shows the found text and asks the layout to wait 500 ms before closing. The next
 * LoadReleased or Loading state puts the loading text back. The remaining RefreshFooter hooks do
 * nothing.
 */
package com.uni.baselib.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.uni.baselib.utils.DisplayUtils;

/**
 * des:加载更多尾部
 */
public class HlzLoadMoreFooter extends LinearLayout implements RefreshFooter {

    public TextView tipView;
    /**
     * True after setNoMoreData(true). While it is set, load states leave the text alone.
     */
    private boolean mNoMoreData;


    public HlzLoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }


    public HlzLoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        tipView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtils.dp2px(context, 20), 0, DisplayUtils.dp2px(context, 27));
        tipView.setLayoutParams(params);
        addView(tipView);
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setTextSize(12f);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText("仔仔翻箱倒柜中...");


    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // This text is shown whatever the value of success, and it stays until the next load state
        // resets it.
        tipView.setText("哇，找到了！");
        // SmartRefreshLayout waits this many milliseconds before closing the footer, so the found
        // text stays visible for half a second.
        return 500;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Skipping the switch while mNoMoreData is set keeps the no-more-data text on screen
        // through later state changes.
        if (!mNoMoreData)
            switch (newState) {
                case LoadReleased:
                case Loading:
                    tipView.setText("仔仔翻箱倒柜中...");
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    /**
     * 为悬浮状态或内置状态设置没有更多数据状态
     *
     * @param noMoreData 是否没有更多数据
     * @return 是否处理成功
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only an actual change touches the text. A repeated call with the same value leaves
        // whatever onFinish or onStateChanged last set.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                tipView.setText("家底儿被翻干净了～");
            } else {
                tipView.setText("仔仔翻箱倒柜中...");
            }
        }
        // Always reports the call as handled, even when nothing changed.
        return true;
    }
}
