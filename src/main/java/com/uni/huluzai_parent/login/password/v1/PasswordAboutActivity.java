/*
 * One screen serves five steps of the password flow: password login, phone verification, code
 * entry, set password and reset password. The routed step value picks the step; setStepView
 * relabels the two shared inputs and binds the confirm button to that step's handler. Each handler
 * validates input through judgeInput, shows problems in the single dialog, and otherwise calls the
 * presenter. The presenter's view callbacks move on by launching this same route with the next
 * step plus phone and session extras, usually finishing the current instance. Any LoginFinishEvent
 * on the bus closes every live instance.
 */
package com.uni.huluzai_parent.login.password.v1;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Purpose: 密码登录验证
 */
@Route(path = "/parent/login/password/PasswordActivity")
public class PasswordAboutActivity extends BaseActivity implements IPasswordAboutContact.IPasswordAboutView {
    private View status;
    private ImageView ivBack;
    private TextView tvToolbarTitle;
    private RelativeLayout rlToolBar;
    private TextView titlePsw;
    private EditText et1Psw;
    private EditText et2Psw;
    private TextView tvPswCode;
    private TextView tvForgetPsw;
    private TextView tvConfirmPsw;
    private TextView tv2TitlePsw;
    private RelativeLayout rl1Psw;
    private ImageView iv1Psw;
    private RelativeLayout rl2Psw;
    private ImageView iv2Psw;
    private RelativeLayout rlPswCode;
    private ImageView iv3Psw;
    /**
     * Created in initBeforeView and handed to the base class through getPresenter; every submit
     * handler and setStepView's code step call it.
     */
    private PasswordAboutPresenter presenter;

    /**
     * Filled from the "session" extra and sent with the typed code in checkCode; a successful
     * resend on the code step replaces it.
     */
    @Autowired(name = "session")
    public String sessionId;
    /**
     * Filled from the "phone" extra and used as the account for resend on the code step, register
     * and reset; the forget-password route does not set it, so the verify step reads the number
     * from et1Psw instead.
     */
    @Autowired(name = "phone")
    public String phone;

    /**
     * Drives setStepView, both clear-icon branches in et2TextWatcher, requestCode and
     * onGetCodeSuccess; if no case in setStepView matches it, the confirm button gets no listener.
     */
    @Autowired(name = "step")
    public int step;
    public DialogSingle dialog;

