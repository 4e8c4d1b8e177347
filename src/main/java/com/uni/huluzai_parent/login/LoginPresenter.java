/*
 * Drives the login screen: it checks the phone number and asks for a verification code, runs the
 * resend countdown, and logs in by SMS code or by RSA-encrypted password. Each request stores its
 * subscription in getDs() under its own key. Callbacks return early when no view is attached. A
 * successful login first goes through PasswordV2Presenter.saveBaseInfo; only if that returns true
 * is the child list cached in the "Person" preferences and onLoginSuccess sent to the view.
 * Failures reach the view as a message plus a number that shows the step: 1 for a bad phone, 2 for
 * the code request, 3 for login and 5 for the child list.
 */
package com.uni.huluzai_parent.login;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.RSAUtils;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.huluzai_parent.login.password.v2.PasswordV2Presenter;
import com.uni.huluzai_parent.login.password.v2.model.PasswordLoginModel;
import com.uni.huluzai_parent.login.password.v2.model.PasswordSendCodeModel;
import com.uni.huluzai_parent.person.PersonChildList;
import com.uni.huluzai_parent.person.PersonGetChildModel;
import com.uni.huluzai_parent.utils.UserHelper;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginPresenter extends BasePresenter<ILoginContact.ILoginView> implements ILoginContact.ILoginPresenter {

    @Override
    public void doDelay() {
        // The label counts down as 60 minus the tick value, so the first tick 0 shows 60 seconds.
        // On completion the resend label is shown with the button enabled, and timer errors are
        // ignored.
        TimerUtils.doCircle(0, 1, 60, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        if (!isViewAttached()) return;
                        getView().onCounterChange("重新发送", true);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (!isViewAttached()) return;
                        getView().onCounterChange((60 - aLong) + "s 后重发", false);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored under "counter" so the running countdown can be tracked alongside
                        // the request subscriptions.
                        getDs().put("counter", d);
                    }
                });
    }

    @Override
    public void doGetCode(String userPhone) {
        // An invalid phone is reported with number 1, and no request is sent.
        if (!PhoneCheckUtils.isChinaPhoneLegal(userPhone)) {
            getView().onHandleFailed("请输入正确的手机号！", 1);
            return;
        }

        // Uses the password module's send-code model with the phone and a 0 argument, not
        // LoginGetCodeModel from this package.
        NetConnect.request(PasswordSendCodeModel.class).params(userPhone,0)
                .execute(new BaseObserver() {
                    @Override
                    public void _onError(String e) {
                        if(!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(e), 2);
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onFinish() {
                        if(!isViewAttached()) return;
                        getView().dismissLoading();
                        // Success is signalled from the finish callback instead of onNext, which
                        // leaves the reply payload unused.
                        getView().onGetCodeSuccess();
                    }

                    @Override
                    public void _onNext(Object o) {

                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("getCode", d);
                    }
                });

    }

    @Override
    public void doLoginByCode(String userPhone, String code) {
        NetConnect.request(LoginByCodeModel.class).params(userPhone, code)
                .execute(new BaseObserver<LoginBean>() {

                    @Override
                    public void _onNext(LoginBean data) {
                        if (!isViewAttached()) return;
                        // The child list is cached and success reported only if saveBaseInfo
                        // accepts the response; if it returns false, nothing more happens here.
                        if (PasswordV2Presenter.saveBaseInfo(data)) {
                            handleLoginSuccess(LoginPresenter.this, data);
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(e), 3);
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onFinish() {
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("login", d);
                    }
                });
    }

    @Override
    public void doLoginByPsw(String userPhone, String uPsw) {

        // The password is RSA-encrypted before it goes into the JSON body, so the plain text never
        // appears in the request string.
        String uPswEncrypt = RSAUtils.doRsaEncrypt(uPsw);

        String requestString = "{\"phone\":\"" + userPhone +
                "\",\"password\":\"" + uPswEncrypt + "\"}";
        NetConnect.request(PasswordLoginModel.class).params(requestString)
                .execute(new BaseObserver<LoginBean>() {

                    @Override
                    public void _onNext(LoginBean data) {
                        if (!isViewAttached()) return;
                        if (PasswordV2Presenter.saveBaseInfo(data)) {
                            handleLoginSuccess(LoginPresenter.this, data);
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(e), 3);
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("doLogin", d);
                    }
                });
    }

    /**
     * Always takes the offline route and uses the children from the login response instead of
     * fetching them again.
     */
    public static void handleLoginSuccess(LoginPresenter presenter, LoginBean loginBean) {
        //登陆成功，直接使用登录返回的孩子信息
        presenter.getChildListWithoutNet(loginBean);
    }

    /**
     * Network version of the child caching: it fetches the children by the logged-in phone number
     * and writes the same "Person" keys as getChildListWithoutNet. Success is reported in the
     * finish callback, after the cache has been written.
     */
    private void getChildList(LoginBean loginBean) {
        NetConnect.request(PersonGetChildModel.class).params(loginBean.getPhoneNumber()).execute(new BaseObserver<PersonChildList>() {
            @Override
            public void _onNext(PersonChildList data) {
                if (data.getChildren() != null && data.getChildren().size() > 0) {
                    SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(data.getChildren()));
                    // The first child becomes the current one, and its id is stored as an int.
                    SPUtils.getInstance("Person").put("childId", data.getChildren().get(0).getId().intValue());
                    SPUtils.getInstance("Person").put("child", GsonUtils.GsonToString(data.getChildren().get(0)));
                    SPUtils.getInstance("Person").put("hasChildren", true);
                } else {
                    //没绑孩子卡
                    SPUtils.getInstance("Person").put("childList", "");
                    SPUtils.getInstance("Person").put("childId", -1);
                    SPUtils.getInstance("Person").put("child", "");
                    SPUtils.getInstance("Person").put("hasChildren", false);
                }
            }

            @Override
            public void _onError(String e) {
                //儿童卡列表拉取失败，禁止登陆
                if (!isViewAttached()) return;
                // A failed child-list fetch is reported with number 5.
                getView().onHandleFailed(getJustMsg(e), 5);
            }

            @Override
            public void _onStart(Disposable d) {
                getDs().put("getList", d);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;

                UserHelper.getInstance().setNeedSetPsw(loginBean.getNeedSetPwdFirst());
                getView().onLoginSuccess(loginBean);
            }
        });
    }

    private void getChildListWithoutNet(LoginBean data) {
        // Null and empty lists both give the "no child" state: an empty list and child string,
        // childId -1 and hasChildren false, so readers can rely on -1 to mean no current child.
        if (data.getChildList() != null && data.getChildList().size() > 0) {
            SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(data.getChildList()));
            SPUtils.getInstance("Person").put("childId", data.getChildList().get(0).getId().intValue());
            SPUtils.getInstance("Person").put("child", GsonUtils.GsonToString(data.getChildList().get(0)));
            SPUtils.getInstance("Person").put("hasChildren", true);
        } else {
            //没绑孩子卡
            SPUtils.getInstance("Person").put("childList", "");
            SPUtils.getInstance("Person").put("childId", -1);
            SPUtils.getInstance("Person").put("child", "");
            SPUtils.getInstance("Person").put("hasChildren", false);
        }

        // Runs after the preferences are written, so the view's success handler can read the
        // cached child; getView is called here without an attached check, which the callers in
        // this class make in onNext before they get this far.
        UserHelper.getInstance().setNeedSetPsw(data.getNeedSetPwdFirst());
        getView().onLoginSuccess(data);
    }
}
