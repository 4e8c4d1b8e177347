/*
 * Runs the network requests behind the password flow (password login, sending a code, checking a
 * code and setting a new password) and reports each outcome to the attached view. Each request
 * stores its Disposable in getDs() under its own key, and most response callbacks check
 * isViewAttached before touching the view. Login RSA-encrypts the password, writes the returned
 * user data and first child into the SPUtils stores "Person" and "SYSTEM", then calls
 * onLoginSuccess. Failures go to onHandleFailed with a type code for each operation.
 */
package com.uni.huluzai_parent.login.password.v2;

import android.text.TextUtils;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.BlueJsonObject;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.RSAUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.info.parent.change.PswSetModel;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.login.password.v2.model.PasswordLoginModel;
import com.uni.huluzai_parent.login.password.v2.model.PasswordSendCodeModel;
import com.uni.huluzai_parent.login.password.v2.model.PasswordVertifyCodeModel;
import com.uni.huluzai_parent.person.PersonChildList;
import com.uni.huluzai_parent.person.PersonGetChildModel;
import com.uni.huluzai_parent.utils.UserHelper;

import io.reactivex.disposables.Disposable;

public class PasswordV2Presenter extends BasePresenter<IPasswordV2Contract.IPasswordV2View> implements IPasswordV2Contract.IPasswordV2Presenter {
    // <editor-fold defaultstate="collapsed" desc="基本">
    public static final int STEP_PSW_VERITY_CODE = 2;
    /**
     * Step values that the activity switches on in initData; 1, 2 and 4 pick the send, verify and
     * reset pages.
     */
    public static final int PASSWORD_STEP_SEND = 1;
    public static final int PASSWORD_STEP_LOGIN = 0;
    public static final int PASSWORD_STEP_RESET = 4;
    public static final int PASSWORD_STEP_SET = 3;
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="登录">
    @Override
    public void doLogin(String phone, String psw) {
        String afterEncrypt = RSAUtils.doRsaEncrypt(psw);
        // The body is built by string concatenation; for phone p and ciphertext c it reads
        // {"phone":"p","password":"c"}.
        String param = "{\"phone\":\"" + phone + "\",\"password\":\"" + afterEncrypt + "\"}";
        NetConnect.
                request(PasswordLoginModel.class).
                params(param).
                execute(new BaseObserver<LoginBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        // The key lets the base presenter reach this request's Disposable later.
                        getDs().put("doLogin", d);
                    }

                    @Override
                    public void _onNext(LoginBean loginBean) {
                        if (!isViewAttached()) return;
                        // saveBaseInfo always returns true, so every parsed response goes on to
                        // the child-list step.
                        if (saveBaseInfo(loginBean)) {
                            persistChildListAndLogin(PasswordV2Presenter.this, loginBean);
                        }
                    }

                    @Override
                    public void _onError(String errorMsg) {
                        if (!isViewAttached()) return;
                        // Type 1 marks a login failure, and loading is dismissed here as well as
                        // in _onFinish.
                        getView().onHandleFailed(getJustMsg(errorMsg), 1);
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }
                });
    }

    /**
     * Writes the token into the "SYSTEM" store and the user fields into "Person", together with
     * use=true; it always returns true.
     */
    public static boolean saveBaseInfo(LoginBean loginInfo){
        SPUtils.getInstance("Person").put("use", true);
        SPUtils.getInstance("SYSTEM").put("token", loginInfo.getToken());
        SPUtils.getInstance("Person").put("userId", loginInfo.getUserId());
        SPUtils.getInstance("Person").put("userNickName", loginInfo.getUserNickName());
        SPUtils.getInstance("Person").put("headImg", loginInfo.getHeadImg());
        SPUtils.getInstance("Person").put("sessionId", loginInfo.getSessionId());
        SPUtils.getInstance("Person").put("userId", loginInfo.getUserId());
        SPUtils.getInstance("Person").put("phoneNumber", loginInfo.getPhoneNumber());
        SPUtils.getInstance("Person").put("sessionId", loginInfo.getSessionId());
        return true;
    }

    /**
     * Fetches the children over the network using a caller-built JSON body and stores them like
     * getChildListWithoutNet, except that an empty result leaves childList untouched.
     */
    private void getChildList(String json) {
        NetConnect.
                request(PersonGetChildModel.class).
                params(json).execute(new BaseObserver<PersonChildList>() {
            @Override
            public void _onStart(Disposable d) {
                getDs().put("getList", d);
            }

            @Override
            public void _onNext(PersonChildList personChildList) {
                // The first child becomes the current one: its id goes to childId and its JSON to
                // child, while no children gives childId -1 and an empty child.
                if (personChildList.getChildren() != null && personChildList.getChildren().size() > 0) {
                    SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(personChildList.getChildren()));
                    SPUtils.getInstance("Person").put("childId", personChildList.getChildren().get(0).getId().intValue());
                    SPUtils.getInstance("Person").put("child", GsonUtils.GsonToString(personChildList.getChildren().get(0)));
                    SPUtils.getInstance("Person").put("hasChildren", true);
                } else {
                    SPUtils.getInstance("Person").put("childId", -1);
                    SPUtils.getInstance("Person").put("child", "");
                    SPUtils.getInstance("Person").put("hasChildren", false);
                }

                getView().onLoginSuccess();
            }

            @Override
            public void _onError(String errorMsg) {
                if (!isViewAttached()) return;
                getView().onHandleFailed(getJustMsg(errorMsg), 5);
            }

            @Override
            public void _onFinish() {

            }
        });
    }


    /**
     * Stores the children that arrive inside the login response itself, with no extra request,
     * then records whether a password must still be set and reports success.
     */
    private void getChildListWithoutNet( LoginBean loginBean) {

        // A null or empty list clears childList and child, sets childId to -1 and hasChildren to
        // false; otherwise the whole list is saved as JSON and element 0 becomes the current
        // child.
        if (loginBean.getChildList() != null && loginBean.getChildList().size() > 0) {
            SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(loginBean.getChildList()));
            SPUtils.getInstance("Person").put("childId", loginBean.getChildList().get(0).getId().intValue());
            SPUtils.getInstance("Person").put("child", GsonUtils.GsonToString(loginBean.getChildList().get(0)));
            SPUtils.getInstance("Person").put("hasChildren", true);
        } else {
            SPUtils.getInstance("Person").put("childList", "");
            SPUtils.getInstance("Person").put("childId", -1);
            SPUtils.getInstance("Person").put("child", "");
            SPUtils.getInstance("Person").put("hasChildren", false);
        }

        // This is set before the view hears of success, so anything it does in onLoginSuccess
        // already sees the new value.
        UserHelper.getInstance().setNeedSetPsw(loginBean.getNeedSetPwdFirst());
        getView().onLoginSuccess();
    }

    /**
     * A static entry point that takes the presenter explicitly; it goes straight to the path that
     * uses the list from the login response, not to the network fetch.
     */
    public static void persistChildListAndLogin(PasswordV2Presenter presenter, LoginBean loginInfo) {

        presenter.getChildListWithoutNet( loginInfo);



    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="发送验证码">
    @Override
    public void doSendCode(String phone, int type) {
        // The type argument does not change the request, since params always gets the phone and 1;
        // it only chooses the callback in _onFinish, with 0 going to the send page and any other
        // value to the verify page.
        NetConnect.
                request(PasswordSendCodeModel.class).
                params(phone, 1).execute(new BaseObserver<Object>() {
            @Override
            public void _onStart(Disposable d) {
                getView().showLoading();
                getDs().put("sendcode", d);
            }

            // The response body is ignored; success is signalled from _onFinish.
            @Override
            public void _onNext(Object o) {

            }

            @Override
            public void _onError(String errorMsg) {
                if (!isViewAttached()) return;
                // Type 2 lets the activity unlock the send page again.
                getView().onHandleFailed(getJustMsg(errorMsg), 2);
                getView().dismissLoading();
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                if (type == 0) {
                    getView().onSendCodeSuccess();
                } else {
                    getView().onVertifySendCodeSuccess();
                }
                getView().dismissLoading();

            }
        });
    }
// </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="验证验证码">
    @Override
    public void doVertifyCode(String phone, String code) {
        NetConnect.
                request(PasswordVertifyCodeModel.class).
                params(new BlueJsonObject().putString("phone", phone).putString("code", code).lock()).
                execute(new BaseObserver<String>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getView().showLoading();
                        getDs().put("vertify", d);
                    }

                    @Override
                    public void _onNext(String token) {
                        if (!isViewAttached()) return;
                        // A non-empty token is stored through UserHelper; a null or empty one
                        // leaves the stored token as it was and still counts as success.
                        if (!TextUtils.isEmpty(token)) {
                            UserHelper.getInstance().setToken(token);
                        }
                        getView().onVertifySuccess();
                    }

                    @Override
                    public void _onError(String errorMsg) {
                        if (!isViewAttached()) return;
                        getView().onHandleFailed(getJustMsg(errorMsg), 3);
                        getView().dismissLoading();
                    }

                    @Override
                    public void _onFinish() {
                        if (!isViewAttached()) return;
                        getView().dismissLoading();
                    }
                });
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="修改密码">
    @Override
    public void doChangePwd(String psw) {
        // The new password is RSA-encrypted the same way as in doLogin and sent under the key
        // newPassword.
        String afterEncrypt = RSAUtils.doRsaEncrypt(psw);

        // A raw BaseObserver gives _onNext an untyped Object, and unlike the other requests this
        // one shows no loading indicator.
        NetConnect.request(PswSetModel.class).params(new BlueJsonObject().putString("newPassword", afterEncrypt).lock()).execute(new BaseObserver() {

            @Override
            public void _onStart(Disposable d) {
                getDs().put("pwd", d);
            }

            @Override
            public void _onNext(Object o) {
                if (!isViewAttached()) return;
            }

            @Override
            public void _onError(String errorMsg) {
                if (!isViewAttached()) return;
                getView().onHandleFailed(getJustMsg(errorMsg), 0);
            }

            @Override
            public void _onFinish() {
                if (!isViewAttached()) return;
                // Success is reported from _onFinish, since _onNext only checks attachment and
                // does nothing else.
                getView().onResetPwdSuccess();
            }
        });
    }
// </editor-fold>


}
