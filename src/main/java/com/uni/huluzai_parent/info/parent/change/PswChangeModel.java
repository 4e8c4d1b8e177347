/*
 * Serializes the single password object built by ChangePresenter.doChangePwd and sends it with PUT
 * to the same endpoint that PswSetModel posts to.
 */
package com.uni.huluzai_parent.info.parent.change;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

/**
 * 功能描述: 修改密码
 */
public class PswChangeModel extends BaseModel {
  @Override
  public void execute(BaseObserver baseObserver) {
    String url = "https://center.app.example/parent/api/v2/account/password";
    String paramsEntity = GsonUtils.GsonToString(paramValues[0]);
    NetClient.getInstance().put(url, paramsEntity, baseObserver, null);
  }
}
