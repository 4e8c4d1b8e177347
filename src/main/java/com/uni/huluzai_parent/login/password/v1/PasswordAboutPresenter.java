/*
 * Runs the phone-and-password screens: it checks phone numbers, sends requests for an SMS code,
 * code check, password login, registration and password reset through NetConnect models, and
 * reports each outcome to the attached view. Every request stores its Disposable under its own key
 * in the map from getDs(). Many callbacks return early once the view is detached. A password login
 * runs as a chain: saveBaseInfo writes the reply into the SPUtils stores named Person and SYSTEM,
 * then the child list is fetched and stored, and only then does the view get onLoginSuccess.
 * Failures go to onHandleFailed with a number that tells which step failed.
 */
package com.uni.huluzai_parent.login.password.v1;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.check.PhoneCheckUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.utils.timer.TimerUtils;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.login.LoginGetCodeModel;
import com.uni.huluzai_parent.login.password.v2.model.PasswordLoginModel;
import com.uni.huluzai_parent.person.PersonChildList;
import com.uni.huluzai_parent.person.PersonGetChildModel;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PasswordAboutPresenter extends BasePresenter<IPasswordAboutContact.IPasswordAboutView>
        implements IPasswordAboutContact.IPasswordAboutPresenter {
    public final static int STEP_PSW_SET = 11;
    public final static int STEP_PSW_LOGIN = 21;
    public final static int STEP_PSW_VERITY = 22;
    public final static int STEP_PSW_VERITY_CODE = 23;
    public final static int STEP_PSW_RESET = 24;

    /**
     * Static entry that doLoginByPsw uses to start the child-list fetch on a given presenter
     * instance; it only forwards to the private getChildList.
     */
    public static void loadChildList(PasswordAboutPresenter presenter, String userId) {
        presenter.getChildList(userId);
    }

    /**
     * Fetches the account's children and writes them into the Person store before it reports login
     * success, so the view hears of success only after these keys are written.
     */
    private void getChildList(String userId) {
        NetConnect.request(PersonGetChildModel.class).params(userId).execute(new BaseObserver<PersonChildList>() {
            @Override
            public void _onStart(Disposable d) {
                getDs().put("getList", d);
            }

            @Override
            public void _onNext(PersonChildList personChildList) {
                // A null list and an empty list both take the else branch. Otherwise the first
                // child becomes the selected one: for children [A(id 7), B(id 9)], childId is 7
                // and child is A as JSON, while childList holds both.
                if (personChildList.getChildren() != null && personChildList.getChildren().size() > 0) {
                    SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(personChildList.getChildren()));
                    SPUtils.getInstance("Person").put("childId", personChildList.getChildren().get(0).getId().intValue());
                    SPUtils.getInstance("Person").put("child", GsonUtils.GsonToString(personChildList.getChildren().get(0)));
                    SPUtils.getInstance("Person").put("hasChildren", true);
                } else {
                    // A childId of -1 with an empty child string marks that no child is selected.
                    SPUtils.getInstance("Person").put("childId", -1);
                    SPUtils.getInstance("Person").put("child", "");
                    SPUtils.getInstance("Person").put("hasChildren", false);
                }
                // Reached on both branches, so an account with no children still completes login.
                getView().onLoginSuccess();
            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) return;
                // Code 5 is also what doRegister reports on failure, so the number alone does not
                // separate these two cases.
                getView().onHandleFailed(getJustMsg(msg), 5);
            }

            @Override
            public void _onFinish() {
            }
        });
    }


    /**
     * Token goes to the SYSTEM store and the profile fields go to Person. The use flag is the
     * inverse of needSetPwdFirst: needSetPwdFirst true stores use false. It returns true on every
     * path, so the check in doLoginByPsw always goes on to the child-list fetch.
     */
    public static boolean saveBaseInfo(LoginBean loginBean) {
        if (loginBean.getNeedSetPwdFirst()) {
            SPUtils.getInstance("Person").put("use", false);
        } else {
            SPUtils.getInstance("Person").put("use", true);
        }
        SPUtils.getInstance("SYSTEM").put("token", loginBean.getToken());
        SPUtils.getInstance("Person").put("userId", loginBean.getUserId());
        SPUtils.getInstance("Person").put("userNickName", loginBean.getUserNickName());
        SPUtils.getInstance("Person").put("headImg", loginBean.getHeadImg());
        SPUtils.getInstance("Person").put("sessionId", loginBean.getSessionId());
        SPUtils.getInstance("Person").put("userId", loginBean.getUserId());
        SPUtils.getInstance("Person").put("phoneNumber", loginBean.getPhoneNumber());
        SPUtils.getInstance("Person").put("sessionId", loginBean.getSessionId());
        return true;
    }

    @Override
    public void doCheckCode(String sessionId, String code) {
        // The loading indicator shown in _onStart is cleared by _onError or _onFinish, not by
        // _onNext.
        NetConnect.request(PasswordCheckCodeModel.class).params(sessionId, code)
                .execute(new BaseObserver<CheckCodeReturn>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("checkCode", d);
                    }

                    @Override
                    public void _onNext(CheckCodeReturn checkCodeReturn) {
                        if (!isViewAttached()) return;
                        // The returned needSetPwdFirst flag is passed on to the view.
                        getView().onCheckCodeSuccess(checkCodeReturn.needSetPwdFirst());
                    }

                    @Override
                    public void _onError(String msg) {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                        // Code 3 marks a failed code check.
                        getView().onHandleFailed(getJustMsg(msg), 3);
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }
                });
    }

    @Override
    public void doCounter() {
        // Each value n emitted by the TimerUtils sequence becomes a label of 60 - n seconds, so n
        // = 0 reads 60s and n = 59 reads 1s, and each running label comes with false.
        TimerUtils.doCircle(0, 1, 60, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Keeps the countdown subscription in the same map as the network requests.
                getDs().put("counter", d);
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                if (!isViewAttached()) return;
                getView().onCounterChange((60 - aLong) + "s 后重新发送", false);
            }

            // Errors are dropped here, so the label keeps its last value and no true flag comes
            // from this path.
            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                if (!isViewAttached()) return;
                // Completion restores the resend label with true, the only place the flag is sent
                // as true.
                getView().onCounterChange("重新发送", true);
            }
        });
    }

    @Override
    public void doGetCode(String phone) {
        // An invalid number fails with code 0 and sends no request; doLoginByPsw uses the same
        // check and code.
        if (!PhoneCheckUtils.isChinaPhoneLegal(phone)) {
            getView().onHandleFailed("请输入正确的手机号！", 0);
            return;
        }
        NetConnect.request(LoginGetCodeModel.class).params(phone).execute(new BaseObserver<PasswordSessionIdBean>() {
            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("getCode", d);
            }

            @Override
            public void _onNext(PasswordSessionIdBean passwordSessionIdBean) {
                if (!isViewAttached()) return;
                // The reply bean is handed to the view unchanged.
                getView().onGetCodeSuccess(passwordSessionIdBean);
            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                // Code 2 marks a failed code request.
                getView().onHandleFailed(getJustMsg(msg), 2);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void doLoginByPsw(String phone, String password) {
        if (!PhoneCheckUtils.isChinaPhoneLegal(phone)) {
            getView().onHandleFailed("请输入正确的手机号！", 0);
            return;
        }
        // The password is quoted and escaped so that it cannot break the JSON body
        NetConnect.request(PasswordLoginModel.class).params("{\"phone\":\"" + phone + "\",\"password\":" + JSONObject.quote(password) + "}").execute(new BaseObserver<LoginBean>() {
            @Override
            public void _onStart(Disposable d) {
                getDs().put("doLogin", d);
            }

            @Override
            public void _onNext(LoginBean loginBean) {
                if (!isViewAttached()) return;
                if (saveBaseInfo(loginBean)) {
                    loadChildList(PasswordAboutPresenter.this, phone);
                }
            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) return;
                // Code 1 marks a failed login; a child-list failure after a successful login
                // reports code 5 instead.
                getView().onHandleFailed(getJustMsg(msg), 1);
            }

            @Override
            public void _onFinish() {
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void doRegister(String phone, String password) {
        NetConnect.request(PasswordRegisterModel.class).params(phone, password).execute(new BaseObserver<PasswordRejisterBean>() {
            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("register", d);
            }

            @Override
            public void _onNext(PasswordRejisterBean passwordRejisterBean) {
                if (!isViewAttached()) return;
                // Sets use to true, the same value saveBaseInfo writes when no password setup is
                // pending.
                SPUtils.getInstance("Person").put("use", true);
                getView().onRegisterSuccess(passwordRejisterBean);
            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                getView().onHandleFailed(getJustMsg(msg), 5);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void doResetPwd(String phone, String password) {
        NetConnect.request(PasswordRestpswModel.class).params(phone, password).execute(new BaseObserver<Integer>() {
            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("reset", d);
            }

            // The Integer in the reply is not read; any reply that reaches _onNext counts as a
            // reset.
            @Override
            public void _onNext(Integer aVoid) {
                if (!isViewAttached()) return;
                getView().onResetPwdSuccess();
            }

            @Override
            public void _onError(String msg) {
                if (!isViewAttached()) return;
                getView().dismissLoading();
                // Code 4 marks a failed reset.
                getView().onHandleFailed(getJustMsg(msg), 4);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                getView().dismissLoading();
            }
        });

    }

    /**
     * Holds the needSetPwdFirst flag from the code-check reply; PasswordCheckCodeModel names this
     * class as its reply type.
     */
    public static class CheckCodeReturn {
        private boolean needSetPwdFirst;

        public boolean needSetPwdFirst() {
            return needSetPwdFirst;
        }

        public void setNeedSetPwdFirst(boolean needSetPwdFirst) {
            this.needSetPwdFirst = needSetPwdFirst;
        }
    }
}
