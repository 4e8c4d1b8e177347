/*
 * Code-verification step of the password flow. It reuses the shared layout with the first row
 * hidden and the second row taking a numeric code. setPresenter starts a 60-second countdown whose
 * subscription goes into the presenter's map; the resend label stays grey and disabled until the
 * countdown completes. Confirm rejects an empty code, otherwise sends the phone and code to the
 * presenter, and onVertifySuccess moves on to the reset page. Call order matters: onInitView
 * before setPresenter, since the countdown writes to tvPswCode, and setPhone before any click,
 * since both requests use phone.
 */
package com.uni.huluzai_parent.login.password.v2.verity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;

import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.password.v2.PasswordBasePage;
import com.uni.huluzai_parent.login.password.v2.PasswordV2Presenter;
import com.uni.huluzai_parent.login.password.v2.send.PasswordSendCodeEvent;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordVerityPage extends PasswordBasePage {
    private PasswordV2Presenter presenter;
    private String phone;
    public BaseActivity activity;
    /**
     * Caps the code at 6 characters; the trimmed text re-enters this method at length 6 and stops.
     */
    public BlueTextWatcher codeWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            iv2Psw.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            if (s.length() > 6) {
                et2Psw.setText(s.subSequence(0, 6));
                et2Psw.setSelection(6);
            }
        }
    };
    public View.OnClickListener resendClickListener = view -> onResendCodeClick(view);
    private void onResendCodeClick(View view) {
        // Resends to the stored phone, passing 1 where the send page passes 0.
        presenter.doSendCode(phone,1);
    }
    public View.OnClickListener confirmClickListener = view -> onConfirmClick(view);
    private void onConfirmClick(View view) {
        // An empty code shows the single-button dialog instead of calling the presenter.
        if (et2Psw.getText().length() == 0) {
            dialogSingle.setContent("验证码不能为空！");
            dialogSingle.show();
            return;
        }
        presenter.doVertifyCode(phone,et2Psw.getText().toString());
    }
    @Override
    public PasswordBasePage onInitView(BaseActivity activity, FrameLayout fl_content) {
        this.activity = activity;
        setBaseView(R.layout.include_password_about,fl_content,activity);
        initView();
        return this;
    }
    private void initView() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The initial text and disabled state match the countdown's ticking look, so the label is
        // already right before the first emission.
        tvPswCode.setVisibility(View.VISIBLE);
        tvPswCode.setText("60s 后重发");
        tvPswCode.setTextColor(Color.parseColor("#CCCCCC"));
        tvPswCode.setEnabled(false);
        rl1Psw.setVisibility(View.GONE);
        et2Psw.setInputType(InputType.TYPE_CLASS_NUMBER);
        et2Psw.setHint("请输入验证码");
        tvConfirmPsw.setText("验证");
        tvConfirmPsw.setOnClickListener(confirmClickListener);
        tvPswCode.setOnClickListener(resendClickListener);
        et2Psw.addTextChangedListener(codeWatcher);
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    @Override
    public PasswordBasePage setPresenter(BasePresenter presenter) {
        this.presenter = (PasswordV2Presenter) presenter;
        // The countdown starts only now because onSubscribe needs presenter.getDs().
        doCounter();
        return this;
    }
    /**
     * Label text is 60 minus the emitted value: 0 reads "60s 后重发" and 59 reads "1s 后重发".
     */
    public void doCounter() {
        TimerUtils.doCircle(0,1, 60, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is kept in the presenter's map under "counter", so it
                        // can be reached from outside this page.
                        presenter.getDs().put("counter", d);
                    }
                    @Override
                    public void onNext(@NonNull Long aLong) {
                    // Each tick reapplies the grey, disabled look.
                    tvPswCode.setTextColor(Color.parseColor("#CCCCCC"));
                        tvPswCode.setText((60 - aLong) + "s 后重发");
                        tvPswCode.setEnabled(false);
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    // Completion turns the label black and enables it as the resend button.
                    tvPswCode.setTextColor(Color.parseColor("#000000"));
                        tvPswCode.setText("重新发送");
                        tvPswCode.setEnabled(true);
                    }
                });
    }
    public void onVertifySuccess() {
        ParentRouterHelper.toPasswordReset();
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
