/*
 * Password reset screen content. It reuses the shared password layout as a new-password and
 * confirm-password form with a title, checks both entries, and asks the presenter to change the
 * password. onInitView must run first to store the activity and build the views and dialog.
 * setPresenter must be called before the confirm tap. When the presenter reports success,
 * onChangeSuccess notifies subscribers through EventBus and closes the activity.
 */
package com.uni.huluzai_parent.login.password.v2.reset;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.password.v2.PasswordBasePage;
import com.uni.huluzai_parent.login.password.v2.PasswordV2Presenter;
import com.uni.huluzai_parent.login.password.v2.send.PasswordSendCodeEvent;

import org.greenrobot.eventbus.EventBus;

public class PasswordResetPage extends PasswordBasePage {
    public BaseActivity activity;
    public PasswordV2Presenter presenter;
    public DialogSingle dialog;

    public View.OnClickListener confirmClickListener = this::onConfirmClick;
    /**
     * Checks stop at the first failure: empty new password, empty confirmation, mismatch, then
     * format via PhoneCheckUtils.isLeaguePsw. Only the format failure also turns the title red,
     * and the text watchers set it back to black on the next edit. Only the new password is sent,
     * because both fields are equal by that point.
     */
    private void onConfirmClick(View v){
        if (TextUtils.isEmpty(et1Psw.getText().toString())) {
            dialog.setContent("请输入新密码！");
            dialog.show();
            return;
        }
        if (TextUtils.isEmpty(et2Psw.getText().toString())) {
            dialog.setContent("请输入确认密码！");
            dialog.show();
            return;
        }
        if(!et2Psw.getText().toString().equals(et1Psw.getText().toString())){
            dialog.setContent("新密码二次输入不一致！");
            dialog.show();
            return;
        }
        if(!PhoneCheckUtils.isLeaguePsw(et1Psw.getText().toString())){
            tvResetTitle.setTextColor(Color.RED);
            dialog.setContent("密码不符合规范！");
            dialog.show();
            return;
        }

        presenter.doChangePwd(et1Psw.getText().toString());
    }

    private void initView(){
        tvResetTitle.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);

        // The dialog is built here from activity, so onInitView must store activity before it
        // calls initView.
        dialog = new DialogSingle(activity);
        et1Psw.setHint("请输入新密码");
        et2Psw.setHint("再次输入新密码");
        et1Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et2Psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvConfirmPsw.setText("确定");

        et1Psw.addTextChangedListener(newPasswordTextWatcher);
        et2Psw.addTextChangedListener(confirmPasswordTextWatcher);
        // On this page the shared confirm button is the submit control, and it stays visible.
        tvConfirmPsw.setOnClickListener(confirmClickListener);

    }
    @Override
    public PasswordBasePage onInitView(BaseActivity activity, FrameLayout parent) {
        this.activity = activity;
        setBaseView(R.layout.include_password_about,parent,activity);
        initView();
        return this;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public PasswordBasePage setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if any other presenter type is passed.
        this.presenter = (PasswordV2Presenter) presenter;
        return this;
    }

    public BlueTextWatcher newPasswordTextWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            // Any edit clears the red title left by a failed format check.
            tvResetTitle.setTextColor(Color.BLACK);
            iv1Psw.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        }
    };
    public BlueTextWatcher confirmPasswordTextWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable s) {
            // Editing the confirmation field also resets the title colour, so either field clears
            // the format warning.
            tvResetTitle.setTextColor(Color.BLACK);
            iv2Psw.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * A PasswordSendCodeEvent is posted to the default EventBus so subscribers can react to the
     * reset, and then the activity is finished.
     */
    public void onChangeSuccess() {
        activity.showToast("密码重置成功");
        EventBus.getDefault().post(new PasswordSendCodeEvent());
        activity.finish();
    }
}
