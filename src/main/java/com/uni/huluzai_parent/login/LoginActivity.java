/*
 * Login screen where a parent signs in with a phone number plus either an SMS code or a password,
 * switching between the two with a toggle link. The isCurCodeLogin flag is shared by the toggle
 * and the login click: the click checks the policy checkbox, the phone number and the mode's field
 * locally before calling LoginPresenter. The presenter answers through the ILoginView callbacks,
 * which start the code countdown, open the main screen or the set-password screen, or show errors
 * and re-enable buttons. initData wires listeners onto views that initView looks up, so initView
 * must run first. The screen listens on EventBus from initView until onDestroy, and any
 * LoginFinishEvent closes it.
 */
package com.uni.huluzai_parent.login;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.biz.UpdateHelper;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.password.v1.PasswordAboutPresenter;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:登录界面
 */
@Route(path = "/parent/login/LoginActivity")
public class LoginActivity extends BaseActivity implements ILoginContact.ILoginView, View.OnClickListener, TextWatcher {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPsw;
    private TextView tvSendCode;
    private TextView tvTopassword;
    private TextView btnLogin;
    private TextView tvPolicy;
    private CheckBox cbLoginPolicy;
    /**
     * True while the screen is in SMS-code mode. initView sets it, toggleLoginMode flips it, and
     * onClick reads it to choose between doLoginByCode and doLoginByPsw.
     */
    private boolean isCurCodeLogin;
    private LoginPresenter loginPresenter;
    private LinearLayout llLoginCodeTitle;
    private TextView tvLoginPswTitle;
    private RelativeLayout rlLoginCode;
    private TextView tvLoginForget;
    private String sessionId;
    private DialogSingle dialogSingle;
    private View viewPswLine;
    private View viewPhoneLine;
    @Autowired(name = "msg")
    public String msg;
    private View vStatus;

    @Override
    public BasePresenter getPresenter() {
        // Returns the presenter built in initBeforeView, so it is null if asked for before that
        // runs.
        return loginPresenter;
    }

    @Override
    public void initBeforeView() {
        loginPresenter = new LoginPresenter();
    }

