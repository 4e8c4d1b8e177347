/*
 * Requests the order records for the id given as the first param, via restFulParam on the record
 * path, and delivers the response to the observer as RecordBean.
 */
package com.uni.huluzai_parent.vip.record;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;

/**
 * 获取用户订单记录
 */
public class GetPaymentRecordModel extends BaseModel {
  @Override
  public void execute(BaseObserver observer) {
    NetClient.getInstance().get(restFulParam("https://center.service.example/app/api/v1/right/record/?",
        paramValues[0].toString()), null, observer, RecordBean.class);
  }
}
