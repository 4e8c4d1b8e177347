/*
 * MVP contract for the payment record screen: the presenter loads the list and the view receives
 * it.
 */
package com.uni.huluzai_parent.vip.record;

import com.uni.baselib.base.BaseView;

import java.util.List;

public interface IPaymentRecordContract {
  interface IRecordView extends BaseView {
    void getRecordSuccess(List<RecordBean> recordBeanList);
  }

  interface IRecordPresenter {
    void getRecordList();
  }
}
