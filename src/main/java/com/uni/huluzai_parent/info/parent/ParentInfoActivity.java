/*
 * Shows the parent's profile (avatar, nickname, phone) read from the "Person" preferences store
 * and lets the user change each one. Tapping the avatar opens a single-pick album with camera and
 * crop. The picked file's path goes to ParentPresenter.uploadPic, which uploads it, sets it as the
 * head image and then calls onUpdateSuccess so the fields are reloaded from preferences. The crop
 * step depends on onActivityResult handing results to the same AlbumUtils instance. Nickname and
 * password taps open other screens, and onResume refreshes those labels on return.
 */
package com.uni.huluzai_parent.info.parent;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.album.AlbumFileInfo;
import com.uni.baselib.utils.album.AlbumUtils;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.UserHelper;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * 功能描述: 家长端我的页
 */
@Route(path = "/parent/info/parent/ParentInfoActivity")
public class ParentInfoActivity extends BaseActivity
    implements IParentInfoContract.IParentView {
  private ToolBarView tbv;
  private ImageView ivPinfoHeader;
  private TextView tvPinfoNicknameContent;
  private TextView tvPinfoPhoneContent;
  private TextView tvPinfoPwd;
  private ParentPresenter presenter;
  private AlbumUtils albumUtils;

  /**
   * Builds a new AlbumUtils on each tap and keeps it in the field so onActivityResult can pass the
   * crop result back to it; only the first selected item is used.
   */
  private void openAlbum2(View view) {
    albumUtils = new AlbumUtils(this).setUserSingle(true)
        .setCamera(true)
        .setUserCrop(true, this)
        .setSelectCount(1)
        .setColumnCount(4)
        .setOnAlbumResult(new AlbumUtils.AlbumResult() {
          @Override
          public void onResultAction(@NonNull ArrayList<AlbumFileInfo> result) {
            File file = null;
            try {
              // Turns the result's URI string into a java.net.URI so that File can resolve it to a
              // filesystem path for the upload.
              file = new File(new URI(result.get(0).getUri().toString()));
            } catch (URISyntaxException e) {
              e.printStackTrace();
            }
            presenter.uploadPic(file.getAbsolutePath());
          }

          @Override
          public void onCancelAction(@NonNull String message) {
          }
        });
    albumUtils.openAlbum();
  }

  private void goBack() {
    finish();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_parent_info;
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public void initBeforeView() {
    // Created here so that getPresenter has an instance to return.
    presenter = new ParentPresenter();
  }

  @Override
  public void initData() {
    // Fills the fields from the "Person" preferences; if no nickname or phone is stored, the
    // literal text null is shown.
    GlideUtils.setImg(this, SPUtils.getInstance("Person").getString("headImg"), 30,
        R.mipmap.person_parent_head, ivPinfoHeader);
    tvPinfoNicknameContent.setText(
        SPUtils.getInstance("Person").getString("userNickName", "null"));
    tvPinfoPhoneContent.setText(
        SPUtils.getInstance("Person").getString("phoneNumber", "null"));
    ivPinfoHeader.setOnClickListener(view -> openAlbum2(view));

    tvPinfoNicknameContent.setOnClickListener(view -> ARouter.getInstance()
        .build("/parent/info/change/NickNameActivity").navigation());
    // A user whom UserHelper flags as needing a password gets the set-password label and route;
    // others get the change-password route, and in that case the label is left as the layout
    // defines it.
    if (UserHelper.getInstance().getNeedSetPsw()) {
      tvPinfoPwd.setText("设置密码");
      //设置密码
      tvPinfoPwd.setOnClickListener(view -> {
        ParentRouterHelper.toSetPsw();
      });
    } else {
      tvPinfoPwd.setOnClickListener(view -> {
        ParentRouterHelper.toChangePsw();
      });
    }
  }

  @Override
  public void initView() {
    tbv = (ToolBarView) findViewById(R.id.tbv_pinfo);
    tbv.setBackEvent(() -> goBack());
    ivPinfoHeader = (ImageView) findViewById(R.id.iv_pinfo_header);
    tvPinfoNicknameContent = (TextView) findViewById(R.id.tv_pinfo_nickname_content);
    tvPinfoPhoneContent = (TextView) findViewById(R.id.tv_pinfo_phone_content);
    tvPinfoPwd = (TextView) findViewById(R.id.tv_pinfo_pwd);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Stays null until the avatar is first tapped, so results that arrive before then go only to
    // the base class.
    if (albumUtils != null) {
      albumUtils.onCropResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Read again on every return, so edits made on the nickname or password screens show without
    // reopening this one.
    tvPinfoNicknameContent.setText(
        SPUtils.getInstance("Person").getString("userNickName", null));
    if (UserHelper.getInstance().getNeedSetPsw()) {
      tvPinfoPwd.setText("设置密码");
      //设置密码
      tvPinfoPwd.setOnClickListener(view -> {
        ParentRouterHelper.toSetPsw();
      });
    } else {
      tvPinfoPwd.setText("修改密码");
      tvPinfoPwd.setOnClickListener(view -> {
        ParentRouterHelper.toChangePsw();
      });
    }
  }

  @Override
  public void onUpdateSuccess() {
    GlideUtils.setImg(this, SPUtils.getInstance("Person").getString("headImg"), 30,
        R.mipmap.person_parent_head, ivPinfoHeader);
    tvPinfoNicknameContent.setText(
        SPUtils.getInstance("Person").getString("userNickName", "null"));
    tvPinfoPhoneContent.setText(
        SPUtils.getInstance("Person").getString("phoneNumber", "null"));
  }
}
