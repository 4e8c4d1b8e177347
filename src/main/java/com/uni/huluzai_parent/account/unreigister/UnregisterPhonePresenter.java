/*
 * Drives the SMS steps of account cancellation for the attached view. sendCode requests a code for
 * the stored phone number, and its completion makes the view call back into doTimer, which counts
 * down on the send button. verifyCode submits the entered code and hands the returned token to the
 * view. Every request and the timer register their Disposable in the shared getDs() map under
 * their own key. Most callbacks first check isViewAttached, so results that arrive after detach
 * are dropped.
 */
package com.uni.huluzai_parent.account.unreigister;

import android.text.TextUtils;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.huluzai_parent.account.bean.RemoveAccountInfoBean;
import com.uni.huluzai_parent.login.password.v2.model.PasswordSendCodeModel;
import com.uni.huluzai_parent.utils.UserHelper;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class UnregisterPhonePresenter extends BasePresenter<IUnregisterPhoneContract.IUnregisterPhoneView> implements IUnregisterPhoneContract.IUnregisterPhonePresenter {

    @Override
    public void doTimer() {
        // Each tick calls setText with the remaining seconds and the button disabled. Both
        // completion and error re-enable it with the resend label.
        TimerUtils.doCircle(0, 1, 60, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
                getView().setText("重新发送验证码", true);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setText("重新发送验证码", true);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Stored under "timer" so the presenter's disposable map holds the subscription
                // and it can be disposed with the others.
                getDs().put("timer", d);
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                if (!isViewAttached()) {
                    return;
                }
                // If a tick carries 15, the label reads "45s 后重新发送" and the button stays disabled.
                getView().setText((60 - aLong) + "s 后重新发送", false);
            }
        });
    }

    @Override
    public void sendCode() {
        // The phone number comes from UserHelper, not from the view, so the code always goes to
        // the logged-in account's number.
        NetConnect.request(PasswordSendCodeModel.class).params(UserHelper.getInstance().getPhone(), 5).execute(new BaseObserver() {
            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                // Reports failure with code 2, while verifyCode uses 1. Loading is dismissed after
                // the message.
                getView().onHandleFailed(getJustMsg(msg), 2);
                getView().dismissLoading();
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                // The success path lives in _onFinish because _onNext ignores the response body.
                getView().onSendCodeSuccess();
            }

            @Override
            public void _onStart(Disposable disposable) {
                getView().showLoading();
                // Loading shows before the request is stored. There is no attach check here, so a
                // view must be present when the request starts.
                getDs().put("getCode", disposable);
            }

            @Override
            public void _onNext(Object o) {

            }
        });
    }

    @Override
    public void verifyCode(String msgCode) {
        // TextUtils.isEmpty is true for both null and "", and it returns before any request or
        // loading indicator.
        if (TextUtils.isEmpty(msgCode)) {
            getView().onHandleFailed("验证码不能为空！", 1);
            return;
        }
        NetConnect.request(UnregisterAccountInfoModel.class).params(msgCode).execute(new BaseObserver<RemoveAccountInfoBean>() {
            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onHandleFailed(getJustMsg(msg), 1);
                getView().dismissLoading();
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
            }

            @Override
            public void _onStart(Disposable disposable) {
                getView().showLoading();
                getDs().put("verifyCode", disposable);
            }

            @Override
            public void _onNext(RemoveAccountInfoBean removeAccountInfoBean) {
                if (!isViewAttached()) {
                    return;
                }
                // Only the token field of RemoveAccountInfoBean is used; the view routes on with
                // it.
                getView().onVerifySuccess(removeAccountInfoBean.getToken());
            }
        });
    }
}
