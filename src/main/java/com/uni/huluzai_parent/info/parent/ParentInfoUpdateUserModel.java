/*
 * Sends a PUT whose JSON body holds the user id and the head image path, taken in that order from
 * paramValues, and parses the reply as ParentPresenter.ParentUpdateBean. The LinkedHashMap keeps
 * id before headImg in the JSON.
 */
package com.uni.huluzai_parent.info.parent;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.GsonUtils;

import java.util.LinkedHashMap;

public class ParentInfoUpdateUserModel extends BaseModel {
  @Override
  public void execute(BaseObserver baseObserver) {
    String url = "https://center.app.example/parent/api/v1/account/headimg";
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    params.put("id", String.valueOf(paramValues[0]));
    params.put("headImg", String.valueOf(paramValues[1]));
    String paramsEntity = GsonUtils.GsonToString(params);
    NetClient.getInstance()
        .put(url, paramsEntity, baseObserver, ParentPresenter.ParentUpdateBean.class);
  }
}
