/*
 * Shows the membership screen for the current child. The header holds an avatar, a name, a
 * membership icon and expiry text, and below it sits a detail fragment chosen by the routed mode
 * string. initBeforeView creates the VipPresenter, initView binds the views and adds the fragment,
 * and initData asks the presenter to reload the child list. On success, refreshChildSuccess fills
 * the header from the parent's profile in segment mode and from the current child's membership
 * data otherwise. The activity also listens on EventBus for LoadChildSuccess and then returns to
 * the main screen.
 */
package com.uni.huluzai_parent.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.baby.BabyListEvent;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.vip.highlight.HighlightInfoFragment;
import com.uni.huluzai_parent.vip.highlight.HighlightRenewFragment;
import com.uni.huluzai_parent.vip.highlight.HighlightUpdateFragment;
import com.uni.huluzai_parent.vip.noSuper.NoSuperVipInfoFragment;
import com.uni.huluzai_parent.vip.noSuper.NoSuperVipPayFragment;
import com.uni.huluzai_parent.vip.noSuper.NoSuperVipRenewFragment;
import com.uni.huluzai_parent.vip.notmember.NotMemberPagerFragment;
import com.uni.huluzai_parent.vip.probation.HighlightProbationFragment;
import com.uni.huluzai_parent.vip.probation.SuperProbationFragment;
import com.uni.huluzai_parent.vip.segment.VipSegmentFragment;
import com.uni.huluzai_parent.vip.superVip.SuperRenewFragment;
import com.uni.huluzai_parent.vip.superVip.SuperVipInfoPagerFragment;
import com.uni.huluzai_parent.vip.widget.VipInfoDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/vip/VipActivity")
public class VipActivity extends BaseActivity implements IVipContact.IVipView {

    /**
     * Filled from the "mode" extra and left empty when that extra is absent. An empty mode adds no
     * fragment and leaves the header icon unchanged. Bundle.getString with a default never returns
     * null here, so the equals calls on mode never meet a null.
     */
    @Autowired(name = "mode")
    public String mode = "";

    private VipPresenter vipPresenter;
    private ToolBarView toolBarView;
    private ImageView userIcon;
    private ImageView vipIcon;
    private TextView userName;
    private TextView vipTimeInfo;
    private RelativeLayout moreInfoLayout;
    private FrameLayout detailContainer;
    private TextView lastTime;

    public VipInfoDialog infoDialog;

    @Override
    public BasePresenter getPresenter() {
        return vipPresenter;
    }

    @Override
    public void initBeforeView() {
        // initData calls into the presenter, so the presenter has to exist by then.
        vipPresenter = new VipPresenter();
    }

    @Override
    public void initData() {
        // The header is filled only after this request succeeds, through refreshChildSuccess.
        vipPresenter.refreshChildList();
    }

