/*
 * Presenter that loads the payment records for the current child id through GetPaymentRecordModel.
 * It converts the JSON array into RecordBean objects and hands them to the view, showing loading
 * at the start and dismissing it on error or finish.
 */
package com.uni.huluzai_parent.vip.record;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.utils.ChildUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PaymentRecordPresenter extends BasePresenter<IPaymentRecordContract.IRecordView>
    implements IPaymentRecordContract.IRecordPresenter {
  @Override
  public void getRecordList() {
    NetConnect.request(GetPaymentRecordModel.class)
        .params(ChildUtils.getCurChildId())
        .execute(new BaseObserver<JsonArray>() {
          @Override
          public void _onError(String error) {
            // A response can arrive after the view is detached, so each callback returns early
            // when the view is gone.
            if (!isViewAttached()) {
              return;
            }
            getView().dismissLoading();
            getView().onHandleFailed(getJustMsg(error), getJustCode(error));
          }

          @Override
          public void _onFinish() {
            if (!isViewAttached()) {
              return;
            }
            getView().dismissLoading();
          }

          @Override
          public void _onStart(Disposable d) {
            // The subscription is stored under "getRecordList", so a repeated request uses the
            // same key.
            getDs().put("getRecordList", d);
            getView().showLoading();
          }

          @Override
          public void _onNext(JsonArray data) {
            if (!isViewAttached()) {
              return;
            }
            Gson gson = new Gson();
            // A TypeToken is needed because Gson cannot infer a generic List element type from a
            // Class object.
            List<RecordBean> recordBeanList = gson.fromJson(data, new TypeToken<List<RecordBean>>() {
            }.getType());
            getView().getRecordSuccess(recordBeanList);
          }
        });
  }
}
