/*
 * Sends nickname and password changes for the change screens and reports the outcome through
 * IChangeView. doChangePwd RSA-encrypts both passwords first. It picks PswSetModel (POST) when
 * isSet is true and PswChangeModel (PUT) otherwise; both send one JSON object to the same
 * endpoint. Success is reported from _onFinish, because the reply body is not used. Each request's
 * Disposable is kept under its own key.
 */
package com.uni.huluzai_parent.info.parent.change;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.RSAUtils;

import io.reactivex.disposables.Disposable;

public class ChangePresenter extends BasePresenter<IChangeContract.IChangeView> implements IChangeContract.IChangePresenter {

  @Override
  public void doChangeNickName(String nName, String userId) {
    // NickNameModel reads the user id first and the nickname second, so this order is the reverse
    // of the method's parameters.
    NetConnect.request(NickNameModel.class)
        .params(userId, nName)
        .execute(new BaseObserver() {
          @Override
          public void _onError(String message) {
            if (!isViewAttached()) {
              return;
            }
            getView().onHandleFailed(getJustMsg(message), 0);
          }

          @Override
          public void _onFinish() {
            if (!isViewAttached()) {
              return;
            }
            getView().onChangeSuccess();
          }

          @Override
          public void _onNext(Object o) {
            if (!isViewAttached()) {
              return;
            }
          }

          @Override
          public void _onStart(Disposable disposable) {
            getDs().put("nickname", disposable);
          }
        });
  }

  @Override
  public void doChangePwd(String oldPwd, String newPwd,boolean isSet) {
    oldPwd = RSAUtils.doRsaEncrypt(oldPwd);
    newPwd = RSAUtils.doRsaEncrypt(newPwd);
    Class<? extends BaseModel> name =
        isSet ? PswSetModel.class : PswChangeModel.class;

    NetConnect.request(name)
        .params(new BlueJsonObject().putString("orgPassword", oldPwd)
            .putString("newPassword", newPwd)
            .lock())
        .execute(new BaseObserver() {
          @Override
          public void _onError(String message) {
            if (!isViewAttached()) {
              return;
            }
            getView().onHandleFailed(getJustMsg(message), 0);
          }

          @Override
          public void _onFinish() {
            if (!isViewAttached()) {
              return;
            }
            getView().onChangeSuccess();
          }

          @Override
          public void _onNext(Object o) {
            if (!isViewAttached()) {
              return;
            }
          }

          @Override
          public void _onStart(Disposable disposable) {
            getDs().put("pwd", disposable);
          }
        });
  }
}
