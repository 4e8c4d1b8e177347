/*
 * Lets the user edit and submit a new nickname. The field starts with UserHelper's current nick,
 * and the toolbar's right button submits it through ChangePresenter. On success the new value is
 * stored in UserHelper, a toast is shown and the screen closes; on failure only the message is
 * shown.
 */
package com.uni.huluzai_parent.info.parent.change;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;

@Route(path = "/parent/info/change/NickNameActivity")
public class NickNameAcitivity extends BaseActivity implements IChangeContract.IChangeView {
  private EditText etNick;
  private ImageView ivDelete;
  private ToolBarView tbv;
  private ChangePresenter presenter;
  /**
   * Shows the clear button only while there is text and cuts input to 15 characters. For example,
   * pasting 20 characters keeps the first 15 and moves the cursor to the end.
   */
  public BlueTextWatcher textWatcher=new BlueTextWatcher() {
    @Override
    public void reAfter(Editable s) {
      if(s.length()>0){
        ivDelete.setVisibility(View.VISIBLE);
      }else{
        ivDelete.setVisibility(View.GONE);
      }
      if(s.length()>15){
        etNick.setText(s.subSequence(0,15));
        etNick.setSelection(etNick.getText().length());
      }
    }
  };

  private void clearNick(View view) {
    etNick.setText("");
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_nick_name;
  }

  private void goBack(){
    finish();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public void initBeforeView() {
    presenter =new ChangePresenter();
  }

  @Override
  public void initData() {
    etNick.addTextChangedListener(textWatcher);
    ivDelete.setOnClickListener(this::clearNick);
    // Set after the watcher is attached, so the clear button's visibility matches the initial
    // nickname.
    etNick.setText(UserHelper.getInstance().getNick());
  }

  private void submitNickName() {
    // Only empty text is rejected here; text made only of spaces is still sent.
    if(TextUtils.isEmpty(etNick.getText().toString())){
      showToast("新昵称不能为空");
    }else{
      presenter.doChangeNickName(etNick.getText().toString(),UserHelper.getInstance().getUid());
    }
  }

  @Override
  public void initView() {
    userCustomToolBar=true;
    useCustomImm =true;
    ImmersionBar.with(this).navigationBarColor(R.color.white).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
    etNick=findViewById(R.id.et_nick);
    ivDelete=findViewById(R.id.iv_nick_delete);
    tbv=findViewById(R.id.tbv_nick);
    tbv.setBackEvent(()->goBack());
    tbv.setRightEvent(()->{
      submitNickName();
    });
  }

  @Override
  public void onChangeSuccess() {
    // Stores the field's current text, which is the submitted value unless it was edited while the
    // request was running.
    UserHelper.getInstance().setNick(etNick.getText().toString());
    showToast("昵称修改完成");
    finish();
  }

  @Override
  public void onHandleFailed(String message, int tag) {
    showToast(message);
  }
}