    @Override
    public void initData() {
        dialogSingle = new DialogSingle(this);
        tvSendCode.setOnClickListener(this);
        tvTopassword.setOnClickListener(clickListener);
        tvLoginForget.setOnClickListener(v -> ParentRouterHelper.toPasswordSendCode());
        btnLogin.setOnClickListener(this);
        setPolicy();
        if (!TextUtils.isEmpty(msg)) {
            setDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The screen always opens in code mode, matching the layout before any toggle.
        isCurCodeLogin = true;
        useCustomImm = true;
        setStatusHeight();
        // Paired with the unregister in onDestroy. Without the unregister, EventBus would keep
        // holding the finished activity.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)//底部导航栏颜色
                .navigationBarDarkIcon(true)//Icon颜色(true 深色、false 浅色)
                .statusBarDarkFont(true)
                .init();
        etPhone = findViewById(R.id.et_login_phone);
        etCode = findViewById(R.id.et_login_code);
        etPsw = findViewById(R.id.et_login_psw);
        tvSendCode = findViewById(R.id.tv_login_send_code);
        tvTopassword = findViewById(R.id.tv_login_topassword);
        btnLogin = findViewById(R.id.btn_login_login);
        tvPolicy = findViewById(R.id.tv_login_policy);
        cbLoginPolicy = findViewById(R.id.cb_psw_policy);
        etPhone.addTextChangedListener(phoneWatcher);
        etCode.addTextChangedListener(codeWatcher);
        llLoginCodeTitle = findViewById(R.id.ll_login_code_title);
        tvLoginPswTitle = findViewById(R.id.tv_login_psw_title);
        rlLoginCode = findViewById(R.id.rl_login_code);
        tvLoginForget = findViewById(R.id.tv_login_forget);
        viewPswLine = findViewById(R.id.view_login_psw_line);
        viewPhoneLine = findViewById(R.id.view_login_phone_line);
        UpdateHelper updateHelper = new UpdateHelper(this, 1, "uni.huluzai");
        updateHelper.getUpdateData(true, "https://center.example/api/v1/account/version/update");
        etPsw.setOnTouchListener(touchListener);
        etCode.setOnTouchListener(touchListener);
        etPhone.setOnTouchListener(touchListener);
        etPsw.setShowSoftInputOnFocus(true);
        etCode.setShowSoftInputOnFocus(true);
        etPhone.setShowSoftInputOnFocus(true);

    }

    /**
     * Gives the touched field focus and recolours the two underlines. The code field and the
     * password field both use viewPswLine, since only one of them is visible at a time. The
     * listener returns false, so the EditText still handles the touch normally, such as placing
     * the cursor.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.et_login_code:
                    etCode.setFocusable(true);
                    etCode.setFocusableInTouchMode(true);
                    etCode.requestFocus();
                    viewPhoneLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    viewPswLine.setBackgroundColor(Color.BLACK);
                    break;
                case R.id.et_login_phone:
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                    viewPswLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    viewPhoneLine.setBackgroundColor(Color.BLACK);
                    break;
                case R.id.et_login_psw:
                    etPsw.setFocusable(true);
                    etPsw.setFocusableInTouchMode(true);
                    etPsw.requestFocus();
                    viewPhoneLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    viewPswLine.setBackgroundColor(Color.BLACK);
                    break;
                default:
                    break;
            }
            return false;
        }

    };


    public View.OnClickListener clickListener = v -> toggleLoginMode(v);


    /**
     * Swaps titles, the forget link and the visible input between the two modes. It clears both
     * the code and password fields, so text typed in one mode is not left behind when the user
     * switches back.
     */
    private void toggleLoginMode(View v) {
        if (isCurCodeLogin) {
            tvTopassword.setText("验证码登录");
            tvLoginForget.setVisibility(View.VISIBLE);
            llLoginCodeTitle.setVisibility(View.INVISIBLE);
            tvLoginPswTitle.setVisibility(View.VISIBLE);
            rlLoginCode.setVisibility(View.GONE);
            etCode.setText("");
            etPsw.setText("");
            etPsw.setVisibility(View.VISIBLE);
        } else {
            tvTopassword.setText("密码登录");
            tvLoginForget.setVisibility(View.GONE);
            llLoginCodeTitle.setVisibility(View.VISIBLE);
            tvLoginPswTitle.setVisibility(View.GONE);
            rlLoginCode.setVisibility(View.VISIBLE);
            etCode.setText("");
            etPsw.setText("");
            etPsw.setVisibility(View.GONE);
        }
        isCurCodeLogin = !isCurCodeLogin;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_login:
                if (!cbLoginPolicy.isChecked()) {
                    showToast("请先同意用户服务协议及个人信息保护政策");
                    return;
                }

                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    dialogSingle.setContent("请输入手机号！");
                    dialogSingle.show();
                    return;
                }

                if (!PhoneCheckUtils.check(etPhone.getText().toString())) {
                    dialogSingle.setContent("请输入正确的手机号！");
                    dialogSingle.show();
                    return;
                }

                if (isCurCodeLogin) {
                    if (TextUtils.isEmpty(etCode.getText().toString())) {
                        dialogSingle.setContent("验证码不能为空！");
                        dialogSingle.show();
                        return;
                    }
                    // The toggle is disabled while a login request is pending, so the mode cannot
                    // change under it. onHandleFailed turns it back on.
                    tvTopassword.setEnabled(false);
                    loginPresenter.doLoginByCode(etPhone.getText().toString(),etCode.getText().toString());
                } else {
                    if (TextUtils.isEmpty(etPsw.getText().toString())){
                        dialogSingle.setContent("请输入密码！");
                        dialogSingle.show();
                        return;
                    }

                    tvTopassword.setEnabled(false);
                    loginPresenter.doLoginByPsw(etPhone.getText().toString(),etPsw.getText().toString());
                }
                break;
            case R.id.tv_login_send_code:
                // The button stays disabled until onCounterChange passes changeEnable as true, or
                // a failure with from 1 or 2 arrives. The phone number is not checked locally
                // before the request.
                tvSendCode.setEnabled(false);
                loginPresenter.doGetCode(etPhone.getText().toString());
                break;
        }
    }

    /**
     * 点击同意协议事件处理
     */
    public static class PolicyClickSpan extends ClickableSpan {

        private Context mContext;

        public PolicyClickSpan(Context context) {
            this.mContext = context;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLACK);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
        }
    }

    @Override
    public void onGetCodeSuccess() {
        loginPresenter.doDelay();
    }

    @Override
    public void onCounterChange(String content, boolean changeEnable) {
        // The label is updated on every call, but the button is only re-enabled when changeEnable
        // is true, so the tick updates leave it disabled.
        tvSendCode.setText(content);
        if (changeEnable) {
            tvSendCode.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoginSuccess(LoginBean data) {
        // The login screen is finished after opening the main screen, so Back does not return to
        // it.
        ARouter.getInstance().build("/parent/main/MainActivity").navigation();
        finish();
    }


    @Override
    public void toSetPwd() {
        // Opens the password screen at its set-password step and carries over the phone number
        // currently in the field.
        ARouter.getInstance().build("/parent/login/password/PasswordActivity")
                .withInt("step", PasswordAboutPresenter.STEP_PSW_SET)
                .withString("phone", etPhone.getText().toString())
                .navigation();
    }

    @Override
    public void onHandleFailed(String msg, int from) {
        // A from of 1 or 2 (the code was not sent) also re-enables the send-code button, then falls
        // through to show the message as 3 does. Any other value shows no dialog.
        switch (from) {
            case 1:
            case 2:
                tvSendCode.setEnabled(true);
            case 3:
                dialogSingle.setContent(msg);
                dialogSingle.show();
                break;
        }
        // Runs for every from value, so the mode toggle works again after any failed login.
        tvTopassword.setEnabled(true);
        btnLogin.setEnabled(true);
    }

    /**
     * MAIN thread mode makes finish run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishReceive(LoginFinishEvent event) {
        this.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public BlueTextWatcher phoneWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            // Cuts the text to its first 11 characters, so a pasted 13-digit string keeps digits
            // 1–11. The setText call fires the watcher again, but the length is then 11, so it
            // does not loop. setSelection(11) moves the cursor to the end.
            if (s.length() > 11) {
                etPhone.setText(s.subSequence(0, 11));
                etPhone.setSelection(11);
            }
        }
    };

    public BlueTextWatcher codeWatcher = new BlueTextWatcher() {

        @Override
        public void reAfter(Editable s) {
            // Same truncation as the phone watcher, with a limit of 6. For example, pasting
            // "1234567" leaves "123456" with the cursor after the last digit.
            if (s.length() > 6) {
                etCode.setText(s.subSequence(0, 6));
                etCode.setSelection(6);
            }
        }
    };

    /**
     * 设置服务协议
     */
    private void setPolicy() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("同意《用户服务协议》及《个人信息保护政策》");
        PolicyClickSpan userPolicy = new PolicyClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                ParentRouterHelper.toUserPolicy();
            }
        };
        PolicyClickSpan personalPolicy = new PolicyClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                ParentRouterHelper.toPrivatePolicy();
            }
        };
        // The text has 21 characters. Indices 2–9 are 《用户服务协议》, so the end is 10. Indices 11–20
        // are 《个人信息保护政策》, so the end is 21. Index 10 (及) and the leading 同意 are not clickable.
        // Changing the text means recomputing these offsets.
        spannableString.setSpan(userPolicy, 2, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(personalPolicy, 11, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps. The transparent
        // highlight hides the selection colour left after a tap.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvPolicy.setText(spannableString);
    }

    private void setDialog() {
        // A local dialog rather than the dialogSingle field, so the injected message does not
        // share content with the validation dialog.
        DialogSingle dialogSingle = new DialogSingle(this);
        dialogSingle.setCancelable(true);
        dialogSingle.setContent(msg);
        dialogSingle.setBtnText("我知道了");
        dialogSingle.show();
    }

    private void setStatusHeight() {
        int statusBarHeight = 0;
        // Reads the platform status_bar_height dimension. If the lookup returns 0 because no such
        // resource exists, the spacer view gets height 0. This assumes v_status sits inside a
        // RelativeLayout, since the cast would fail otherwise.
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        vStatus = findViewById(R.id.v_status);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vStatus.getLayoutParams();
        layoutParams.height = statusBarHeight;
        vStatus.setLayoutParams(layoutParams);
    }

}
