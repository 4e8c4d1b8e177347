/*
 * Hosts one step of the password flow, chosen by the routed "step" extra. It builds the page for
 * that step inside the frame container, gives it the shared presenter, and sends presenter
 * callbacks on to that page. initData relies on the toolbar and container found in initView. The
 * activity registers with EventBus in initView and unregisters in onDestroy, and it closes when a
 * LoginFinishEvent arrives.
 */
package com.uni.huluzai_parent.login.password.v2;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginFinishEvent;
import com.uni.huluzai_parent.login.password.v2.login.PasswordLoginPage;
import com.uni.huluzai_parent.login.password.v2.reset.PasswordResetPage;
import com.uni.huluzai_parent.login.password.v2.send.PasswordSendCodePage;
import com.uni.huluzai_parent.login.password.v2.verity.PasswordVerityPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 密码 activity
 */

@Route(path = "/parent/login/password/v2/PasswordV2Activity")
public class PasswordV2Activity extends BaseActivity implements IPasswordV2Contract.IPasswordV2View {
    // <editor-fold defaultstate="collapsed" desc="基本">
    // 页面Presenter
    private PasswordV2Presenter presenter;
    // 顶部标题
    private ToolBarView tbv;
    // 页面 逻辑容器
    private FrameLayout fl;
    /**
     * Page for the current step; each success callback below casts it to the page type of the step
     * that triggered it, so the callback and the page shown must match.
     */
    private PasswordBasePage basePage;

    // 连接参数
    @Autowired(name = "step")
    public int step;

    /**
     * These fields are public because the ARouter injector class assigns them directly; step
     * selects the page in initData, and phone is handed only to the code-verification page.
     */
    @Autowired(name = "phone")
    public String phone;


    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="初始化">
    @Override
    public int getLayoutId() {
        return R.layout.activity_password_v2;
    }

    @Override
    public void initBeforeView() {
        presenter = new PasswordV2Presenter();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        // Registration is needed for onFinishReceive and is matched by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        tbv = findViewById(R.id.tbv_password_v2);
        fl = findViewById(R.id.fl_password_v2);
        tbv.setBackEvent(() -> closeActivity());
        tbv.titleTv.setTextColor(Color.BLACK);
    }


    @Override
    public void initData() {
        // Only steps 1, 2 and 4 build a page here, giving the send, verify and reset pages in that
        // order.
        switch (step) {
            case PasswordV2Presenter.PASSWORD_STEP_SEND:
                tbv.titleTv.setText("身份验证");
                basePage = new PasswordSendCodePage().onInitView(this, fl).setPresenter(presenter);
                break;
            case PasswordV2Presenter.STEP_PSW_VERITY_CODE:
                tbv.titleTv.setText("输入验证码");
                // The phone is set after setup so the verify page has the number that came in the
                // launch extras.
                basePage = new PasswordVerityPage().onInitView(this, fl).setPresenter(presenter);
                ((PasswordVerityPage) basePage).setPhone(phone);
                break;

            case PasswordV2Presenter.PASSWORD_STEP_RESET:
                tbv.titleTv.setText("重置密码");
                basePage = new PasswordResetPage().onInitView(this, fl).setPresenter(presenter);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After the activity's own teardown, this lets the current page release whatever it holds.
        basePage.onDestroy();
    }

    private void closeActivity() {
        finish();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="回调">
    @Override
    public void onHandleFailed(String msg, int type) {
        // The type comes from the presenter: 0 is password change, 1 is login, 2 is sending a
        // code, 3 is verification and 5 is the child list. Type 2 also unlocks the send page (the
        // verify page's resend reports type 2 too).
        showToast(msg);
        // 2: 发送验证码失败
        if (type == 2 && basePage instanceof PasswordSendCodePage) {
            ((PasswordSendCodePage) basePage).onSendCodeFailed();
        }
    }

    /**
     * The presenter's doSendCode calls this when its type argument is 0, which needs the send-code
     * page to be showing.
     */
    @Override
    public void onSendCodeSuccess() {
        ((PasswordSendCodePage) basePage).onCodeGetSuccess();
    }

    /**
     * doSendCode calls this for any nonzero type; it passes control to the verify page through
     * doCounter.
     */
    @Override
    public void onVertifySendCodeSuccess() {
        ((PasswordVerityPage) basePage).doCounter();
    }

    /**
     * Reached once doVertifyCode has stored any token returned by the server.
     */
    @Override
    public void onVertifySuccess() {
        ((PasswordVerityPage) basePage).onVertifySuccess();
    }

    /**
     * Reached from the finish callback of doChangePwd; the reset page handles what happens next.
     */
    @Override
    public void onResetPwdSuccess() {
        ((PasswordResetPage) basePage).onChangeSuccess();
    }

    /**
     * The cast assumes the login page is the current page.
     */
    @Override
    public void onLoginSuccess() {
        ((PasswordLoginPage) basePage).onLogin();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so finish() runs there whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishReceive(LoginFinishEvent event) {
        finish();
    }

    // </editor-fold>
}
