/*
 * Three-tab filter bar with an indicator image that slides under the selected tab. A click or
 * setChoose goes through doClick to doAnim, which animates the text colour and size of the old and
 * new tab and animates the indicator's left margin between precomputed offsets. Two bars can be
 * linked with setChain: a user click on one is replayed on the other through setChoose, and
 * setEnable spreads the same way, each time with a flag that stops the call from bouncing back.
 * Only user clicks reach the BaseIntListener, with index 0, 1 or 2.
 */
package com.uni.huluzai_parent.baby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.huluzai_parent.R;

public class BabyScreenFlowView extends RelativeLayout {
    public TextView allTab, momentTab, classTab, selectedTab;
    public ImageView slideView;
    /**
     * Left margins for the indicator under each tab, computed once in calculateWidth from measured
     * text widths.
     */
    public int allSlideOffset, momentSlideOffset, classSlideOffset;
    /**
     * True while the slide animator runs; set and cleared by the listener added in doSlideAnim.
     */
    public boolean animating;
    public BaseIntListener baseIntListener;
    /**
     * Index of the last choice (0 allTab, 1 momentTab, 2 classTab), stored before doClick runs.
     */
    public int position;
    /**
     * Partner bar kept in step with this one; the link is one-way unless setChain is also called
     * on the partner.
     */
    public BabyScreenFlowView chainedView;
    /**
     * Set through setEnable, which can also set it on the chained partner.
     */
    public boolean enabled;
    public Context context;


    public BabyScreenFlowView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BabyScreenFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void updateSlideMargin(LinearLayout.LayoutParams layoutParams, ValueAnimator animation) {
        layoutParams.leftMargin = (int) animation.getAnimatedValue();
        slideView.setLayoutParams(layoutParams);
    }

