/*
 * Password login screen content. It inflates the shared password layout into a parent FrameLayout
 * and turns it into a phone-and-password form with a policy checkbox. It checks the input before
 * passing the credentials to the presenter. onInitView must run first, because it stores the
 * activity and builds the views every other member reads. setPresenter must be called before a
 * login tap. After a successful login, onLogin opens the main screen and closes the hosting
 * activity.
 */
package com.uni.huluzai_parent.login.password.v2.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginActivity;
import com.uni.huluzai_parent.login.password.v2.PasswordBasePage;
import com.uni.huluzai_parent.login.password.v2.PasswordV2Presenter;
import com.uni.huluzai_parent.router.ParentRouterHelper;

public class PasswordLoginPage extends PasswordBasePage {
    public BaseActivity activity;
    private PasswordV2Presenter presenter;
    private CheckBox cbLogin;
    private RelativeLayout rlLogin;
    private TextView tvLoginPolicy,tvLogin;


    public View.OnClickListener loginClickListener = this::onLoginClick;
    /**
     * Checks run in a fixed order and stop at the first failure: policy consent (shown as a
     * toast), then empty phone, malformed phone and empty password (each shown in the inherited
     * dialogSingle). Only when all of them pass are the phone and password strings sent to
     * presenter.doLogin.
     */
    private void onLoginClick(View v){
        if(!cbLogin.isChecked()){
            activity.showToast("请先同意用户服务协议及个人信息保护政策");
            return;
        }
        if (TextUtils.isEmpty(et1Psw.getText().toString())) {
            dialogSingle.setContent("请输入手机号！");
            dialogSingle.show();
            return;
        } else if (!PhoneCheckUtils.check(et1Psw.getText().toString())) {
            dialogSingle.setContent("请输入正确的手机号！");
            dialogSingle.show();
            return;
        } else if (et2Psw.getText().length() == 0) {
            dialogSingle.setContent("请输入密码！");
            dialogSingle.show();
            return;
        }
        presenter.doLogin(et1Psw.getText().toString(),et2Psw.getText().toString());

    }

    private void initView(){
        cbLogin = getView().findViewById(R.id.cb_psw_policy);
        rlLogin = getView().findViewById(R.id.rl_psw_login);
        tvLoginPolicy = getView().findViewById(R.id.tv_psw_policy);
        tvLogin = getView().findViewById(R.id.tv_psw_login);
        // The layout is shared with other pages, so this page shows the login row with its
        // checkbox and hides the separate confirm button; logins go through tvLogin instead.
        rlLogin.setVisibility(View.VISIBLE);
        tvConfirmPsw.setVisibility(View.GONE);
        et1Psw.setHint("手机号");
        et1Psw.setInputType(InputType.TYPE_CLASS_PHONE);
        et2Psw.setHint("输入密码");
        et2Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvLogin.setText("确认登录");

        et1Psw.addTextChangedListener(phoneTextWatcher);
        et2Psw.addTextChangedListener(passwordTextWatcher);
        // The offsets 2 to 10 and 11 to 21 match the two bracketed titles in this 21-character
        // text, so changing the wording means recomputing them.
        SpanUtils.create()
                .addForeColorSection("同意《用户服务协议》及《个人信息保护政策》", Color.parseColor("#FF666666"))
                .setClickSpan(2,10, new LoginActivity.PolicyClickSpan(activity){
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        ParentRouterHelper.toUserPolicy();
                    }
                })
                .setClickSpan(11,21, new LoginActivity.PolicyClickSpan(activity){
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        ParentRouterHelper.toPrivatePolicy();
                    }
                })
                .showIn(tvLoginPolicy);

    }
    private void setOnClick(){
        tvLogin.setOnClickListener(loginClickListener);
    }

    @Override
    public PasswordBasePage onInitView(BaseActivity activity, FrameLayout parent) {
       // activity must be set before initView, which passes it to the policy click spans.
       // setBaseView must also come first, because initView looks up its views through getView().
       this.activity = activity;
        setBaseView(R.layout.include_password_about,parent,activity);
        initView();
        setOnClick();
        return this;
    }

    @Override
    public void onDestroy() {

    }

    public BlueTextWatcher phoneTextWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            // The clear icon is shown only while the field has text.
            iv1Psw.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            // Limit the phone number to 11 digits
            if (s.length() > 11) {
                // Replacing the text fires this watcher again with length 11, which stops any
                // further trimming. For example, pasting 13 digits keeps the first 11, and the
                // cursor is then put after the last digit.
                et1Psw.setText(s.subSequence(0, 11));
                et1Psw.setSelection(et1Psw.length());
            }
        }
    };
    public BlueTextWatcher passwordTextWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            iv2Psw.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public PasswordBasePage setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if any other presenter type is passed.
        this.presenter = (PasswordV2Presenter) presenter;
        return this;
    }


    /**
     * Finishing the activity after routing means Back does not return to this login screen.
     */
    public void onLogin() {
        ParentRouterHelper.toMain();
        activity.finish();
    }

}
