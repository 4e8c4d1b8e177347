/*
 * Links a view that is told when a nickname or password change succeeds with the presenter that
 * sends those changes.
 */
package com.uni.huluzai_parent.info.parent.change;

import com.uni.baselib.base.BaseView;

public interface IChangeContract {
  interface IChangeView extends BaseView{
    void onChangeSuccess();
  }
  interface IChangePresenter{
    void doChangeNickName(String nName,String userId);
    void doChangePwd(String oldPwd,String newPwd,boolean isSet);
  }
}