    @Override
    public void initView() {
        detailContainer = findViewById(R.id.vip_detail_container);
        toolBarView = findViewById(R.id.tbv_fperson);
        userIcon = findViewById(R.id.user_icon);
        userName = findViewById(R.id.user_name_text);
        vipTimeInfo = findViewById(R.id.vip_time_info);
        moreInfoLayout = findViewById(R.id.vip_more_info_layout);
        lastTime = findViewById(R.id.vip_last_time);
        vipIcon = findViewById(R.id.vip_icon);

        infoDialog = new VipInfoDialog(this);
        infoDialog.setCancelable(false);

        toolBarView.setBackEvent(()-> {
            finish();
        });
        toolBarView.setWhiteStatusIcon();
        toolBarView.setRightEvent(()->{
            ParentRouterHelper.toVipRecord();
        });
        moreInfoLayout.setOnClickListener(this::showInfoDialog);
        // Each mode maps to one fragment in vip_detail_container. MODE_PROBATION_HIGHLIGHT_RENEW
        // reuses NoSuperVipRenewFragment, and MODE_PROBATION_SUPER_RENEW reuses
        // SuperRenewFragment. An unknown or empty mode adds nothing, and the empty transaction is
        // still committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (mode){
            case VipMode.MODE_NO_SUPER_INFO:
                transaction.add(R.id.vip_detail_container,new NoSuperVipInfoFragment());
                break;
            case VipMode.MODE_NO_SUPER_PAY:
                transaction.add(R.id.vip_detail_container,new NoSuperVipPayFragment());
                break;
            case VipMode.MODE_NO_SUPER_RENEW:
                transaction.add(R.id.vip_detail_container,new NoSuperVipRenewFragment());
                break;
            case VipMode.MODE_HIGHLIGHT_INFO:
                transaction.add(R.id.vip_detail_container,new HighlightInfoFragment());
                break;
            case VipMode.MODE_HIGHLIGHT_RENEW:
                transaction.add(R.id.vip_detail_container,new HighlightRenewFragment());
                break;
            case VipMode.MODE_HIGHLIGHT_UPDATE:
                transaction.add(R.id.vip_detail_container,new HighlightUpdateFragment());
                break;
            case VipMode.MODE_PROBATION_HIGHLIGHT:
                transaction.add(R.id.vip_detail_container,new HighlightProbationFragment());
                break;
            case VipMode.MODE_SUPER_INFO:
                transaction.add(R.id.vip_detail_container,new SuperVipInfoPagerFragment());
                break;
            case VipMode.MODE_SUPER_RENEW:
                transaction.add(R.id.vip_detail_container,new SuperRenewFragment());
                break;
            case VipMode.MODE_PROBATION_SUPER:
                transaction.add(R.id.vip_detail_container,new SuperProbationFragment());
                break;
            case VipMode.MODE_PROBATION_HIGHLIGHT_RENEW:
                transaction.add(R.id.vip_detail_container,new NoSuperVipRenewFragment());
                break;
            case VipMode.MODE_NOT_MEMBER_PAGER:
                transaction.add(R.id.vip_detail_container,new NotMemberPagerFragment());
                break;
            case VipMode.MODE_PROBATION_SUPER_RENEW:
                transaction.add(R.id.vip_detail_container,new SuperRenewFragment());
                break;
            case VipMode.MODE_SEGMENT:
                // Falling through into default has no further effect.
                transaction.add(R.id.vip_detail_container,new VipSegmentFragment());
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Fills the header from the current child. It picks an expiry message and a remaining-day
     * count, sets the membership icon from mode, and shows the countdown only when five or fewer
     * days remain. lastDay starts at Integer.MAX_VALUE, so the countdown stays hidden whenever no
     * expiry date was read.
     */
    private void initTitleInfo(){
        LoginBean.ChildListBean curChild = ChildUtils.getCurChild();
        GlideUtils.setImgWithCache(this, curChild.getHeadImg(), 32, R.mipmap.person_child_head,userIcon);
        userName.setText(curChild.getName());
        String info = "宝宝的权益已经过期很久啦，赶快开通至尊权益继续使用吧！";
        int lastDay = Integer.MAX_VALUE;

        LoginBean.ChildListBean curChildInfo = ChildUtils.getCurChild();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        // Monitor membership is checked before highlight membership, so a child with both flags
        // shows the monitor expiry.
        if (curChildInfo.getMonitorFlag()){
            Date expire = null;
            try {
                // The full expiry is parsed as "yyyy-MM-dd HH:mm:ss" and displayed as
                // "yyyy.MM.dd". Days are the difference from getCurrentTime divided by 86,400,000
                // and truncated. For example, an expiry 3.5 days ahead gives 3, and one 12 hours
                // ahead gives 0.
                expire = sdf.parse(curChildInfo.getMonitorExpireTimeFull());
                lastDay = (int)( (expire.getTime() - curChildInfo.getCurrentTime()) / (1000*3600*24));
                info = "至尊权益到期：" + sdf2.format(expire);
            } catch (ParseException e) {
                // lastDay is assigned only after a successful parse. A parse failure therefore
                // blanks the message and leaves lastDay at MAX_VALUE, so no countdown appears.
                info = "";
            }
        }else if (curChildInfo.getHighlightFlag()){
            Date expire = null;
            try {
                expire = sdf.parse(curChildInfo.getHighLightExpireTimeFull());
                lastDay = (int)( (expire.getTime() - curChildInfo.getCurrentTime()) / (1000*3600*24));
                info = "高光权益到期：" + sdf2.format(expire);
            } catch (ParseException e) {
                info = "";
            }
        }else {
            if (curChildInfo.isTrial()){
                // The trial expiry is read as epoch milliseconds and goes through the same day
                // arithmetic.
                Date expire = new Date(curChildInfo.getTrialExpireTime());
                lastDay = (int)( (expire.getTime() - curChildInfo.getCurrentTime()) / (1000*3600*24));
                info = "试用期至" + sdf2.format(expire);
            }
            else if (TextUtils.isEmpty(curChildInfo.getMonitorExpireTime()) || curChildInfo.getMonitorExpireTime().equals("null")){
                // With neither expiry recorded, the suggestion depends on whether the school's
                // camera can be viewed. It recommends monitor membership if the camera is viewable
                // and highlight membership if not.
                if (TextUtils.isEmpty(curChildInfo.getHighLightExpireTime()) || curChildInfo.getHighLightExpireTime().equals("null")){
                    if (curChildInfo.isSchoolCanSeeCamera())
                        info = "推荐开通至尊权益，即享高光时刻、看看宝宝视频服务";
                    else
                        info = "开通高光权益，即享高光时刻视频服务";

                }else {
                    // When a highlight expiry exists and the camera is viewable, the default
                    // monitor-expired message is kept; otherwise the highlight-expired message
                    // replaces it.
                    if (!curChildInfo.isSchoolCanSeeCamera()){
                        info = "宝宝的权益已经过期很久啦，赶快开通高光权益继续使用吧！";
                    }
                }
            }else {
                // The same camera rule applies once a monitor expiry exists.
                if (!curChildInfo.isSchoolCanSeeCamera()){
                    info = "宝宝的权益已经过期很久啦，赶快开通高光权益继续使用吧！";
                }
            }
        }

        // MODE_SEGMENT has no case here because segment mode uses initSegTitleInfo instead. Any
        // other unmatched mode leaves the icon as laid out.
        switch (mode){
            case VipMode.MODE_NO_SUPER_INFO:
            case VipMode.MODE_NO_SUPER_RENEW:
            case VipMode.MODE_HIGHLIGHT_INFO:
            case VipMode.MODE_HIGHLIGHT_UPDATE:
            case VipMode.MODE_PROBATION_HIGHLIGHT_RENEW:
            case VipMode.MODE_HIGHLIGHT_RENEW:
            case VipMode.MODE_PROBATION_HIGHLIGHT:
                vipIcon.setImageResource(R.mipmap.ic_highlight_symbol);
                break;
            case VipMode.MODE_NO_SUPER_PAY:
            case VipMode.MODE_NOT_MEMBER_PAGER:
                vipIcon.setImageResource(R.mipmap.ic_no_vip_symbol);
                break;
            case VipMode.MODE_PROBATION_SUPER_RENEW:
            case VipMode.MODE_SUPER_RENEW:
            case VipMode.MODE_PROBATION_SUPER:
            case VipMode.MODE_SUPER_INFO:
                vipIcon.setImageResource(R.mipmap.ic_super_vip_symbol);
                break;
        }
        vipTimeInfo.setText(info);
        // For example, lastDay 2 shows the two-days-left text, lastDay 0 shows the expires-today
        // text, and the MAX_VALUE default hides the view.
        if (lastDay <= 5){
            if (lastDay != 0)
                lastTime.setText("还剩" + lastDay + "天权益到期");
            else
                lastTime.setText("权益将于今天到期");
            lastTime.setVisibility(View.VISIBLE);
        }else lastTime.setVisibility(View.GONE);
    }

    /**
     * Segment mode shows the parent's own avatar, read from the "Person" preferences, and the
     * parent's nickname instead of a child's. It also shows a fixed purchase prompt and no
     * countdown.
     */
    private void initSegTitleInfo(){
        GlideUtils.setImgWithCache(this, SPUtils.getInstance("Person").getString("headImg"), 32, R.mipmap.person_parent_head,userIcon);
        userName.setText(UserHelper.getInstance().getNick());

        vipTimeInfo.setText("购买套餐解锁更多权益");
        lastTime.setVisibility(View.GONE);
    }


    /**
     * The dialog is told whether the screen is in segment mode.
     */
    private void showInfoDialog(View view){
        if (mode.equals(VipMode.MODE_SEGMENT)){
            infoDialog.show(true);
        }else {
            infoDialog.show(false);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_base_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so events stop reaching the
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when a LoadChildSuccess is posted. It opens the main screen, then
     * posts a navigation event for page 2 and a BabyListEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadChildFinish(VipActivity.LoadChildSuccess loadChildSuccess) {
        ParentRouterHelper.toMain();
        EventBus.getDefault().post(new MainNavigationEvent().setPage(2));
        EventBus.getDefault().post(new BabyListEvent());
    }

    /**
     * Carries no data; posting an instance is the signal itself.
     */
    public static class LoadChildSuccess{

    }

    @Override
    public void refreshChildSuccess() {
        // Chooses the header variant for the current mode. The child variant reads the list that
        // the presenter has just stored through ChildUtils.
        if (mode.equals(VipMode.MODE_SEGMENT)){
            initSegTitleInfo();
        }else
            initTitleInfo();
    }
}
