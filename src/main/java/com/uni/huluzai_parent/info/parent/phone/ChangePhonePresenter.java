/*
 * Presenter for the phone-change screen. doSendCode and doChangePhone validate input locally and
 * report failures as type 1. They then run PasswordSendCodeModel or ChangePhoneModel through
 * NetConnect, showing loading on start and storing each subscription in getDs() under its own key.
 * Success is reported from _onFinish and network errors as type 2 or 3. doTimer drives the resend
 * countdown by sending labels to the view's setText, and every later callback checks
 * isViewAttached before touching the view.
 */
package com.uni.huluzai_parent.info.parent.phone;

import android.text.TextUtils;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.huluzai_parent.login.password.v2.model.PasswordSendCodeModel;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ChangePhonePresenter extends BasePresenter<IChangePhoneContract.IChangePhoneView> implements IChangePhoneContract.IChangePhonePresenter {

    @Override
    public void doSendCode(String phone) {
        // Empty input gets its own message; non-empty input that PhoneCheckUtils.check rejects
        // gets the second message.
        if (TextUtils.isEmpty(phone)){
            getView().onHandleFailed("请输入手机号！",1);
            return;
        }

        if (!PhoneCheckUtils.check(phone)){
            getView().onHandleFailed("请输入正确的手机号！",1);
            return;
        }

        NetConnect.request(PasswordSendCodeModel.class).params(phone,3).execute(new BaseObserver() {

            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("getCode",d);
            }

            @Override
            public void _onNext(Object o) {

            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()){
                    return;
                }
                getView().onHandleFailed(getJustMsg(msg),2);
                getView().dismissLoading();
            }

            // _onNext ignores the response, so the view learns of success only here, after loading
            // is dismissed.
            @Override
            public void _onFinish() {
                if (!isViewAttached()){
                    return;
                }
                getView().dismissLoading();
                getView().onCodeSendSuccess();
            }
        });
    }

    @Override
    public void doTimer() {
        // Each tick n sets the label to (60 - n) seconds and keeps the button disabled: n = 0
        // reads 60s and n = 59 reads 1s. Completion or error restores the resend label and enables
        // the button, which also clears the view's counting flag.
        TimerUtils.doCircle(0, 1, 60, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept under its own key, separate from the "getCode" and "changephone"
                        // request subscriptions.
                        getDs().put("timer",d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().setText("" + (60L - aLong) + "s 后重新发送",false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().setText("重新发送验证码",true);
                    }

                    @Override
                    public void onComplete() {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().setText("重新发送验证码",true);
                    }
                });
    }

    @Override
    public void doChangePhone(String phone, String code) {
        if (TextUtils.isEmpty(phone)){
            getView().onHandleFailed("请输入手机号！",1);
            return;
        }

        if (!PhoneCheckUtils.check(phone)){
            getView().onHandleFailed("请输入正确的手机号！",1);
            return;
        }

        // The code is only checked for emptiness here; the activity's watcher caps its length at
        // six.
        if (TextUtils.isEmpty(code)){
            getView().onHandleFailed("验证码不能为空！",1);
            return;
        }


        // The phone and code travel in one BlueJsonObject, which ChangePhoneModel serializes as
        // the request body.
        NetConnect.request(ChangePhoneModel.class)
                .params(new BlueJsonObject().putString("phone",phone).putString("code",code).lock())
                .execute(new BaseObserver() {

                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("changephone",d);
                    }

                    @Override
                    public void _onNext(Object o) {

                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().dismissLoading();
                        // Type 3 marks a failed change; the activity ignores the type and only
                        // toasts the message.
                        getView().onHandleFailed(getJustMsg(msg),3);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()){
                            return;
                        }
                        getView().dismissLoading();
                        getView().onPhoneChangeSuccess();
                    }
                });
    }
}
