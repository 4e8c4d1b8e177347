/*
 * Screen that lets a parent change, reset or first set a password, with the mode picked by the
 * injected flags isSet and isReset (neither means change). initView finds the inputs and shows the
 * original-password row only in change mode, and initData styles the toolbar and wires the confirm
 * button. onConfirmClick validates the inputs locally before handing the passwords to
 * ChangePresenter. The presenter answers through onChangeSuccess, which clears the
 * need-to-set-password flag, posts a PasswordSendCodeEvent and closes the screen, or through
 * onHandleFailed.
 */
package com.uni.huluzai_parent.info.parent.change;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.password.v2.send.PasswordSendCodeEvent;
import com.uni.huluzai_parent.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/info/change/ResetPwdActivity")
public class ResetPwdActivity extends BaseActivity implements IChangeContract.IChangeView {

    /**
     * Filled from the intent extra of the same name by the generated injector; both flags false
     * means change mode.
     */
    @Autowired(name = "isSet")
    public boolean isSet;

    @Autowired(name = "isReset")
    public boolean isReset;

    private EditText etPwdOrigin;

    private LinearLayout llOrigin;

    private EditText etPwdNew;

    private EditText etPwdConfirm;

    private TextView tvPswContent;

    /**
     * Created in initBeforeView and returned from getPresenter; it receives the passwords only
     * after every local check passes.
     */
    public ChangePresenter presenter;

    /**
     * One dialog built in initView and reused for every validation and failure message, with its
     * content replaced before each show.
     */
    public DialogSingle dialog;

    // Restores the hint color once the user edits the new password again
    public BlueTextWatcher pwdTextWatcher = new BlueTextWatcher() {
        @Override
        public void reAfter(Editable editable) {
            tvPswContent.setTextColor(Color.parseColor("#ff8a96a3"));
        }
    };

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new ChangePresenter();
    }

    /**
     * Uses views found in initView, so it must run after it. When both flags are true the later
     * isSet check wins and the title reads 设置密码.
     */
    @Override
    public void initData() {
        vStatus.setBackgroundColor(Color.WHITE);
        tvTitleTb.setTextColor(Color.parseColor("#ff222222"));
        rlTb.setBackgroundColor(Color.WHITE);
        ivLeftTb.setVisibility(View.VISIBLE);
        ivLeftTb.setImageResource(R.mipmap.ic_actionbar_back);
        ivLeftTb.setOnClickListener(this::onBackClick);

        tvRightTb.setVisibility(View.VISIBLE);
        tvRightTb.setText("确定");
        tvRightTb.setTextColor(Color.parseColor("#000000"));
        tvRightTb.setOnClickListener(confirmClickListener);

        tvTitleTb.setText("修改密码");
        etPwdNew.addTextChangedListener(pwdTextWatcher);
        etPwdConfirm.addTextChangedListener(pwdTextWatcher);

        if (isReset){
            tvTitleTb.setText("重置密码");
        }
        if (isSet){
            tvTitleTb.setText("设置密码");
        }


    }

    @Override
    public void initView() {

        userCustomToolBar = true;
        useCustomImm = true;

        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        etPwdOrigin = findViewById(R.id.et_pwd_origin);
        etPwdNew = findViewById(R.id.et_pwd_new);
        etPwdConfirm = findViewById(R.id.et_pwd_confirm);
        tvPswContent = findViewById(R.id.tv_psw_content);
        llOrigin = findViewById(R.id.ll_pwd_origin);
        dialog = new DialogSingle(ResetPwdActivity.this);

        // Only change mode (both flags false) asks for the current password. onConfirmClick skips
        // the original-password check under the same condition.
        if (!isSet && !isReset){
            llOrigin.setVisibility(View.VISIBLE);
        }else {
            llOrigin.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * Checks stop at the first failure, and each failure shows one dialog message. The order is:
     * original empty (change mode only), new empty, confirm empty, new and confirm differ, then
     * the PhoneCheckUtils.isLeaguePsw rule. For example, new "abc" with confirm "abd" stops at the
     * mismatch before the rule is checked.
     */
    private void onConfirmClick(View view){

        if (!isReset && !isSet && TextUtils.isEmpty(etPwdOrigin.getText().toString())){
            dialog.setContent("请输入原始密码！");
            dialog.show();
            return;
        }

        if (TextUtils.isEmpty(etPwdNew.getText().toString())){
            dialog.setContent("请输入新密码！");
            dialog.show();
            return;
        }

        if (TextUtils.isEmpty(etPwdConfirm.getText().toString())){
            dialog.setContent("请输入确认密码！");
            dialog.show();
            return;
        }

        if (!etPwdConfirm.getText().toString().equals(etPwdNew.getText().toString())){
            dialog.setContent("新密码二次输入不一致！");
            dialog.show();
            return;
        }

        if (!PhoneCheckUtils.isLeaguePsw(etPwdNew.getText().toString())){
            // Turns the rule hint red; pwdTextWatcher sets it back to grey on the next edit of
            // either new-password field.
            tvPswContent.setTextColor(Color.parseColor("#FFFF0000"));
            dialog.setContent("密码不符合规范！");
            dialog.show();
            return;
        }

        // The original field's text is passed even when its row is hidden. The third argument is
        // true in set or reset mode.
        presenter.doChangePwd(etPwdOrigin.getText().toString(),etPwdNew.getText().toString(),isSet || isReset);
    }


    /*
        确认
     */

    public View.OnClickListener confirmClickListener = this::onConfirmClick;

    @Override
    public void onChangeSuccess() {

        // isReset is checked before isSet, so the reset message wins when both flags are true.
        if (isReset){
            showToast("密码重置成功");
        }else {
            if (isSet){
                showToast("密码设置成功");
            }else {
                showToast("密码修改成功");
            }
        }
        // Cleared after any successful change, whatever the mode.
        UserHelper.getInstance().setNeedSetPsw(false);
        EventBus.getDefault().post(new PasswordSendCodeEvent());

        finish();
    }

    @Override
    public void onHandleFailed(String message, int type) {
        // In change mode every failure shows the wrong-original-password dialog, whatever message
        // and type arrive. Set and reset modes toast the presenter's message instead.
        if (!isReset && !isSet){
            dialog.setContent("原始密码输入错误！");
            dialog.show();
        }else {
            showToast(message);
        }

    }
}
