/*
 * Shows one family member as a tappable avatar with a relation label and a looping vertical bob.
 * setFmb stores the member and its context values, inflates the layout through initView, then
 * fills it through initDate. initAnim fades the view in and starts a margin animator, which needs
 * RelativeLayout.LayoutParams already set on this view. Tapping the avatar container opens the
 * member's page with the stored admin flag and member count. The single animator is cancelled on
 * detach and restarted on reattach.
 */
package com.uni.huluzai_parent.family.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.FamilyMemberBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

public class FamilyView extends RelativeLayout {


    private int position;
    private Context context;
    private ImageView iv;
    private ImageView ivTitle;
    private TextView tvRelation;
    private RelativeLayout rl;
    public FamilyMemberBean.FamilyMembersBean member;
    private boolean isMeAdmin;
    private int size;
    private String currentDate;
    private ValueAnimator animator;

    public FamilyView(Context context, int id) {
        super(context);
        this.context = context;
        setId(id);
    }


    /**
     * Copies the animated value into the top or bottom margin and reassigns the params, which
     * requests a relayout at the new offset.
     */
    private void applyMargin(boolean fromTop, LayoutParams params,
                             ValueAnimator updatedValue) {
        if (fromTop) {
            params.topMargin = (int) updatedValue.getAnimatedValue();
        } else {
            params.bottomMargin = (int) updatedValue.getAnimatedValue();
        }
        setLayoutParams(params);
    }

    private void openPersonPage(View view) {
        // Passes the member, plus the admin flag and member count captured in setFmb.
        ParentRouterHelper.toFamilyPerson(member, isMeAdmin, size);
    }

    private void initDate() {
        GlideUtils.setImg(context, member.getHeadImg(), 45, R.mipmap.family_head, iv);
        // The rounded white background is added only when the member has a head image URL; a null
        // or empty URL leaves the container as inflated.
        if (!TextUtils.isEmpty(member.getHeadImg()))
            rl.setBackground(new PackageDrawable().setConer(50).setColor(Color.parseColor("#FFFFFF")).lock(context).Package());

        ivTitle.setVisibility(member.isIsMain() ? View.VISIBLE : View.GONE);
        // The numeric id is turned into a string so it can be compared with the logged-in user id;
        // on a match the label reads 我 instead of the relation name.
        if (("" + member.getId()).equals(UserHelper.getInstance().getUid())) {
            tvRelation.setText("我");
        } else {
            tvRelation.setText(member.getRelationStr());
        }

        // The camera icon and right padding are set only inside this branch. Either the member's
        // camera flag or the two child-level flags is enough, because both inner branches apply
        // the same drawable and padding.
        if (ChildUtils.getCurChild().isOnlinePay()){
            if (member.isShowCameraIcon()) {
                tvRelation.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getDrawable(R.mipmap.family_member_video), null);
                tvRelation.setPadding(0, 0, DisplayUtils.dip2px(context, 6), 0);
            }
            if (ChildUtils.getCurChild().isT() && ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
                tvRelation.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getDrawable(R.mipmap.family_member_video), null);
                tvRelation.setPadding(0, 0, DisplayUtils.dip2px(context, 6), 0);
            }
        }
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_family, this);
        rl = v.findViewById(R.id.rl_family_view);
        iv = v.findViewById(R.id.iv_family_view);
        ivTitle = v.findViewById(R.id.iv_family_view_title);
        tvRelation = v.findViewById(R.id.tv_family_view_relation);

        // The click target is the avatar container, not the whole FamilyView.
        rl.setOnClickListener(this::openPersonPage);
    }

    public void setDirect(int horizontalRule, int horizontalDirect,
                          int verticalRule, int verticalDirect, RelativeLayout layout) {

    }

    /**
     * Call only after this view has RelativeLayout.LayoutParams, since they are cast and read
     * here. The fade lasts 300 ms, then the margin swings 20 px either side of its start: a
     * topMargin of 100 runs 120 to 80 and back every 900 ms.
     */
    public void initAnim(boolean fromTop) {
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(300);
        startAnimation(aa);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        int value = fromTop ? layoutParams.topMargin : layoutParams.bottomMargin;
        animator = ValueAnimator.ofInt(value + 20, value - 20);
        // The lambda captures this one params instance, so every frame mutates and reapplies the
        // same object.
        animator.addUpdateListener(updatedValue -> applyMargin(fromTop, layoutParams, updatedValue));
        animator.setRepeatCount(999999);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(900);
        animator.setTarget(this);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // animator is null until initAnim runs; after a detach cancel it is no longer started, so
        // reattaching resumes the bob.
        if (animator != null && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * momCount is stored as size and forwarded to the person page. initView must run before
     * initDate, because initDate writes into the views that initView looks up.
     */
    public void setFmb(FamilyMemberBean.FamilyMembersBean person, int pos, boolean isMeAdmin, int momCount, String currentDate) {
        this.isMeAdmin = isMeAdmin;
        this.position = pos;
        this.member = person;
        this.size = momCount;
        this.currentDate = currentDate;
        initView();
        initDate();
    }
}