    private void onAllClick(View v) {
        position = 0;
        doClick(allTab, 0, false);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so each width is the text's natural width rather
     * than its laid-out width.
     */
    private void calculateWidth(RelativeLayout layout) {
        TextView twoCalu = (TextView) layout.findViewById(R.id.tv_baby_screen_two_calu);
        TextView fourCalu = layout.findViewById(R.id.tv_baby_screen_four_calu);
        allTab.measure(0, 0);
        twoCalu.measure(0, 0);
        fourCalu.measure(0, 0);
        classTab.measure(0, 0);
        // Example with 10dp = 30px: allTab 80px gives 40 - 30 = 10; fourCalu 100px and twoCalu
        // 60px give 50 + 60 = 110 for moment; adding classTab 70px gives 50 + 70 + 60 + 30 = 210
        // for class.
        allSlideOffset = allTab.getMeasuredWidth() / 2 - DisplayUtils.dp2px(context, 10);
        momentSlideOffset = fourCalu.getMeasuredWidth() / 2 + twoCalu.getMeasuredWidth();
        classSlideOffset = fourCalu.getMeasuredWidth() / 2 + classTab.getMeasuredWidth() + twoCalu.getMeasuredWidth() + DisplayUtils.dp2px(context, 10);
    }

    private void doArgbTv(TextView textView) {
        ValueAnimator argbAnim = ObjectAnimator.ofInt(textView, "textColor", Color.parseColor("#A9A8B3"), Color.parseColor("#000000"));
        ValueAnimator argbAnim1 = ObjectAnimator.ofInt(selectedTab, "textColor", Color.parseColor("#000000"), Color.parseColor("#A9A8B3"));
        argbAnim.setDuration(200);
        argbAnim1.setDuration(200);
        argbAnim.setEvaluator(new ArgbEvaluator());
        argbAnim1.setEvaluator(new ArgbEvaluator());
        argbAnim.setRepeatMode(ValueAnimator.REVERSE);
        argbAnim1.setRepeatMode(ValueAnimator.REVERSE);
        argbAnim.start();
        argbAnim1.start();
    }

    /**
     * A user click (isClickByChain false) first replays the choice on chainedView. Its setChoose
     * comes back here with isClickByChain true, so it neither forwards again nor notifies its own
     * listener.
     */
    private void doClick(TextView textView, int choose, boolean isClickByChain) {
        // Clicks are ignored while the slider is moving, if the view has been locked
        if (animating && enabled) {
            return;
        }
        if (!isClickByChain && chainedView != null) {
            chainedView.setChoose(choose);
        }
        doAnim(textView);
        // This still fires when doAnim returns early because the tab was already selected.
        if (baseIntListener != null && !isClickByChain) {
            baseIntListener.onInt(choose);
        }
    }

    private void doScaleTv(TextView textView) {
        ValueAnimator selectAnim = ObjectAnimator.ofFloat(selectedTab, "textSize", 20, 15);
        ValueAnimator noSelectAnim = ObjectAnimator.ofFloat(textView, "textSize", 15, 20);
        noSelectAnim.setDuration(200);
        selectAnim.setDuration(200);
        noSelectAnim.start();
        selectAnim.start();
        selectedTab.setTextSize(20);
        textView.setTextSize(15);
    }

    /**
     * The first argument is the start margin and the second the end, whichever is larger; the
     * animation runs for 200 ms.
     */
    private void doSlideAnim(int minOffset, int maxOffset) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slideView.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(minOffset, maxOffset);
        // The same LayoutParams object is changed each frame and set again, so the view requests a
        // new layout.
        valueAnimator.addUpdateListener(animation -> {
            updateSlideMargin(layoutParams, animation);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.setTarget(slideView);
        valueAnimator.start();
    }

    /**
     * Runs one 200 ms animator per tab that combines colour and size. The new tab goes from
     * #A9A8B3 to black and from 15 to 20, and the old selectedTab does the reverse. ArgbEvaluator
     * makes the colour move per channel instead of as one raw int. This must run before doAnim
     * reassigns selectedTab.
     */
    private void doTv(TextView textView) {
        PropertyValuesHolder color1 = PropertyValuesHolder.ofInt("textColor", Color.parseColor("#A9A8B3"), Color.parseColor("#000000"));
        PropertyValuesHolder color2 = PropertyValuesHolder.ofInt("textColor", Color.parseColor("#000000"), Color.parseColor("#A9A8B3"));
        color1.setEvaluator(new ArgbEvaluator());
        color2.setEvaluator(new ArgbEvaluator());
        PropertyValuesHolder textsize2 = PropertyValuesHolder.ofFloat("textSize", 20, 15);
        PropertyValuesHolder textsize1 = PropertyValuesHolder.ofFloat("textSize", 15, 20);
        ObjectAnimator argbAnim1 = ObjectAnimator.ofPropertyValuesHolder(textView, color1, textsize1);
        ObjectAnimator argbAnim2 = ObjectAnimator.ofPropertyValuesHolder(selectedTab, color2, textsize2);
        argbAnim1.setDuration(200);
        argbAnim2.setDuration(200);
        argbAnim1.start();
        argbAnim2.start();
    }

    private void onMomentClick(View v) {
        position = 1;
        doClick(momentTab, 1, false);
    }

    private void onClassClick(View v) {
        position = 2;
        doClick(classTab, 2, false);
    }

    /**
     * The offsets must exist before the indicator's start margin is taken from allSlideOffset. The
     * cast needs slideView's parent in the layout to be a LinearLayout.
     */
    private void initView(Context context) {
        RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.view_baby_screen_flow, this);
        allTab = (TextView) layout.findViewById(R.id.tv_baby_screen_all);
        momentTab = (TextView) layout.findViewById(R.id.tv_baby_screen_moment);
        classTab = (TextView) layout.findViewById(R.id.tv_baby_screen_class);
        slideView = (ImageView) layout.findViewById(R.id.iv_baby_screen_slide);
        calculateWidth(layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slideView.getLayoutParams();
        layoutParams.leftMargin = allSlideOffset;
        slideView.setLayoutParams(layoutParams);
        // The starting choice is allTab, and position defaults to 0 to match the indicator margin.
        selectedTab = allTab;
        setOnClick();
    }

    private void setOnClick() {
        allTab.setOnClickListener((v) -> {
            onAllClick(v);
        });
        momentTab.setOnClickListener((v) -> {
            onMomentClick(v);
        });
        classTab.setOnClickListener((v) -> {
            onClassClick(v);
        });
    }

    public void addBabyChooseListener(BaseIntListener listener) {
        this.baseIntListener = listener;
    }

    /**
     * Does nothing if textView is already selected. Otherwise the old selectedTab picks the slide
     * start and textView the end: going from allTab to classTab runs doSlideAnim(allSlideOffset,
     * classSlideOffset). selectedTab is reassigned only afterwards, so at most one of the three
     * checks matches.
     */
    public void doAnim(TextView textView) {
        if (selectedTab == textView) {
            return;
        }
        // The bold and normal swap is applied at once and is not animated.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        doTv(textView);
        if (selectedTab == allTab) {
            doSlideAnim(allSlideOffset, textView == momentTab ? momentSlideOffset : classSlideOffset);
        }
        if (selectedTab == momentTab) {
            doSlideAnim(momentSlideOffset, (textView == allTab ? allSlideOffset : classSlideOffset));
        }
        if (selectedTab == classTab) {
            doSlideAnim(classSlideOffset, (textView == allTab ? allSlideOffset : momentSlideOffset));
        }
        selectedTab = textView;
    }

    public int getChoose() {
        return position;
    }

    public void setChain(BabyScreenFlowView chain) {
        this.chainedView = chain;
    }

    /**
     * Entry point for a click replayed by a partner; an index outside 0..2 only updates position.
     * position is stored even if doClick then drops the click.
     */
    public void setChoose(int choose) {
        this.position = choose;
        switch (choose) {
            case 0:
                doClick(allTab, choose, true);
                break;
            case 1:
                doClick(momentTab, choose, true);
                break;
            case 2:
                doClick(classTab, choose, true);
                break;
        }
    }

    /**
     * If isSetChain is true, the flag is passed to chainedView with isSetChain false, so the
     * partner stops there: a.setEnable(true, true) sets both a and b, and b does not call back
     * into a.
     */
    public void setEnable(boolean flag, boolean isSetChain) {
        this.enabled = flag;
        if (chainedView != null && isSetChain) {
            chainedView.setEnable(flag, !isSetChain);
        }
    }
}
