/*
 * Shows the family group page for the current child and hands its actions to FamilyPresenter.
 * initBeforeView creates the presenter, initView registers with EventBus and binds the views, and
 * initData styles the toolbar and starts doGetRelation, whose request chain ends in
 * onMemberGetSuccess. That callback sets up the buttons: a main member gets the two invite actions
 * and the settings icon, and anyone else gets a single quit action. A quit, whether from the
 * presenter callback or a FamilyQuitEvent on the bus, clears the current child, switches the main
 * screen to page 0 and closes this page.
 */
package com.uni.huluzai_parent.family;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.view.dialog.DialogMulit;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.view.FamilyCloudView;
import com.uni.huluzai_parent.family.view.FamliyViewGroup;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/parent/family/FamilyActivity")
public class FamilyActivity extends BaseActivity implements IFamilyContract.IFamilyView {

    public FamilyPresenter presenter;

    //内容
    private FamliyViewGroup fmg;
    private TextView tvFamilySubmit1;
    private TextView tvFamilySubmit2;

    /**
     * Holds the last member result from onMemberGetSuccess and stays null until the first load, so
     * the invite handlers test it before they read the list size.
     */
    private FamilyMemberBean familyMemberBean;//家人信息

    private FamilyCloudView fcv;
    //微信邀请
    public View.OnClickListener wxInviteClickListener = this::onWxInviteClick;

    /**
     * FamilyPresenter.doGetMembers trims the list to at most 10 entries, so a size of 10 means the
     * group is full and no link is requested.
     */
    private void onWxInviteClick(View view) {
        if (familyMemberBean != null && familyMemberBean.getFamilyMembers() != null && familyMemberBean.getFamilyMembers().size() == 10) {
            showToast("最多可添加10位家长！");
            return;
        }
        presenter.doGetWXLink();
    }

    //手机号邀请
    public View.OnClickListener phoneInviteClickListener = this::onPhoneInviteClick;

    /**
     * Uses the same limit as the link invite; below it, this handler only opens the invite route
     * and sends no request itself.
     */
    private void onPhoneInviteClick(View view) {
        if (familyMemberBean != null && familyMemberBean.getFamilyMembers() != null && familyMemberBean.getFamilyMembers().size() == 10) {
            showToast("最多可添加10位家长！");
            return;
        }
        ParentRouterHelper.toFamilyInvite();
    }

    //退出家庭组
    public View.OnClickListener quitClickListener = this::onQuitClick;

    /**
     * Nothing is sent until the dialog's confirm button runs confirmQuit; cancel leaves the page
     * unchanged.
     */
    private void onQuitClick(View view) {
        DialogMulit dialogMulit = new DialogMulit(this);
        dialogMulit.setContent("退出后将无法观看孩子在园内容，确认退出？");
        dialogMulit.setConfirmText("退出");
        dialogMulit.setCancelText("取消");
        dialogMulit.setOnConfirmListener(this::confirmQuit);
        dialogMulit.show();
    }

    private void confirmQuit() {
        presenter.doQuitFamily();
    }


