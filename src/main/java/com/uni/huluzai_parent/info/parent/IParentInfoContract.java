/*
 * Pairs a view that is told when a profile update succeeds with a presenter that uploads a picture
 * and sets it as the avatar.
 */
package com.uni.huluzai_parent.info.parent;

import com.uni.baselib.base.BaseView;

/**
 * 功能描述: 家长端我的
 */
public interface IParentInfoContract {
  interface IParentView extends BaseView {
    void onUpdateSuccess();
  }

  interface IParentPresenter {
    void uploadPic(String pic);

    void updateUserHead(String uid, String headImg);
  }
}
