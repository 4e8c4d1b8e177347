/*
 * Screen for moving the parent account to a new phone number: the user enters the number, requests
 * a code, types the code and confirms. Requests go to ChangePhonePresenter, which calls back
 * onCodeSendSuccess, setText for each countdown tick, and onPhoneChangeSuccess or onHandleFailed.
 * The counting flag links these callbacks, so a failure re-enables the send button only when no
 * countdown is running. Success clears the "Person" preference store, returns to the main route
 * and posts ToLoginEvent.
 */
package com.uni.huluzai_parent.info.parent.phone;

import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.event.ToLoginEvent;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/parent/info/change/phone/ChangePhoneActivity")
public class ChangePhoneActivity extends BaseActivity implements IChangePhoneContract.IChangePhoneView {

    public ChangePhonePresenter presenter;

    private TextView tvChangePhoneNum;
    private EditText etPhonePhone;
    private EditText etPhoneCode;
    private TextView tvPhoneSend;
    /**
     * True from a successful code send until setText enables the button again; read by
     * onHandleFailed.
     */
    private boolean counting;

    private void initToolBar(){

        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        tvTitleTb.setText("更换手机号");
        tvTitleTb.setTextColor(Color.parseColor("#FF000000"));
        ivLeftTb.setImageResource(R.mipmap.back_black);
        ivLeftTb.setOnClickListener(this::onBackClick);
        rlTb.setBackgroundColor(Color.parseColor("#FFFFFF"));
        vStatus.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tvRightTb.setTextColor(Color.parseColor("#000000"));
        tvRightTb.setVisibility(View.VISIBLE);
        tvRightTb.setText("确定");
        tvRightTb.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        presenter = new ChangePhonePresenter();
    }

    /**
     * Uses views found in initView, so it must run after it.
     */
    @Override
    public void initData() {
        initToolBar();
        tvChangePhoneNum.setText("您当前的手机号是：" + UserHelper.getInstance().getPhone());
        etPhoneCode.addTextChangedListener(new BlueTextWatcher() {
            @Override
            public void reAfter(Editable editable) {
                // Cuts the code to six characters. setText fires this watcher again, but at length
                // 6 it stops. For example, "1234567" becomes "123456" with the cursor after the
                // last digit.
                if (editable.length() > 6){
                    etPhoneCode.setText(editable.subSequence(0,6));
                    etPhoneCode.setSelection(6);
                }
            }
        });
        etPhonePhone.addTextChangedListener(new BlueTextWatcher() {
            @Override
            public void reAfter(Editable editable) {
                // The same cap at eleven characters for the phone number.
                if (editable.length() > 11){
                    etPhonePhone.setText(editable.subSequence(0,11));
                    etPhonePhone.setSelection(11);
                }
            }
        });

        tvPhoneSend.setOnClickListener(this::onSendCodeClick);
    }

    @Override
    public void initView() {
        useCustomImm = true;
        userCustomToolBar = true;

        tvChangePhoneNum = findViewById(R.id.tv_change_phone_num);
        etPhonePhone = findViewById(R.id.et_phone_phone);
        etPhoneCode = findViewById(R.id.et_phone_code);
        tvPhoneSend = findViewById(R.id.tv_phone_send);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    /**
     * Disabled before the request so it cannot be pressed twice. A validation or network failure
     * enables it again through onHandleFailed, because counting is still false at that point.
     */
    private void onSendCodeClick(View view){
        tvPhoneSend.setEnabled(false);
        presenter.doSendCode(etPhonePhone.getText().toString());
    }

    private void onBackClick(View view){
        finish();
    }

    private void onSubmitClick(View view){
        presenter.doChangePhone(etPhonePhone.getText().toString(), etPhoneCode.getText().toString());
    }

    @Override
    public void onCodeSendSuccess() {
        // Set before the timer starts, so a failure that arrives during the countdown leaves the
        // button disabled.
        counting = true;
        presenter.doTimer();
    }

    @Override
    public void onPhoneChangeSuccess() {

        // Nothing local is cleared until the user taps the dialog's button. Then the "Person"
        // preferences are cleared, the main route opens and a ToLoginEvent is posted, in that
        // order.
        DialogSingle dialogSingle = new DialogSingle(ChangePhoneActivity.this);
        dialogSingle.setContent("更换成功");
        dialogSingle.setBtnText("确定");
        dialogSingle.setOnConfirmListener(()->{
            SPUtils.getInstance("Person").clear();
            ParentRouterHelper.toMain();
            EventBus.getDefault().post(new ToLoginEvent());
        });
        dialogSingle.show();
    }

    @Override
    public void setText(String text, boolean enable) {
        tvPhoneSend.setText(text);
        tvPhoneSend.setEnabled(enable);
        // A disabled label means a countdown is running, and the final enabled label ends it.
        counting = !enable;
    }

    /**
     * Every failure, including local validation and a failed phone change, enables the send button
     * again, unless a countdown is running.
     */
    @Override
    public void onHandleFailed(String msg, int type) {
        showToast(msg);
        if (!counting) {
            tvPhoneSend.setEnabled(true);
        }
    }
}
