/*
 * Fetches the monthly product list for the child id given as the first param and delivers it to
 * the observer parsed as ProductListBean; execute calls toString on paramValues[0], so a param
 * must be supplied.
 */
package com.uni.huluzai_parent.vip.payment.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.okhttp.NetClient;
import com.uni.huluzai_parent.vip.payment.bean.ProductListBean;

/**
 * 获取所有产品的信息
 */
public class GetProductModel extends BaseModel {
  @Override
  public void execute(BaseObserver observer) {
    NetClient.getInstance().get("https://center.service.example/app/api/v1/right/monthly/products?childId="+paramValues[0].toString(), null, observer, ProductListBean.class);
  }
}
