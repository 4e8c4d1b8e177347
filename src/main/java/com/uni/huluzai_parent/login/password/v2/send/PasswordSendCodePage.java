/*
 * Phone-entry step of the password flow. A number typed into the first row is checked and passed
 * to the presenter's send-code request, and the field and button stay disabled until the presenter
 * calls back onCodeGetSuccess, which opens the verification page with that number, or
 * onSendCodeFailed. onInitView must run first because it sets activity and the views; setPresenter
 * must run before any click. The page registers on EventBus at init, unregisters in onDestroy, and
 * closes its activity on a PasswordSendCodeEvent.
 */
package com.uni.huluzai_parent.login.password.v2.send;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.password.v2.PasswordBasePage;
import com.uni.huluzai_parent.login.password.v2.PasswordV2Presenter;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordSendCodePage extends PasswordBasePage {
    private PasswordV2Presenter presenter;
    public BaseActivity activity;
    /**
     * Caps input at 11 characters: pasting 12 digits keeps the first 11 and moves the cursor to
     * the end; the resulting 11-char text re-enters this method without trimming, so it stops
     * there.
     */
    public BlueTextWatcher phoneWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            iv1Psw.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            if (s.length() > 11) {
                et1Psw.setText(s.subSequence(0, 11));
                et1Psw.setSelection(et1Psw.length());
            }
        }
    };
    public View.OnClickListener sendCodeClickListener = view -> onSendCodeClick(view);
    private void onSendCodeClick(View view) {
        // Empty input is reported separately from an invalid number.
        if (TextUtils.isEmpty(et1Psw.getText().toString())) {
            activity.showToast("请输入手机号！");
            return;
        }
        if (PhoneCheckUtils.check(et1Psw.getText().toString())) {
            // Disabling both controls blocks a second send while a request is pending; only the
            // two presenter callbacks below re-enable them.
            et1Psw.setEnabled(false);
            tvConfirmPsw.setEnabled(false);
            // The second argument is 0 here and 1 on the verification page's resend.
            presenter.doSendCode(et1Psw.getText().toString(), 0);
        } else {
            activity.showToast("请输入正确的手机号！");
        }
    }
    @Override
    public PasswordBasePage onInitView(BaseActivity activity, FrameLayout fl_content) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        this.activity = activity;
        setBaseView(R.layout.include_password_about,fl_content,activity);
        initView();
        return this;
    }
    private void initView(){
        et1Psw.setHint("请输入手机号");
        et1Psw.setInputType(InputType.TYPE_CLASS_PHONE);
        rl2Psw.setVisibility(View.GONE);
        tvConfirmPsw.setText("获取验证码");
        tvConfirmPsw.setOnClickListener(sendCodeClickListener);
        et1Psw.addTextChangedListener(phoneWatcher);
    }
    @Override
    public PasswordBasePage setPresenter(BasePresenter presenter) {
        // Any presenter that is not a PasswordV2Presenter fails with ClassCastException here.
        this.presenter = (PasswordV2Presenter) presenter;
        return this;
    }
    public void onCodeGetSuccess() {
        et1Psw.setEnabled(true);
        tvConfirmPsw.setEnabled(true);
        // The number is read back from the field, which keeps its text after sending.
        ParentRouterHelper.toPasswordVerityCode(et1Psw.getText().toString());
    }
    public void onSendCodeFailed() {
        et1Psw.setEnabled(true);
        tvConfirmPsw.setEnabled(true);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(PasswordSendCodeEvent event){
        activity.finish();
    }
}
