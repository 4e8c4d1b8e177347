/*
 * Shows the parent's profile page: avatar, nickname, a membership banner and, for schools using
 * segment payment, a grid of card counts. initBeforeView creates the presenter, initView binds the
 * views and attaches the click routes, and initData2 and onResume both call setBaseInfo.
 * setBaseInfo reloads the profile, asks the presenter for card counts when the current child's
 * school uses segment payment, then redraws the membership area through showVipInfo. The presenter
 * answers through onCardNumGetSuccess, which installs the grid adapter, or onHandleFailed, which
 * shows a toast. The current child from ChildUtils decides which header is shown and which detail
 * page key each button passes.
 */
package com.uni.huluzai_parent.person;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.uni.baselib.base.BaseFragment;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonFragment extends BaseFragment implements IPersonContract.IPersonView {
    /**
     * Created in initBeforeView and returned by getPresenter; setBaseInfo calls doGetCardNum on
     * it, so it must exist before initData2 runs.
     */
    private PersonPresenter presenter;

    private ImageView ivParent;
    private ImageView ivParentVip;
    private ImageView ivTbBabyIcon;
    private ShadowLayout slTbBabyHeader;
    private TextView tvConnect;
    private TextView tvAbout;
    private TextView tvLogout;
    private TextView tvParentName;
    private TextView tvParentNameVip;
    private TextView tvPersonReplay;
    private TextView tvBabyList;
    private TextView tvVip;

    private RelativeLayout rlParentHeader;
    private TextView titleVipInfo;
    private TextView vipRenewBtn;
    /**
     * The normal and member header layouts are alternatives; showVipInfo makes exactly one of them
     * visible on each call.
     */
    private RelativeLayout titleLayoutNormal;

    private RelativeLayout titleLayoutVip;
    private RelativeLayout rlParentHeaderVip;
    /**
     * Card section; setBaseInfo shows it only when the current child's school uses segment
     * payment.
     */
    private LinearLayout llPersonCard;
    private TextView tvPersonCardMore;
    private RecyclerView rvPersonCard;
    private LinearLayout llPersonCardBuy;
    private TextView tvPersonCardBuy;
    private View vStatusBaby;


    @Override
    public void initData2() {
        setBaseInfo();
    }

    /**
     * Runs from both initData2 and onResume, so avatar, nickname and a change of current child
     * show up when the page returns. Both header variants get the same avatar and nickname because
     * showVipInfo may show either one.
     */
    private void setBaseInfo() {
        // The avatar URL comes from the "Person" preference store; person_parent_head is the
        // placeholder resource handed to GlideUtils.
        GlideUtils.setImgWithCache(getActivity(), SPUtils.getInstance("Person").getString("headImg"), 70, R.mipmap.person_parent_head, ivParent);
        GlideUtils.setImgWithCache(getActivity(), SPUtils.getInstance("Person").getString("headImg"), 70, R.mipmap.person_parent_head, ivParentVip);
        tvParentName.setText(UserHelper.getInstance().getNick());
        tvParentNameVip.setText(UserHelper.getInstance().getNick());
        if (ChildUtils.getCurChild().getSchoolPaymentMethod() == ChildUtils.PAY_MODE_SEGMENT) {
            // Asynchronous request; the counts arrive in onCardNumGetSuccess, which fills
            // rvPersonCard.
            presenter.doGetCardNum();
            llPersonCard.setVisibility(View.VISIBLE);
            // A new three-column grid manager is set on each call, before the presenter's result
            // installs the adapter.
            rvPersonCard.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            tvPersonCardMore.setOnClickListener(v -> ParentRouterHelper.toVipCard(0, 1));
        } else {
            llPersonCard.setVisibility(View.GONE);
        }
        // Runs last so the header layout matches the payment mode just checked.
        showVipInfo();
    }

    @Override
    public void initBeforeView() {
        // Built before the view so getPresenter and setBaseInfo can rely on it.
        presenter = new PersonPresenter();
    }

    @Override
    public void initView(View view) {
        rlParentHeader = view.findViewById(R.id.r_person_parent_head);
        rlParentHeaderVip = view.findViewById(R.id.r_person_parent_head_vip);
        titleLayoutNormal = view.findViewById(R.id.rl_person_info);
        titleLayoutVip = view.findViewById(R.id.rl_person_info_vip);
        ivParent = view.findViewById(R.id.iv_person_parent);
        ivParentVip = view.findViewById(R.id.iv_person_parent_vip);
        tvParentName = view.findViewById(R.id.tv_person_parent_name);
        tvParentNameVip = view.findViewById(R.id.tv_person_parent_name_vip);
        tvConnect = view.findViewById(R.id.tv_person_connect);
        tvAbout = view.findViewById(R.id.tv_person_about);
        tvLogout = view.findViewById(R.id.tv_person_logout);
        tvPersonReplay = view.findViewById(R.id.tv_person_replay);
        tvBabyList = view.findViewById(R.id.tv_person_baby_list);
        vStatusBaby = view.findViewById(R.id.v_status_baby);
        ivTbBabyIcon = view.findViewById(R.id.iv_tb_baby_icon);
        slTbBabyHeader = view.findViewById(R.id.sl_tb_baby_header);
        tvVip = view.findViewById(R.id.tv_person_vip_list);
        titleVipInfo = view.findViewById(R.id.vip_info_text);
        vipRenewBtn = view.findViewById(R.id.vip_renew_text);

        llPersonCard = view.findViewById(R.id.ll_person_card);
        tvPersonCardMore = view.findViewById(R.id.tv_person_card_more);
        rvPersonCard = view.findViewById(R.id.rv_person_card);
        llPersonCardBuy = view.findViewById(R.id.ll_person_card_buy);
        tvPersonCardBuy = view.findViewById(R.id.tv_person_card_buy);
        // The baby header is hidden on this page and the tab icon is fixed to the person icon.
        slTbBabyHeader.setVisibility(View.GONE);
        ivTbBabyIcon.setImageResource(R.mipmap.person_tab);
        // Needs vStatusBaby, so it must come after that view is bound.
        setStatus();
        tvLogout.setOnClickListener(v -> {
            ParentRouterHelper.toAccountSafe();
        });
        ivParent.setOnClickListener(v -> {
            ParentRouterHelper.toParent();
        });
        ivParentVip.setOnClickListener(v -> ParentRouterHelper.toParent());
        tvConnect.setOnClickListener(v -> ParentRouterHelper.toCollect());
        tvAbout.setOnClickListener(v -> ParentRouterHelper.toAbout());
        // The destination is chosen from the current child's state at click time, checked in this
        // order: segment payment, monitor flag, highlight flag, trial, none. In the last three
        // branches getSchoolMonitorVip() == 1 picks the first key. Example: highlight flag true
        // with schoolMonitorVip 0 opens "no-super-info".
        tvVip.setOnClickListener(v -> {
            if (ChildUtils.getCurChild().getSchoolPaymentMethod() == ChildUtils.PAY_MODE_SEGMENT) {
                ParentRouterHelper.toVipDetail("segment");
            } else {
                if (ChildUtils.getCurChild().getMonitorFlag()) {
                    ParentRouterHelper.toVipDetail("supper-info");
                } else if (ChildUtils.getCurChild().getHighlightFlag()) {
                    if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                        ParentRouterHelper.toVipDetail("highlight-info");
                    } else {
                        ParentRouterHelper.toVipDetail("no-super-info");
                    }
                } else if (ChildUtils.getCurChild().isTrial()) {
                    if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                        ParentRouterHelper.toVipDetail("probation-super");
                    } else {
                        ParentRouterHelper.toVipDetail("probation-hl");
                    }
                } else {
                    if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                        ParentRouterHelper.toVipDetail("not-member-pager");
                    } else {
                        ParentRouterHelper.toVipDetail("no-super-pay");
                    }
                }
            }
        });
        // Uses the same order as the membership entry without the segment check. The no-membership
        // branch passes the same keys as the entry's last branch.
        vipRenewBtn.setOnClickListener(v -> {
            if (ChildUtils.getCurChild().getMonitorFlag()) {
                ParentRouterHelper.toVipDetail("supper-renew");
            } else if (ChildUtils.getCurChild().getHighlightFlag()) {
                if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                    ParentRouterHelper.toVipDetail("highlight-renew");
                } else {
                    ParentRouterHelper.toVipDetail("no-super-renew");
                }
            } else if (ChildUtils.getCurChild().isTrial()) {
                if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                    ParentRouterHelper.toVipDetail("probation-super-renew");
                } else {
                    ParentRouterHelper.toVipDetail("probation-hl-renew");
                }
            } else {
                if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                    ParentRouterHelper.toVipDetail("not-member-pager");
                } else {
                    ParentRouterHelper.toVipDetail("no-super-pay");
                }
            }
        });
        tvPersonReplay.setOnClickListener(v -> ParentRouterHelper.toFeedBack());
        tvBabyList.setOnClickListener(v -> ParentRouterHelper.toChildList());

        // Both header frames get the same rounded, stroked background, so switching between them
        // in showVipInfo keeps one look; lock uses getActivity(), so the fragment must be
        // attached.
        rlParentHeader.setBackground(new PackageDrawable()
                .setConer(62)
                .setStrokeWidth(1)
                .setStroke(true)
                .setColor(Color.parseColor("#000000"))
                .lock(getActivity())
                .Package());
        rlParentHeaderVip.setBackground(new PackageDrawable()
                .setConer(62)
                .setStrokeWidth(1)
                .setStroke(true)
                .setColor(Color.parseColor("#000000"))
                .lock(getActivity())
                .Package());
    }


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_person;
    }

    /**
     * Sizes the status bar placeholder to the system status bar height.
     */
    private void setStatus() {
        // Looks up the framework's status_bar_height dimension by name; if it is not found the id
        // is 0, height stays 0 and the placeholder collapses.
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires vStatusBaby's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) vStatusBaby.getLayoutParams();
        para.height = height;
        vStatusBaby.setLayoutParams(para);
    }

    /**
     * 显示会员信息
     */
    private void showVipInfo() {
        // Picks one of three header states from the current child: segment payment, no usable
        // child (id -2) or offline payment, or the member banner with expiry text.
        LoginBean.ChildListBean childListBean = ChildUtils.getCurChild();
        // Checked first, so a segment child never reaches the offline or member branches. The
        // CENTER_VERTICAL rule is removed from the name here and added in the next branch; each
        // branch sets it explicitly because the same view is reused across calls.
        if (ChildUtils.getCurChild().getSchoolPaymentMethod() == ChildUtils.PAY_MODE_SEGMENT) {
            titleLayoutNormal.setVisibility(View.VISIBLE);
            titleLayoutVip.setVisibility(View.GONE);
            tvVip.setVisibility(View.VISIBLE);
            llPersonCardBuy.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvParentName.getLayoutParams();
            lp.removeRule(RelativeLayout.CENTER_VERTICAL);
            tvParentName.setLayoutParams(lp);
            tvPersonCardBuy.setOnClickListener(v -> ParentRouterHelper.toVipDetail("segment"));
        } else if (ChildUtils.getCurChildId() == -2 || childListBean.getSchoolPaymentMethod() == ChildUtils.PAY_MODE_UNDERLINE) {
            titleLayoutNormal.setVisibility(View.VISIBLE);
            titleLayoutVip.setVisibility(View.GONE);
            tvVip.setVisibility(View.GONE);
            llPersonCardBuy.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvParentName.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            tvParentName.setLayoutParams(lp);
        } else {
            titleLayoutNormal.setVisibility(View.GONE);
            titleLayoutVip.setVisibility(View.VISIBLE);
            tvVip.setVisibility(View.VISIBLE);
            // Reset on every call because the not-opened branch below changes the label to 开通 and
            // the view keeps it across onResume.
            vipRenewBtn.setText("续费");
            // Formatters are built per call with the default locale and time zone; sdfFull parses
            // the full expiry string and sdfMy formats the displayed date.
            SimpleDateFormat sdfFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfMy = new SimpleDateFormat("yyyy.MM.dd");
            if (childListBean.getMonitorFlag()) {
                try {
                    Date expireTime = sdfFull.parse(childListBean.getMonitorExpireTimeFull());
                    // Whole days between expiry and the child's currentTime, truncated toward
                    // zero. Example: 2.5 days ahead is 216,000,000 ms / 86,400,000 = 2, shown as
                    // 还剩2天; anything within one day either side of currentTime gives 0 and shows
                    // 今天到期.
                    int remainDay = (int) ((expireTime.getTime() - childListBean.getCurrentTime()) / (1000 * 60 * 60 * 24));
                    // More than 5 days shows only the date and hides the renew button; 5 or fewer
                    // shows today or a day count with the button visible.
                    if (remainDay > 5) {
                        titleVipInfo.setText(childListBean.getName() + "权益到期时间：" + sdfMy.format(expireTime));
                        vipRenewBtn.setVisibility(View.GONE);
                    } else if (remainDay == 0) {
                        titleVipInfo.setText(childListBean.getName() + "权益到期时间：今天到期");
                        vipRenewBtn.setVisibility(View.VISIBLE);
                    } else {
                        titleVipInfo.setText(childListBean.getName() + "权益到期时间：还剩" + remainDay + "天");
                        vipRenewBtn.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    titleVipInfo.setText(childListBean.getName() + "权益到期时间：" + childListBean.getMonitorExpireTime());
                    vipRenewBtn.setVisibility(View.GONE);
                }
            } else if (childListBean.getHighlightFlag()) {
                try {
                    // Same day count and thresholds as the monitor branch, applied to the
                    // highlight expiry.
                    Date expireTime = sdfFull.parse(childListBean.getHighLightExpireTimeFull());
                    int remainDay = (int) ((expireTime.getTime() - childListBean.getCurrentTime()) / (1000 * 60 * 60 * 24));
                    if (remainDay > 5) {
                        titleVipInfo.setText(childListBean.getName() + "权益到期时间：" + sdfMy.format(expireTime));
                        vipRenewBtn.setVisibility(View.GONE);
                    } else if (remainDay == 0) {
                        titleVipInfo.setText(childListBean.getName() + "权益到期时间：今天到期");
                        vipRenewBtn.setVisibility(View.VISIBLE);
                    } else {
                        titleVipInfo.setText(childListBean.getName() + "权益到期时间：还剩" + remainDay + "天");
                        vipRenewBtn.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    titleVipInfo.setText(childListBean.getName() + "权益到期时间：" + childListBean.getHighLightExpireTime());
                    vipRenewBtn.setVisibility(View.GONE);
                }
            } else if (childListBean.isTrial()) {
                // The trial expiry is a millisecond timestamp, so no parsing is needed and no
                // ParseException path exists.
                Date expireTime = new Date(childListBean.getTrialExpireTime());
                int remainDay = (int) ((expireTime.getTime() - childListBean.getCurrentTime()) / (1000 * 60 * 60 * 24));
                if (remainDay > 5) {
                    titleVipInfo.setText(childListBean.getName() + "权益试用期：" + sdfMy.format(expireTime) + "截止");
                    vipRenewBtn.setVisibility(View.GONE);
                } else if (remainDay == 0) {
                    titleVipInfo.setText(childListBean.getName() + "权益试用期：今天到期");
                    vipRenewBtn.setVisibility(View.VISIBLE);
                } else {
                    titleVipInfo.setText(childListBean.getName() + "权益试用期：还剩" + remainDay + "天");
                    vipRenewBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // With no active membership, any expiry string that is non-empty and not the
                // literal text "null" counts as expired; with neither string present the
                // membership was never opened and the button reads 开通.
                if (!TextUtils.isEmpty(childListBean.getMonitorExpireTime()) && !childListBean.getMonitorExpireTime().equals("null")) {
                    titleVipInfo.setText(childListBean.getName() + "权益到期时间：已过期");
                    vipRenewBtn.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(childListBean.getHighLightExpireTime()) && !childListBean.getHighLightExpireTime().equals("null")) {
                    titleVipInfo.setText(childListBean.getName() + "权益到期时间：已过期");
                    vipRenewBtn.setVisibility(View.VISIBLE);
                } else {
                    titleVipInfo.setText(childListBean.getName() + "权益到期时间：未开通");
                    vipRenewBtn.setVisibility(View.VISIBLE);
                    vipRenewBtn.setText("开通");
                }
            }
        }
    }

    @Override
    public void onHandleFailed(String msg, int errCode) {
        // Failures from the presenter are shown as a toast carrying the message text.
        this.showToast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile, card counts and banner each time the page becomes visible.
        setBaseInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCardNumGetSuccess(List<PersonPresenter.PersonCardList> list) {
        // A new adapter is installed on each success and replaces any earlier grid.
        rvPersonCard.setAdapter(new BaseQuickAdapter<PersonPresenter.PersonCardList, BaseViewHolder>(
                R.layout.item_person_card, list
        ) {
            @Override
            public void convert(BaseViewHolder helper, PersonPresenter.PersonCardList item) {
                helper.setText(R.id.tv_item_person_card_name, item.title);
                // The free entry (isMonitor) shows the free marker and a fixed daily label, and gets
                // no click handler. The others show their count and open the card page.
                helper.setVisible(R.id.tv_item_person_card_free, item.isMonitor);
                if (!item.isMonitor) {
                    // Type 2 counts minutes, every other type counts cards. Example: count 30 with
                    // type 2 shows "30分钟可用".
                    helper.setText(R.id.tv_item_person_card_num, item.count + (item.type == 2 ? "分钟可用" : "张可用"));
                    TextView tv = helper.getView(R.id.tv_item_person_card_num);
                    // The bordered label background is rebuilt on each bind, since the free branch
                    // clears it on a recycled row.
                    tv.setBackground(new PackageDrawable()
                            .setConer(20)
                            .setStroke(true)
                            .setStrokeWidth(1)
                            .setStrockBackGroundColor(Color.WHITE)
                            .setColor(0xFFE9C097)
                            .lock(PersonFragment.this.getActivity())
                            .Package());
                    RelativeLayout rl = helper.getView(R.id.rl_item_person_card);
                    rl.setOnClickListener(v -> {
                        // Opens the card page for this item's type.
                        ParentRouterHelper.toVipCard(item.type, 1);
                    });
                } else {
                    helper.setText(R.id.tv_item_person_card_num, "每天一段");
                    // Clearing the background and listener stops a recycled row from keeping a
                    // paid item's look and click route.
                    helper.getView(R.id.tv_item_person_card_num).setBackground(null);
                    helper.getView(R.id.rl_item_person_card).setOnClickListener(null);
                }
            }
        });
    }

}
