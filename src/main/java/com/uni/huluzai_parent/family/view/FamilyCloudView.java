/*
 * Builds a layer of four cloud images that drift sideways back and forth. initView measures the
 * layout and computes width and height scale factors. It then adds one ImageView per corner, with
 * scaled margins from newIv, and starts one looping margin animator per cloud through setAnim. The
 * animators are kept in a list, so detaching from the window cancels them and reattaching restarts
 * any that are not running. initView needs the view to have a laid-out height, because heightScale
 * divides getHeight().
 */
package com.uni.huluzai_parent.family.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.huluzai_parent.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyCloudView extends RelativeLayout {

    public Context context;
    public float widthScale;
    public float heightScale;

    public ImageView topLeftCloud;
    public ImageView topRightCloud;
    public ImageView bottomLeftCloud;
    public ImageView bottomRightCloud;

    /**
     * Holds every animator started by setAnim, so the attach and detach callbacks can stop and
     * restart them.
     */
    private final List<ValueAnimator> animators = new ArrayList<>();

    public FamilyCloudView(Context context) {
        super(context);
        this.context = context;
    }

    public FamilyCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void initView() {
        // With four or more children, meaning the clouds from an earlier call, return here so a
        // repeat call does not stack a second set of clouds and animators.
        if (getChildCount() > 3) {
            // 动画开始之后就不能改变*
            return;
        }
        measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        // Maps design margins to this screen: a real width equal to 375dp in pixels gives 1.0, and
        // a wider screen scales every horizontal margin up in proportion.
        widthScale = (float) ScreenInfoUtils.getRealWidth(context) / DisplayUtils.dp2px(context, 375);
        getMeasuredHeight();
        // Uses the laid-out height, not the measured one, so before the first layout getHeight()
        // is 0 and every vertical margin becomes 0.
        heightScale = (float) getHeight() / DisplayUtils.dp2px(context, 355);
        // The four numbers are dp margins in left, top, right, bottom order; the negative values
        // push the bottom clouds partly past the parent edge.
        addView(bottomLeftCloud = newIv(R.mipmap.family_cloud_center, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, -50, 0, 0, 122));
        addView(topLeftCloud = newIv(R.mipmap.family_cloud_center, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, 38, 28, 0, 0));
        addView(topRightCloud = newIv(R.mipmap.family_cloud_center, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP, 0, 83, 29, 0));
        addView(bottomRightCloud = newIv(R.mipmap.family_cloud_center, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, -50, 54));
        // 上下左右
        setAnim(bottomLeftCloud, true, 4000, 100);
        // Each cloud gets its own duration and travel distance, so the clouds drift out of step;
        // left-aligned clouds animate leftMargin and right-aligned ones rightMargin, matching the
        // side they are anchored to.
        setAnim(topLeftCloud, true, 6000, 400);
        setAnim(topRightCloud, false, 6000, 300);
        setAnim(bottomRightCloud, false, 4200, 150);
    }

    /**
     * Creates a WRAP_CONTENT ImageView anchored by two RelativeLayout rules. margin must hold four
     * dp values, converted to pixels and multiplied by widthScale for the horizontal sides and
     * heightScale for the vertical ones, so both scales must be set first; fewer than four values
     * throws ArrayIndexOutOfBoundsException.
     */
    private ImageView newIv(@DrawableRes int id, int dir1, int dir2, int... margin) {
        ImageView iv = new ImageView(context);
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(dir1);
        rlp.addRule(dir2);
        rlp.setMargins((int) (DisplayUtils.dp2px(context, margin[0]) * widthScale),
                (int) (DisplayUtils.dp2px(context, margin[1]) * heightScale),
                (int) (DisplayUtils.dp2px(context, margin[2]) * widthScale),
                (int) (DisplayUtils.dp2px(context, margin[3]) * heightScale));
        iv.setLayoutParams(rlp);
        iv.setImageResource(id);
        return iv;
    }

    // 横向刷新
    private void setAnim(ImageView iv, boolean isLeft, int duration, int offset) {
        // Swings the anchored-side margin between current plus offset and current minus offset: a
        // leftMargin of 50 with offset 100 runs from 150 to -50 and back. offset is raw pixels and
        // is not scaled.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        int curOffset = isLeft ? layoutParams.leftMargin : layoutParams.rightMargin;
        ValueAnimator animator = ValueAnimator.ofInt(curOffset + offset, curOffset - offset);
        // Writes into the same LayoutParams object the view holds, then calls requestLayout so the
        // new margin takes effect on the next layout pass.
        animator.addUpdateListener(animation -> {
            if (isLeft)
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
            else
                layoutParams.rightMargin = (int) animation.getAnimatedValue();
            iv.requestLayout();
        });

        // REVERSE with a very large repeat count makes the drift ping-pong back and forth for as
        // long as the view is shown.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(999999);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.setTarget(this);
        animator.start();
        animators.add(animator);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ValueAnimator a : animators) {
            // An animator cancelled on detach no longer reports started, so it restarts from the
            // beginning of its range; if initView never ran, the list is empty and nothing
            // happens.
            if (!a.isStarted()) a.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ValueAnimator a : animators) {
            // Cancelling stops the update callbacks, so a detached view stops requesting layouts.
            a.cancel();
        }
        super.onDetachedFromWindow();
    }
}
