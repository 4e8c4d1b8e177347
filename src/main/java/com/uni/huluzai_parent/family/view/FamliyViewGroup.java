/*
 * Lays out family member avatars at up to ten fixed scatter positions, adding them one at a time
 * on a timer. setMemberBean cancels any running timer, clears the children and computes scale
 * factors. It then builds the position table in makeData and starts initView, where each timer
 * emission creates a FamilyView for the member at that index, positions it from the matching
 * FamilyDirection and starts its bob. Detaching disposes a live timer and sets
 * timerStoppedOnDetach; a later attach clears the children and starts the staggered build again.
 * The scales must be set before makeData, since FamilyDirection reads them.
 */
package com.uni.huluzai_parent.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.huluzai_parent.family.FamilyMemberBean;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FamliyViewGroup extends RelativeLayout {
    public Context context;
    public FamilyMemberBean memberBean;
    public float widthScale;
    public float heightScale;
    public ArrayList<FamilyDirection> directions;
    /**
     * Kept so that a new member list or a detach can stop the staggered additions partway through.
     */
    private Disposable timerDisposable;
    /**
     * True only when a detach interrupted a live timer; it tells onAttachedToWindow to rebuild.
     */
    private boolean timerStoppedOnDetach;

    public FamliyViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public FamliyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void initView(Context context) {
        // The timer is given the member count, and each emitted value is used as the index into
        // both the member list and directions.
        TimerUtils.doCircle(0, 150, memberBean.getFamilyMembers().size(), TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        try {
                            // Converts the Long emission to an int index through its string form.
                            int index = Integer.parseInt("" + aLong);
                            // The view id comes from the direction entry, not the member. An index
                            // with no direction entry, from the eleventh member on, makes
                            // directions.get throw. The catch below logs it and that member gets
                            // no view, while later emissions still run.
                            FamilyView v = new FamilyView(context, directions.get(index).viewId);
                            LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                            rlp.addRule(directions.get(index).horizontalRule);
                            rlp.addRule(directions.get(index).verticalRule);
                            int[] margins = directions.get(index).margins;
                            rlp.setMargins(margins[0], margins[1], margins[2], margins[3]);
                            v.setLayoutParams(rlp);
                            // pos is index + 1, so positions are 1-based; the count passed is the
                            // full member list size.
                            v.setFmb(memberBean.getFamilyMembers().get(index),
                                    index + 1, memberBean.isYouAreMain(),
                                    memberBean.getFamilyMembers().size(), memberBean.getCurrentDate());
                            addView(v);
                            // Runs after the view's LayoutParams are set and it is added, because
                            // initAnim casts and reads those params to pick the bob's start
                            // margin.
                            v.initAnim(directions.get(index).fromTop);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An inner, non-static class, because the constructor reads context, widthScale and
     * heightScale from the enclosing group.
     */
    public class FamilyDirection {
        public int viewId;
        public boolean fromTop;
        public int verticalRule;
        public int horizontalRule;
        public int[] margins;

        /**
         * Converts the four dp margins (left, top, right, bottom) in place to pixels: horizontal
         * ones are scaled by widthScale and vertical ones by heightScale. The varargs array itself
         * is overwritten. generateViewId gives each position its own id.
         */
        public FamilyDirection(boolean fromTop, int verticalRule, int horizontalRule, int... margins) {
            this.fromTop = fromTop;
            this.viewId = generateViewId();
            this.verticalRule = verticalRule;
            this.horizontalRule = horizontalRule;
            this.margins = margins;
            this.margins[0] = (int) (DisplayUtils.dp2px(context, margins[0]) * widthScale);
            this.margins[1] = (int) (DisplayUtils.dp2px(context, this.margins[1]) * heightScale);
            this.margins[2] = (int) (DisplayUtils.dp2px(context, this.margins[2]) * widthScale);
            this.margins[3] = (int) (DisplayUtils.dp2px(context, this.margins[3]) * heightScale);
        }
    }

    // 初始化数组
    private void makeData() {
        // Ten entries, so at most ten members get a position. Entries follow member order, and
        // fromTop always matches the vertical rule, so the bob animates the margin on the anchored
        // side.
        directions = new ArrayList<>();
        directions.add(new FamilyDirection(true, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT,  176, 87, 0, 0));
        directions.add(new FamilyDirection(true, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT,  96, 162, 0, 0));
        directions.add(new FamilyDirection(false, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT,0, 0, 93, 103));
        directions.add(new FamilyDirection(false, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, 157, 0, 0, 27));
        directions.add(new FamilyDirection(true, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT, 26, 80, 0, 0));
        directions.add(new FamilyDirection(true, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 20, 60, 0));
        directions.add(new FamilyDirection(true, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT, 102, 14, 0, 0));
        directions.add(new FamilyDirection(false, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, 37, 0, 0, 44));
        directions.add(new FamilyDirection(false, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 0, 29, 25));
        directions.add(new FamilyDirection(true, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 115, 17, 0));
    }

    public void setMemberBean(FamilyMemberBean memberBean) {
        // Stops an earlier staggered build, so it cannot keep adding views for the old list after
        // the children are cleared.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerStoppedOnDetach = false;
        removeAllViews();
        this.memberBean = memberBean;
        widthScale = (float) ScreenInfoUtils.getRealWidth(context) / DisplayUtils.dp2px(context, 375);
        // Reads the height from the last measure pass; before any measure it is 0, which turns
        // every vertical margin into 0.
        heightScale = (float) getMeasuredHeight() / DisplayUtils.dp2px(context, 355);
        makeData();
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a timer that is still live counts as interrupted and triggers a rebuild on
        // reattach.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerStoppedOnDetach = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only after an interrupted build and once data exists; removeAllViews drops the
        // partial set so a new timer from initView does not duplicate views.
        if (timerStoppedOnDetach && memberBean != null && directions != null) {
            timerStoppedOnDetach = false;
            removeAllViews();
            initView(context);
        }
    }

}