    //内容-------------------------------------------------------------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_family;
    }

    //处理头部布局
    private void initToolbar() {
        // Transparent bars with dark icons work with the zero-alpha toolbar and status backgrounds
        // set below, so the page content shows through at the top.
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        ivLeftTb.setImageResource(R.mipmap.back_black);
        ivLeftTb.setOnClickListener(this::onBackClick);
        tvTitleTb.setText("亲友藤");
        tvTitleTb.setTextColor(Color.parseColor("#FF000000"));

        ivRightTb.setImageResource(R.mipmap.family_setting);
        ivRightTb.setOnClickListener(v -> ParentRouterHelper.toFamilyManage());
        // The icon starts hidden, and onMemberGetSuccess shows it only when the user is the main
        // member.
        ivRightTb.setVisibility(View.GONE);//暂时隐藏
        rlTb.setBackgroundColor(0x00FFFFFF);
        vStatus.setBackgroundColor(0x00FFFFFF);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs each time the window regains focus, so fcv is set up again after the user
        // returns from any page opened from here, not only on first display.
        if (hasFocus) {
            fcv.initView();
        }
    }

    //退出家庭组
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doQuit(FamilyQuitEvent familyQuitEvent) {
        // Clears the stored current child, asks the main screen to switch to page 0 through
        // MainNavigationEvent, and then closes this page; onQuitFamilySuccess also calls this
        // directly.
        ChildUtils.removeCurChild();
        EventBus.getDefault().post(new MainNavigationEvent().setPage(0));
        finish();
    }

    //刷新成员信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRefreshView(FamilyRefreshEvent familyRefreshEvent) {
        // Reloads only the members, reusing the relation dictionary that the first load cached in
        // UserHelper.
        this.presenter.doGetMembers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in initView, so the bus keeps no reference to a finished page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initBeforeView() {
        presenter = new FamilyPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        useCustomImm = true;
        userCustomToolBar = true;
        EventBus.getDefault().register(this);
        fmg = findViewById(R.id.fmg);
        tvFamilySubmit1 = findViewById(R.id.tv_family_submit_1);
        tvFamilySubmit2 = findViewById(R.id.tv_family_submit_2);
        fcv = findViewById(R.id.fcv_family);
    }

    @Override
    public void initData() {
        initToolbar();
        // Starts the load chain: the presenter fetches the relation dictionary, then the members,
        // and ends in onMemberGetSuccess.
        presenter.doGetRelation();
    }

    @Override
    public void onMemberGetSuccess(FamilyMemberBean familyMemberBean) {
        this.familyMemberBean = familyMemberBean;

        // The first button is enabled on every result and changes role with the user, inviting by
        // link for the main member and quitting for others; the second button shows only for the
        // main member.
        tvFamilySubmit1.setEnabled(true);
        if (familyMemberBean.isYouAreMain()) {
            ivRightTb.setVisibility(View.VISIBLE);
            tvFamilySubmit2.setVisibility(View.VISIBLE);
            tvFamilySubmit1.setText("微信邀请");
            tvFamilySubmit2.setText("手机号邀请");
            tvFamilySubmit1.setOnClickListener(wxInviteClickListener);
            tvFamilySubmit2.setOnClickListener(phoneInviteClickListener);
        } else {
            ivRightTb.setVisibility(View.GONE);
            tvFamilySubmit2.setVisibility(View.GONE);
            tvFamilySubmit1.setText("退出亲友藤");
            tvFamilySubmit1.setOnClickListener(quitClickListener);
        }

        fmg.setMemberBean(familyMemberBean);
    }

    @Override
    public void onQuitFamilySuccess() {
        showToast("退出成功");
        // Reuses the event handler with a new event, so a direct quit and a quit delivered by the
        // bus leave the page the same way.
        doQuit(new FamilyQuitEvent());
    }

    @Override
    public void onWXLinkGetSuccess(String url) {
        // The result of isWxInstalled picks one of three outcomes: share the link as a web page
        // with the app logo as thumbnail, show a dialog asking to install the app, or show a toast
        // when sharing is turned off; any other result does nothing.
        if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.INSTALL) {
            //已经安装微信，可以分享
            ShareSdk.getInstance().sendWebPageObject(
                    url,
                    "亲友藤邀请",
                    "快加入亲友藤，和我观看宝宝的精彩瞬间~",
                    BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo),
                    0);
        } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.NOT_INSTALL) {
            //未安装微信，不能分享
            DialogSingle dialogSingle = new DialogSingle(this);
            dialogSingle.setContent("请先安装微信");
            dialogSingle.show();
        } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.SHARE_CLOSE) {
            //分享关闭
            showToast("微信分享关闭状态");
        }
    }
}
