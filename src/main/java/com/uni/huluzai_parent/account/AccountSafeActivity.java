/*
 * Account and security screen. It wires four text rows to the presenter, which either opens the
 * change-phone, password or unregister page or runs the logout request. Logout first asks for
 * confirmation in a dialog. When the presenter reports success, the screen wipes the Person store
 * and the token, posts ToLoginEvent and closes. The activity listens on EventBus from initData
 * until onDestroy, so an AccountSafeEvent posted by the unregister flow also closes it. onResume
 * relabels the password row from the same flag the presenter checks on click.
 */
package com.uni.huluzai_parent.account;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.AccountSafeEvent;
import com.uni.baselib.event.ToLoginEvent;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.dialog.DialogMulit;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全
 */
@Route(path = "/parent/account/AccountSafeActivity")
public class AccountSafeActivity extends BaseActivity implements IAccountSafeContract.IAccountSafeView{

    private AccountSafePresenter mPresenter;

    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }
    /*修改手机号*/
    private TextView mChangePhone;
    /*修改密码*/
    private TextView mChangePwd;
    /*注销账号*/
    private TextView mCancelAccount;
    /*退出登录*/
    private TextView mLogoutBtn;

    /*Header*/
    private RelativeLayout rlToolbar;
    private ImageView ivBack;
    private TextView tvTitle;
    /*Header*/



    @Override
    public void initBeforeView() {
        // Created before any view is built, because getPresenter and every click handler reach the
        // presenter only through this field.
        mPresenter = new AccountSafePresenter();
    }

    @Override
    public void initData() {
        // Pairs with the unregister in onDestroy; without this registration toLogin never receives
        // AccountSafeEvent.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initView() {
        useCustomImm = true;
        // The navigation bar is white with dark icons and the status text is dark, so both sit on
        // the white header configured below.
        ImmersionBar.with(this).navigationBarColor(R.color.white).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        /*Header*/
        rlToolbar = findViewById(R.id.rl_vt);
        tvTitle = findViewById(R.id.tv_vt_title);
        ivBack = findViewById(R.id.iv_vt_left);
        findViewById(R.id.v_status).setBackgroundColor(Color.WHITE);
        ivBack.setVisibility(View.VISIBLE);

        /*修改手机号*/
         mChangePhone = findViewById(R.id.change_phone_text);
          /*修改密码*/
         mChangePwd = findViewById(R.id.change_pwd_text);
         /*注销账号*/
         mCancelAccount = findViewById(R.id.cancel_account_text);
        /*退出登录*/
         mLogoutBtn = findViewById(R.id.logout_btn);

        mChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickChangePhone();
            }
        });

        mChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickChangePwd();
            }
        });

        mCancelAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickCancelAccount();
            }
        });

        // Logout is not sent here; the dialog's confirm listener starts it.
        mLogoutBtn.setOnClickListener((view) -> {
            showLogoutDialog(view);
        });

        rlToolbar.setBackgroundColor(Color.WHITE);
        ivBack.setImageResource(R.mipmap.ic_actionbar_back);
        tvTitle.setText("账号与安全");
        tvTitle.setTextColor(0xFF222222);
        /*Header*/

        ivBack.setOnClickListener((view) -> {
            onBackClick(view);
        });

    }

    private void onBackClick(View view){
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showLogoutDialog(View view){
        DialogMulit dialogMulit = new DialogMulit(this);
        dialogMulit.setContent("确认退出登录？").setOnConfirmListener(() -> {
            logoutAndDismiss(dialogMulit);
        });
        dialogMulit.show();
    }

    private void logoutAndDismiss(DialogMulit dialogMulit){
        // The dialog is dismissed on both paths, so an exception while starting the request still
        // closes it. The outcome arrives later through onLogoutSuccess or the presenter's error
        // handling.
        try{
            mPresenter.doLogout();
            dialogMulit.dismiss();
        }catch (Exception e){
            e.printStackTrace();
            dialogMulit.dismiss();
        }
    }

    /**
     * Required by the view contract; this screen takes no action on it.
     */
    @Override
    public void onUpdateSuccess() {

    }

    /**
     * Reached from the presenter's _onFinish after the logout request. Local user data and the
     * token are cleared before ToLoginEvent is posted, and then the screen closes.
     */
    @Override
    public void onLogoutSuccess() {
        /*清除用户个人信息*/
        SPUtils.getInstance("Person").clear();
        /*清除用户token信息*/
        SPUtils.getInstance("SYSTEM").put("token","");
        /*发送event到主页面跳转到登录页*/
        EventBus.getDefault().post(new ToLoginEvent());
        /*退出当前页面*/
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This is the same flag clickChangePwd reads, so the label matches the page a tap opens:
        // true shows set password, false shows change password. Reading it in onResume refreshes
        // the label after returning from that page.
        if (UserHelper.getInstance().getNeedSetPsw()) {
            mChangePwd.setText("设置密码");
        } else {
            mChangePwd.setText("修改密码");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    /**
     * AccountSafeEvent is posted by UnregisterAgreementActivity after a successful unregister.
     * This handler closes the screen on the main thread so it does not stay in the back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLogin(AccountSafeEvent event){
        finish();
    }
}
