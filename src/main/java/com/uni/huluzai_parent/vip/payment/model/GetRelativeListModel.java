/*
 * Fetches the relatives of the child given as the first param, passing restFulParam the path
 * template and that value, and delivers the result to the observer parsed as RelativeListBean.
 */
package com.uni.huluzai_parent.vip.payment.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

public class GetRelativeListModel extends BaseModel {
  @Override
  public void execute(BaseObserver observer) {
    NetClient.getInstance().get(restFulParam("https://center.service.example/app/api/v1/right/?/relative",paramValues[0].toString()), null, observer, RelativeListBean.class);

  }
}
