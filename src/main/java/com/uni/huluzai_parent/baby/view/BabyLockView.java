/*
 * Two-tab switch built from tvBabyUnlock and tvBabyLock (whose background is rlBabyLock), plus a
 * red dot and a pending-count label. Clicks and setViewPosition both restyle the tabs by swapping
 * four prebuilt drawables and two text colours, and record the choice in position. Only clicks
 * report the choice through OnLockClick. setCount updates the dot and label without touching the
 * selection.
 */
package com.uni.huluzai_parent.baby.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.huluzai_parent.R;

public class BabyLockView extends LinearLayout {

    private TextView tvBabyUnlock, tvBabyLock;
    private RelativeLayout rlBabyLock;
    private View viewBabyLockRed;
    private OnLockClick onLockClick;
    /**
     * 0 when tvBabyUnlock's tab is selected, 1 for tvBabyLock's; starts at 0, matching the styling
     * initView applies.
     */
    private int position;
    /**
     * Built once in initView and swapped on selection; the Choose variants differ from the
     * UnChoose ones only in the #FFF8F9FC fill versus white.
     */
    private GradientDrawable leftUnChoose;
    private GradientDrawable leftChoose;
    private GradientDrawable rightChoose;
    private GradientDrawable rightUnChoose;
    public Context context;

    public BabyLockView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BabyLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public int getPosition() {
        return position;
    }


    /**
     * firstCount only toggles the red dot, and any nonzero value shows it. secondCount sets the
     * label, capped for display: 1500 gives "待生成(999+)", 999 gives "待生成(999)" and 12 gives
     * "待生成(12)".
     */
    public void setCount(int firstCount, int secondCount) {
        if (firstCount == 0) {
            viewBabyLockRed.setVisibility(GONE);
        } else {
            viewBabyLockRed.setVisibility(VISIBLE);
        }
        if (secondCount > 999){
            tvBabyLock.setText("待生成(999+)");
        }else {
            tvBabyLock.setText("待生成(" + secondCount + ")");
        }
    }

    /**
     * Selects position 0 by darkening tvBabyUnlock, greying tvBabyLock and swapping both
     * backgrounds, then reports 0 if a listener is set.
     */
    private void onUnlockTabClick(View view) {
        position = 0;
        tvBabyLock.setTextColor(Color.parseColor("#FFA9A8B3"));
        tvBabyUnlock.setTextColor(Color.parseColor("#FF000000"));
        tvBabyUnlock.setBackground(leftChoose);
        rlBabyLock.setBackground(rightUnChoose);
        if (onLockClick != null) {
            onLockClick.onLockClick(0);
        }
    }

    /**
     * Mirror of onUnlockTabClick for position 1; clicking an already selected tab still restyles
     * it and reports again.
     */
    private void onLockTabClick(View view) {
        position = 1;
        tvBabyLock.setTextColor(Color.parseColor("#FF000000"));
        tvBabyUnlock.setTextColor(Color.parseColor("#FFA9A8B3"));
        tvBabyUnlock.setBackground(leftUnChoose);
        rlBabyLock.setBackground(rightChoose);
        if (onLockClick != null) {
            onLockClick.onLockClick(1);
            viewBabyLockRed.setVisibility(GONE);
        }
    }

    private void initView() {
        // The left pair passes 50 for its first two corner values and zero for the last two, and
        // the right pair does the reverse; all four use stroke width 1.
        leftChoose = new PackageDrawable().setConer(50, 50, 0, 0).setStroke(true).setStrokeWidth(1)
                .setStrockBackGroundColor(Color.parseColor("#FFF8F9FC"))
                .setColor(Color.BLACK)
                .lock(context).Package();
        leftUnChoose = new PackageDrawable().setConer(50, 50, 0, 0).setStroke(true).setStrokeWidth(1)
                .setStrockBackGroundColor(Color.WHITE)
                .setColor(Color.BLACK)
                .lock(context).Package();
        rightChoose = new PackageDrawable().setConer(0, 0, 50, 50).setStroke(true).setStrokeWidth(1)
                .setStrockBackGroundColor(Color.parseColor("#FFF8F9FC"))
                .setColor(Color.BLACK)
                .lock(context).Package();
        rightUnChoose = new PackageDrawable().setConer(0, 0, 50, 50).setStroke(true).setStrokeWidth(1)
                .setStrockBackGroundColor(Color.WHITE)
                .setColor(Color.BLACK)
                .lock(context).Package();
        // With this as the root, the layout is attached to this view and inflate returns this,
        // which is why the LinearLayout cast holds. The drawables are built first because they are
        // applied just below.
        LinearLayout view = (LinearLayout) LinearLayout.inflate(context, R.layout.include_baby_lock,this);
        tvBabyUnlock = view.findViewById(R.id.tv_baby_unlock);
        rlBabyLock = view.findViewById(R.id.rl_baby_lock);
        tvBabyLock = view.findViewById(R.id.tv_baby_lock);
        viewBabyLockRed = view.findViewById(R.id.view_baby_lock_red);
        // The initial look matches position 0 without calling onUnlockTabClick, so nothing is
        // reported during construction.
        tvBabyUnlock.setBackground(leftChoose);
        rlBabyLock.setBackground(rightUnChoose);
        tvBabyLock.setOnClickListener(v -> {
            onLockTabClick(v);
        });
        tvBabyUnlock.setOnClickListener(v -> {
            onUnlockTabClick(v);
        });
    }

    public void setOnLockClick(OnLockClick onLockClick) {
        this.onLockClick = onLockClick;
    }

    /**
     * Applies the look of a choice without notifying the listener. Any value other than 1 gets the
     * position-0 look but is stored as given, and only that branch hides the red dot.
     */
    public void setViewPosition(int position) {
        this.position = position;
        if (position == 1) {
            tvBabyLock.setTextColor(Color.parseColor("#FF000000"));
            tvBabyUnlock.setTextColor(Color.parseColor("#FFA9A8B3"));
            tvBabyUnlock.setBackground(leftUnChoose);
            rlBabyLock.setBackground(rightChoose);
        } else {
            tvBabyLock.setTextColor(Color.parseColor("#FFA9A8B3"));
            tvBabyUnlock.setTextColor(Color.parseColor("#FF000000"));
            tvBabyUnlock.setBackground(leftChoose);
            rlBabyLock.setBackground(rightUnChoose);
            viewBabyLockRed.setVisibility(GONE);
        }
    }

    /**
     * Receives 0 or 1, the tab that was clicked.
     */
    public interface OnLockClick {
        void onLockClick(int num);
    }

}
