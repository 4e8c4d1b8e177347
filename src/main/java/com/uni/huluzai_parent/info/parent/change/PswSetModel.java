/*
 * Serializes the password object from ChangePresenter.doChangePwd and sends it with POST; it is
 * chosen when isSet is true and differs from PswChangeModel only in the HTTP method.
 */
package com.uni.huluzai_parent.info.parent.change;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

/**
 * 功能描述: 设置密码
 */
public class PswSetModel extends BaseModel {
  @Override
  public void execute(BaseObserver baseObserver) {
    String url = "https://center.app.example/parent/api/v2/account/password";
    String paramsEntity = GsonUtils.GsonToString(paramValues[0]);
    NetClient.getInstance().post(url, paramsEntity, baseObserver, null);
  }
}
