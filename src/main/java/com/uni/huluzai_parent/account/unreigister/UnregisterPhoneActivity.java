/*
 * Lets a signed-in user confirm account cancellation by SMS code: it shows the stored phone
 * number, asks UnregisterPhonePresenter to send a code, and posts the typed code for verification.
 * Results return through the view callbacks. A sent code starts the presenter's countdown, which
 * rewrites and disables the send button through setText. A verified code's token is passed to the
 * agreement screen and this screen closes. The code field is capped at six characters.
 */
package com.uni.huluzai_parent.account.unreigister;

import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.UserHelper;

@Route(path = "/parent/account/UnregisterPhoneActivity")
public class UnregisterPhoneActivity extends BaseActivity implements IUnregisterPhoneContract.IUnregisterPhoneView {
    private RelativeLayout rlToolbar;
    private TextView tvTitle;
    private ImageView ivBack;

    private TextView sendCode;
    private EditText msgCodeEdit;
    private TextView tvPhoneNum;
    private UnregisterPhonePresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unregister_phone;
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns the instance built in initBeforeView, so it is null if called before that hook.
        return mPresenter;
    }

    @Override
    public void initBeforeView() {
        mPresenter = new UnregisterPhonePresenter();
    }

    @Override
    public void initData() {
        // Uses tvPhoneNum, which is only bound in initView, so initView must have run first.
        tvPhoneNum.setText("您正在申请注销的星芽账号：" + UserHelper.getInstance().getPhone());
    }

    @Override
    public void initView() {
        useCustomImm = true;
        ImmersionBar.with(this).navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        rlToolbar = findViewById(R.id.rl_vt);
        tvTitle = findViewById(R.id.tv_vt_title);
        ivBack = findViewById(R.id.iv_vt_left);
        // tvRightTb is not declared in this class; it is reused here as the confirm button.
        tvRightTb = findViewById(R.id.tv_vt_right);
        findViewById(R.id.v_status).setBackgroundColor(Color.WHITE);

        ivBack.setVisibility(View.VISIBLE);
        rlToolbar.setBackgroundColor(Color.WHITE);
        ivBack.setImageResource(R.mipmap.ic_actionbar_back);
        tvTitle.setText("账号与安全");
        tvTitle.setTextColor(0xff222222);
        ivBack.setOnClickListener(this::onBackClick);

        tvRightTb.setVisibility(View.VISIBLE);
        tvRightTb.setTextColor(Color.parseColor("#000000"));
        tvRightTb.setText("确定");

        sendCode = findViewById(R.id.tv_phone_send);
        msgCodeEdit = findViewById(R.id.et_phone_code);
        tvPhoneNum = findViewById(R.id.tv_unregister_phone_check_content);

        sendCode.setOnClickListener(this::onSendCodeClick);
        tvRightTb.setOnClickListener(this::onConfirmClick);

        // Limit the verification code to 6 characters
        msgCodeEdit.addTextChangedListener(new BlueTextWatcher() {
            @Override
            public void reAfter(Editable editable) {
                if (editable.length() > 6) {
                    msgCodeEdit.setText(editable.subSequence(0, 6));
                    msgCodeEdit.setSelection(6);
                }
            }
        });
    }

    private void onBackClick(View view){
        this.finish();
    }

    private void onSendCodeClick(View view) {
        mPresenter.sendCode();
    }

    private void onConfirmClick(View view) {
        // The presenter rejects an empty string itself, so no check is needed here.
        mPresenter.verifyCode(msgCodeEdit.getText().toString());
    }

    @Override
    public void onSendCodeSuccess() {
        // The countdown starts only after the send request reports completion, not when the button
        // is tapped.
        mPresenter.doTimer();
    }

    @Override
    public void onVerifySuccess(String token) {
        // The token from the verify response is the only data handed to the next screen. finish()
        // removes this screen from the back stack.
        ParentRouterHelper.toUnregisterAgreement(token);
        finish();
    }

    @Override
    public void setText(String text, boolean isSendCode) {
        sendCode.setText(text);
        // isSendCode false keeps the button disabled while the countdown label shows, so no new
        // code can be requested.
        sendCode.setEnabled(isSendCode);
    }
}