    /**
     * The clear icon for et2Psw depends on the step: iv2Psw on the login, reset and set steps,
     * iv3Psw on every other step; both icons clear et2Psw.
     */
    public TextWatcher et2TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(et2Psw.getText().toString())) {
                if (step == PasswordAboutPresenter.STEP_PSW_LOGIN || step == PasswordAboutPresenter.STEP_PSW_RESET || step == PasswordAboutPresenter.STEP_PSW_SET) {
                    iv2Psw.setVisibility(View.GONE);
                } else {
                    iv3Psw.setVisibility(View.GONE);
                }
            } else {
                if (step == PasswordAboutPresenter.STEP_PSW_LOGIN || step == PasswordAboutPresenter.STEP_PSW_RESET || step == PasswordAboutPresenter.STEP_PSW_SET) {
                    iv2Psw.setVisibility(View.VISIBLE);
                } else {
                    iv3Psw.setVisibility(View.VISIBLE);
                }

            }
        }
    };
    /**
     * Shows the clear icon iv1Psw only while et1Psw holds text, so an empty field never offers a
     * clear action.
     */
    public TextWatcher et1TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(et1Psw.getText().toString())) {
                iv1Psw.setVisibility(View.GONE);
            } else {
                iv1Psw.setVisibility(View.VISIBLE);
            }
        }
    };
    public View.OnClickListener backClickListener = (v) -> onBackClick(v);

    private void onBackClick(View v) {
        finish();
    }

    //注册
    public View.OnClickListener registerClickListener = (v) -> submitRegister(v);

    //登录
    public View.OnClickListener loginClickListener = (v) -> loginByPassword(v);

    //更改密码
    public View.OnClickListener resetClickListener = (v) -> resetPassword(v);

    //忘记密码
    public View.OnClickListener forgetClickListener = (v) -> ARouter.getInstance()
            .build("/parent/login/password/PasswordActivity")
            .withInt("step", PasswordAboutPresenter.STEP_PSW_VERITY)
            .navigation();

    //获取验证码
    public View.OnClickListener getCodeClickListener = (v) -> requestCode(v);
    //验证验证码
    public View.OnClickListener checkCodeClickListener = (v) -> checkCode(v);

    /**
     * A code shorter than 6 characters, for example 5 digits, is stopped here; otherwise the
     * stored sessionId is checked together with the typed code.
     */
    private void checkCode(View v) {
        if (judgeInput(Judge.ET2_LENGTH, 6)) {
            dialog.setContent("验证码需大于6位");
            dialog.show();
        } else {
            presenter.doCheckCode(sessionId, et2Psw.getText().toString());
        }
    }

    public View.OnClickListener clearPhoneClickListener = (v) -> clearPhone(v);
    public View.OnClickListener clearPasswordClickListener = (v) -> clearPassword(v);

    private void clearPhone(View v) {
        et1Psw.setText("");
    }

    private void clearPassword(View v) {
        et2Psw.setText("");
    }


    /**
     * Both fields need at least 6 characters and must be equal; "abc123" against "abc124" passes
     * the length check and fails the equality check. The account is the routed phone, not a typed
     * value.
     */
    private void resetPassword(View v) {
        if (judgeInput(Judge.ET1_ET2_LENGTH, 6)) {
            dialog.setContent("密码需大于6位");
            dialog.show();
            return;
        }
        if (!judgeInput(Judge.ET1_EQUAL_ET2, 0)) {
            dialog.setContent("新密码输入不一致！");
            dialog.show();
            return;
        }
        presenter.doResetPwd(phone, et1Psw.getText().toString());
    }

    /**
     * On the code step the phone row is hidden, so a resend uses the routed phone; on the verify
     * step the typed number is sent without a format check here.
     */
    private void requestCode(View v) {
        if (step == PasswordAboutPresenter.STEP_PSW_VERITY_CODE) {
            presenter.doGetCode(phone);
        } else {
            presenter.doGetCode(et1Psw.getText().toString());
        }
    }

    /**
     * Checks run in order and only the first failure is shown: the phone format first, then a
     * password of at least 6 characters.
     */
    private void loginByPassword(View v) {
        if (!PhoneCheckUtils.isChinaPhoneLegal(et1Psw.getText().toString())) {
            dialog.setContent("请输入正确的手机号！");
            dialog.show();
        } else if (judgeInput(Judge.ET2_LENGTH, 6)) {
            dialog.setContent("密码需大于6位");
            dialog.show();
        } else {
            presenter.doLoginByPsw(et1Psw.getText().toString(), et2Psw.getText().toString());
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        // Must exist before initView runs, because setStepView calls presenter.doCounter on the
        // code step.
        presenter = new PasswordAboutPresenter();
    }

    @Override
    public void initData() {
        dialog = new DialogSingle(this);
    }

    @Override
    public void initView() {

        useCustomImm = true;
        // Registration is paired with the unregister in onDestroy; without it onFinishReceive
        // would never fire.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        status = findViewById(R.id.v_status);
        ivBack = (ImageView) findViewById(R.id.iv_vt_left);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_vt_title);
        rlToolBar = (RelativeLayout) findViewById(R.id.rl_vt);
        titlePsw = (TextView) findViewById(R.id.title_psw);
        et1Psw = (EditText) findViewById(R.id.et1_psw);
        et2Psw = (EditText) findViewById(R.id.et2_psw);
        tvPswCode = (TextView) findViewById(R.id.tv_psw_code);
        tvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);
        tvConfirmPsw = (TextView) findViewById(R.id.tv_confirm_psw);
        tv2TitlePsw = (TextView) findViewById(R.id.tv2_title_psw);
        rl1Psw = (RelativeLayout) findViewById(R.id.rl1_psw);
        iv1Psw = (ImageView) findViewById(R.id.iv1_psw);
        rl2Psw = (RelativeLayout) findViewById(R.id.rl2_psw);
        iv2Psw = (ImageView) findViewById(R.id.iv2_psw);
        rlPswCode = (RelativeLayout) findViewById(R.id.rl_psw_code);
        iv3Psw = (ImageView) findViewById(R.id.iv3_psw);
        status.setBackgroundColor(Color.WHITE);
        rlToolBar.setBackgroundColor(Color.WHITE);
        ivBack.setImageResource(R.mipmap.toolbar_left);
        tvToolbarTitle.setTextColor(0xff222222);
        et1Psw.addTextChangedListener(et1TextWatcher);
        et2Psw.addTextChangedListener(et2TextWatcher);
        iv1Psw.setOnClickListener(clearPhoneClickListener);
        iv2Psw.setOnClickListener(clearPasswordClickListener);
        iv3Psw.setOnClickListener(clearPasswordClickListener);
        ivBack.setOnClickListener(backClickListener);
        // Gives the confirm button a bottom-to-top orange gradient with rounded corners, applied
        // to every step.
        tvConfirmPsw.setBackground(new PackageDrawable()
                .setColor(new int[]{0xfffe8338, 0xffffa930}, GradientDrawable.Orientation.BOTTOM_TOP)
                .setConer(5).lock(this).Package());
        // Runs last because it relies on all the views found above and on the presenter.
        setStepView();
    }

    private void setStepView() {
        switch (step) {
            case PasswordAboutPresenter.STEP_PSW_RESET:
                tvToolbarTitle.setText("重置密码");
                titlePsw.setText("重新设置密码");
                et1Psw.setHint("新密码");
                et2Psw.setHint("密码确认");
                et1Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et2Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tvConfirmPsw.setText("提交");
                tvConfirmPsw.setOnClickListener(resetClickListener);
                break;
            case PasswordAboutPresenter.STEP_PSW_LOGIN:
                tvToolbarTitle.setText("密码登录");
                titlePsw.setText("手机号密码登录");
                et1Psw.setHint("手机号");
                et1Psw.setInputType(InputType.TYPE_CLASS_PHONE);
                et2Psw.setHint("输入密码");
                et2Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tvConfirmPsw.setText("登录");
                tvForgetPsw.setVisibility(View.VISIBLE);
                tvForgetPsw.setOnClickListener(forgetClickListener);
                tvConfirmPsw.setOnClickListener(loginClickListener);
                break;
            case PasswordAboutPresenter.STEP_PSW_VERITY:
                tvToolbarTitle.setText("身份验证");
                titlePsw.setText("手机号验证");
                et1Psw.setHint("请输入手机号");
                et1Psw.setInputType(InputType.TYPE_CLASS_PHONE);
                // The verify step only needs a phone number, so the second input row is hidden.
                rl2Psw.setVisibility(View.GONE);
                tvConfirmPsw.setText("获取验证码");
                tvConfirmPsw.setOnClickListener(getCodeClickListener);
                break;
            case PasswordAboutPresenter.STEP_PSW_VERITY_CODE:
                // The resend button starts disabled with its first countdown text; onCounterChange
                // re-enables it and attaches getCodeClickListener once the presenter reports
                // enable.
                tvPswCode.setText("60s后重新发送");
                presenter.doCounter();
                tvPswCode.setEnabled(false);
                tv2TitlePsw.setVisibility(View.VISIBLE);
                titlePsw.setText("输入验证码");
                tvToolbarTitle.setText("输入验证码");
                // The phone row is hidden because the number arrives through the "phone" extra,
                // and et2Psw switches to numeric input for the code.
                rl1Psw.setVisibility(View.GONE);
                rlPswCode.setVisibility(View.VISIBLE);
                et2Psw.setInputType(InputType.TYPE_CLASS_NUMBER);
                et2Psw.setHint("请输入验证码");
                tvConfirmPsw.setText("验证");
                tvConfirmPsw.setOnClickListener(checkCodeClickListener);
                break;
            case PasswordAboutPresenter.STEP_PSW_SET:
                tvToolbarTitle.setText("设置密码");
                titlePsw.setText("设置密码");
                et1Psw.setHint("新密码");
                et2Psw.setHint("密码确认");
                et1Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et2Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tvConfirmPsw.setText("确认");
                tvConfirmPsw.setOnClickListener(registerClickListener);
                break;
        }
    }

    private void submitRegister(View v) {
        // Same rules as resetPassword: both entries need at least 6 characters and must match
        // before the routed phone is registered.
        if (judgeInput(Judge.ET1_ET2_LENGTH, 6)) {
            dialog.setContent("密码需大于6位");
            dialog.show();
            return;
        }
        if (!judgeInput(Judge.ET1_EQUAL_ET2, 0)) {
            dialog.setContent("新密码输入不一致！");
            dialog.show();
            return;
        }
        presenter.doRegister(phone, et1Psw.getText().toString());
    }

    /**
     * The empty and length cases return true when the check fails, while ET1_EQUAL_ET2 returns
     * true when it passes, which is why callers negate only the equality check.
     */
    public enum Judge {
        ET1_NULL, ET2_NULL, ET1_ET2_NULL, ET1_LENGTH, ET2_LENGTH, ET1_ET2_LENGTH, ET1_EQUAL_ET2
    }

    /**
     * 判断
     *
     * @param judge :判断内容
     * @param num   ：判断位数
     * @return 判断结果
     */
    public boolean judgeInput(Judge judge, int num) {
        // num is read only by the three length cases; callers pass 0 for the others.
        switch (judge) {
            case ET1_NULL:
                return TextUtils.isEmpty(et1Psw.getText().toString());
            case ET2_NULL:
                return TextUtils.isEmpty(et2Psw.getText().toString());
            case ET1_ET2_NULL:
                return TextUtils.isEmpty(et1Psw.getText().toString()) ||
                        TextUtils.isEmpty(et2Psw.getText().toString());
            case ET1_LENGTH:
                // The comparison is strict, so a value of exactly num characters passes: with num
                // 6, a 6-character entry returns false and a 5-character entry returns true.
                return et1Psw.getText().toString().length() < num;
            case ET2_LENGTH:
                return et2Psw.getText().toString().length() < num;
            case ET1_ET2_LENGTH:
                return et1Psw.getText().toString().length() < num ||
                        et2Psw.getText().toString().length() < num;
            case ET1_EQUAL_ET2:
                return et1Psw.getText().toString().equals(et2Psw.getText().toString());
            default:
                return false;
        }
    }

    @Override
    public void onRegisterSuccess(PasswordRejisterBean passwordRejisterBean) {
        // Only a successful registration writes "use" = true into the "Person" preferences; a
        // successful login does not.
        SPUtils.getInstance("Person").put("use", true);
        ARouter.getInstance()
                .build("/parent/main/MainActivity")
                .navigation();
        finish();

    }

    @Override
    public void onLoginSuccess() {
        ARouter.getInstance()
                .build("/parent/main/MainActivity")
                .navigation();
        finish();

    }

    @Override
    public void onResetPwdSuccess() {
        // After a reset the login step opens with no phone extra, so the user types the number
        // again.
        ARouter.getInstance()
                .build("/parent/login/password/PasswordActivity")
                .withInt("step", PasswordAboutPresenter.STEP_PSW_LOGIN)
                .navigation();
        finish();
    }

    @Override
    public void onGetCodeSuccess(PasswordSessionIdBean passwordSessionIdBean) {
        // On the code step a success means a resend: the new session replaces the old one, the
        // typed code is cleared and the countdown restarts. On the verify step the code-entry step
        // opens with the returned phone and session, and this screen stays open underneath.
        if (step == PasswordAboutPresenter.STEP_PSW_VERITY_CODE) {
            this.sessionId = passwordSessionIdBean.getSessionId();
            et2Psw.setText("");
            tvPswCode.setEnabled(false);
            presenter.doCounter();
        } else {
            ARouter.getInstance()
                    .build("/parent/login/password/PasswordActivity")
                    .withInt("step", PasswordAboutPresenter.STEP_PSW_VERITY_CODE)
                    .withString("phone", passwordSessionIdBean.getPhoneNumber())
                    .withString("session", passwordSessionIdBean.getSessionId())
                    .navigation();
        }
    }

    @Override
    public void onCheckCodeSuccess(boolean isSame) {
        // true leads to setting a password (step 11), false to resetting it (step 24), both with
        // the same phone; this screen closes either way.
        if (isSame) {
            ARouter.getInstance()
                    .build("/parent/login/password/PasswordActivity")
                    .withInt("step", PasswordAboutPresenter.STEP_PSW_SET)
                    .withString("phone", phone)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/parent/login/password/PasswordActivity")
                    .withInt("step", PasswordAboutPresenter.STEP_PSW_RESET)
                    .withString("phone", phone)
                    .navigation();
        }
        finish();
    }

    @Override
    public void onCounterChange(String text, boolean enable) {
        tvPswCode.setText(text);
        // A false value only updates the countdown text; the button stays disabled from when the
        // countdown started.
        if (enable) {
            tvPswCode.setEnabled(true);
            tvPswCode.setOnClickListener(getCodeClickListener);
        }
    }

    @Override
    public void onHandleFailed(String msg, int failCode) {
        // Only failure codes 0 to 5 show the message in the dialog; any other code is ignored on
        // this screen.
        switch (failCode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                dialog.setContent(msg);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread; every registered instance in the flow closes, including the
     * ones left open underneath by onGetCodeSuccess and the forget-password route.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishReceive(LoginFinishEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy(), so the bus no longer holds this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_about;
    }
}
