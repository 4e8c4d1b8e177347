/*
 * Sends a PUT whose JSON body holds userId and then nickName, read in that order from paramValues.
 * No reply class is given, and ChangePresenter acts only on the finish and error callbacks.
 */
package com.uni.huluzai_parent.info.parent.change;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

import java.util.LinkedHashMap;

public class NickNameModel extends BaseModel {
  @Override
  public void execute(BaseObserver baseObserver) {
    String url = "https://center.app.example/parent/api/v1/account/nickname";
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    params.put("userId", String.valueOf(paramValues[0]));
    params.put("nickName", String.valueOf(paramValues[1]));
    String paramsEntity = GsonUtils.GsonToString(params);

    NetClient.getInstance().put(url,paramsEntity,baseObserver,null);
  }
}
