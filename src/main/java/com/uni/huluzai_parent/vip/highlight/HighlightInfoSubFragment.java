/*
 * Shows a highlight member's benefits with buttons to renew or upgrade, shaped by two flags passed
 * in its arguments. The constructor stores the flags in a Bundle, initBeforeView reads them back
 * into fields, and initView then uses them, so the fields must be set before initView runs. The
 * top tip text depends on how many whole days remain of the current child's trial. The renew
 * button picks a route from the flags, and noSuper hides every super-member element.
 */
package com.uni.huluzai_parent.vip.highlight;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.Date;

/**
 *  高光会员信息
 */
public class HighlightInfoSubFragment extends BaseFragment {

        private TextView moreTimeBtn;
    private TextView updateBtn;
    private TextView titleTips;
    private RelativeLayout superPer01;
    private RelativeLayout superPer02;
    private RelativeLayout superPer03;
    private RelativeLayout superPer04;
    private TextView superText01;
    private TextView superText02;
    private TextView superText03;
    private TextView superText04;
    private ImageView leftIcon;
    private TextView superTitleText;

    /**
     * Both flags default to false, which is what a fragment created without arguments keeps.
     */
    private boolean noSuper = false;

    private boolean isProbation = false;

    // 显示是否没有超级会员
    public HighlightInfoSubFragment(boolean noSuper, boolean isProbation) {
        Bundle args = new Bundle();
        args.putBoolean("noSuper", noSuper);
        args.putBoolean("isProbation", isProbation);
        setArguments(args);
    }



    @Override
    public int getLayoutId() {
        return R.layout.highlight_detail_info_layout;
    }

    @Override
    public void initBeforeView() {
        // Read from the arguments, so a fragment rebuilt after a configuration change keeps them.
        if (getArguments() != null) {
            noSuper = getArguments().getBoolean("noSuper");
            isProbation = getArguments().getBoolean("isProbation");
        }
    }



    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * The probation check comes first, so with both flags true the route is probation-hl-renew.
     * Only when probation is false does noSuper choose no-super-renew.
     */
    private void routeToRenew(View v) {
        if (isProbation) {
            ParentRouterHelper.toVipDetail("probation-hl-renew");
        } else if (noSuper) {
            ParentRouterHelper.toVipDetail("no-super-renew");
        } else {
            ParentRouterHelper.toVipDetail("highlight-renew");
        }
    }

    /**
     * Hides the four super permission icons and texts, the super header icon and title, and the
     * upgrade button, so the upgrade listener cannot be reached when noSuper is set.
     */
    private void hideSuperVip() {
        superPer01.setVisibility(View.GONE);
        superPer02.setVisibility(View.GONE);
        superPer03.setVisibility(View.GONE);
        superPer04.setVisibility(View.GONE);
        superText01.setVisibility(View.GONE);
        superText02.setVisibility(View.GONE);
        superText03.setVisibility(View.GONE);
        superText04.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
        superTitleText.setVisibility(View.GONE);
        updateBtn.setVisibility(View.GONE);
    }

    @Override
    public void initView(View parentView) {
        moreTimeBtn = parentView.findViewById(R.id.highlight_more_time_btn);
        updateBtn = parentView.findViewById(R.id.super_update_btn);
        titleTips = parentView.findViewById(R.id.highlight_detail_top_tips);
        superPer01 = parentView.findViewById(R.id.permission_icon_05);
        superPer02 = parentView.findViewById(R.id.permission_icon_06);
        superPer03 = parentView.findViewById(R.id.permission_icon_07);
        superPer04 = parentView.findViewById(R.id.permission_icon_08);
        superText01 = parentView.findViewById(R.id.permission_text_05);
        superText02 = parentView.findViewById(R.id.permission_text_06);
        superText03 = parentView.findViewById(R.id.permission_text_07);
        superText04 = parentView.findViewById(R.id.permission_text_08);
        leftIcon = parentView.findViewById(R.id.super_vip_left_icon);
        superTitleText = parentView.findViewById(R.id.super_vip_title_text);

        LoginBean.ChildListBean childListBean = ChildUtils.getCurChild();
        long time = childListBean.getTrialExpireTime();
        Date d = new Date(time);
        // Treats both times as milliseconds and divides by 86,400,000 per day. Integer division
        // truncates toward zero, so an expiry 3 days and 20 hours ahead gives 3, one 2 hours past
        // gives 0, and one 2 days past gives -2, and all of these are at most 5.
        int day = (int) ((d.getTime() - childListBean.getCurrentTime()) / (1000 * 60 * 60 * 24));
        // 增加判断-->判断探卡过期时间，如果探卡时间 < =5天，将标题栏标记为 高光权益使用即将结束，尽快续费保留权益吧
        if (isProbation && day <=5) {
            titleTips.setText("高光权益使用即将结束，尽快续费保留权益吧");
        } else {
            titleTips.setText("已购买高光权益，全家共享，可续费呦～");
        }

        // 跳转到续费页面
        moreTimeBtn.setOnClickListener(this::routeToRenew);

        // 跳转到升级超级会员页面
        updateBtn.setOnClickListener(v-> {
            ParentRouterHelper.toVipDetail("highlight-update");
        });

        if (noSuper) {
            hideSuperVip();
        }
    }

    /**
     * Android recreates fragments through this public no-argument constructor, and the flags then
     * come back from the saved arguments.
     */
    public HighlightInfoSubFragment() {
    }


    @Override
    public void initData2() {

    }
}
