/*
 * Sends HTTP calls through one shared OkHttp client and delivers each outcome to a BaseObserver as
 * an RxJava stream. The get, getFormTest, post, put, delete and postImage methods build a Request
 * and hand it to doRequest. doRequest logs the start with NetPrinter and NetWatcherPoint, then
 * wraps enqueueRequest in an Observable that it subscribes at once. enqueueRequest's callback
 * checks the HTTP status, then the business code in the JSON envelope, and emits one parsed value,
 * an error or a bare completion. Some business codes also clear the stored login, navigate with
 * ARouter and post EventBus events.
 */
package com.uni.baselib.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.BuildConfig;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.event.ToLoginEvent;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.sp.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class NetClient<T,E> {


    /**
     * Creates the shared client lazily on the first call and returns that same object afterwards.
     * The raw type leaves T unbound, so the emitted value's type comes from the Class each caller
     * passes.
     */
    public static NetClient getInstance() {
        if (netClient == null) {
            netClient = new NetClient();
        }
        return netClient;
    }

    /**
     * Single instance handed out by getInstance; the constructor is private, so getInstance is the
     * only way to obtain one.
     */
    private static NetClient netClient;
    /**
     * One OkHttp client reused for every call, so all requests share its connection pool and
     * timeouts.
     */
    private final OkHttpClient client;
    private Handler uiHandler;

    private NetClient() {
        client = initOkHttpClient();
    }

    /**
     * 创建OkHttpClient对象
     */
    private OkHttpClient initOkHttpClient() {
        uiHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Reads and writes both use the read-timeout constant while connect has its own; onFailure
        // reuses the connect value to choose its error message.
        return builder.readTimeout(BuildConfig.HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                // 设置写超时
                .writeTimeout(BuildConfig.HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                // 设置连接超时
                .connectTimeout(BuildConfig.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    private void printInfo() {
    }

    /**
     * Enqueues the call asynchronously and turns the result into emitter signals. startTime, url,
     * method and p only feed the error objects and logs, while mid ties watcher updates back to
     * the record saved in doRequest. When cls is null, a success emits completion but no value.
     */
    private void enqueueRequest(Request request, long startTime, String url, String method, String p, NetWatcherPoint watcherPoint,long mid, Class cls, ObservableEmitter<T> observableEmitter) throws Exception {

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();

                // A missing or disposed emitter means the subscriber is gone, so nothing is
                // emitted or logged.
                if (observableEmitter != null && !observableEmitter.isDisposed()) {
                    long curMillis = System.currentTimeMillis();
                    String errMsg = "";
                    // Elapsed time picks the message. With a connect timeout of 10 the limit is
                    // 10000 ms, so a failure 12000 ms after start is reported as a timeout and one
                    // after 300 ms as a network problem. startTime is taken before enqueueing, so
                    // time spent in OkHttp's queue counts too.
                    if(curMillis - startTime >= BuildConfig.HTTP_CONNECT_TIMEOUT*1000) {
                        errMsg = "请求超时,小葵连接不到服务器,请联系管理员";
                    } else {
                        errMsg = "网络环境异常,小葵连接不到服务器，请检查网络";
                    }
                    BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, errMsg, 909);

                    // After onError, the emitter made by Observable.create is disposed, so the
                    // onComplete that follows here and in the branches below has no effect.
                    observableEmitter.onError(baseHttpException);
                    observableEmitter.onComplete();
                    watcherPoint.netWatcherDoUpdateErrorBy7z399(mid,0,errMsg,e.getMessage());
                    NetPrinter.getInstance().setPrinterEnd(startTime, new NetPrinter.NetPrinterConfig().setHttpCode("900").setErrMsg(errMsg), 4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With the subscriber gone, the body is still read so the watcher record receives
                // the returned data, and nothing is emitted.
                if (observableEmitter == null || observableEmitter.isDisposed()) {
                    watcherPoint.netWatcherDoUpdateErrorBy7z399(mid, response.code(), "当前页面已经解绑，数据已返回 900", response.body().string());
                    return;
                }

                // Captured now for the password-login branch near the end, which stores it as the
                // cookie that the multipart upload sends.
                String respCookie = response.header("Set-Cookie");
                // A response body can be read only once, so its text is kept in data and reused
                // for the printer, the watcher and JSON parsing.
                String data = response.body().string();

                int responseCode = response.code();

                NetPrinter.getInstance().setPrinterEnd(startTime, new NetPrinter.NetPrinterConfig().setHttpCode(responseCode + "").setResponse(data), 4);

                // Only a status equal to HTTP_OK reaches envelope parsing; any other status goes
                // to the switch in the else branch.
                if (responseCode == BaseHttpException.HTTP_OK) {
                    // success
                    watcherPoint.netWatcherDoUpdateSuccessBy7z399(mid, responseCode,"",data);

                    BaseBean baseBean;
                    try {
                        // An empty body is thrown into the catch so that it is reported like
                        // malformed JSON, with code 908.
                        if (TextUtils.isEmpty(data)) throw new Exception();
                        baseBean = GsonUtils.GsonToBean(data, BaseBean.class);
                    } catch (Exception e) {
                        BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.JSON_ERR, method, "外层数据码格式返回错误", 908);
                        observableEmitter.onError(baseHttpException);
                        observableEmitter.onComplete();
                        return;
                    }

                    // A non-zero business code means failure. The branches below choose extra side
                    // effects by code, and each one returns before the data is looked at.
                    if (baseBean.getCode() != 0) {
                        if (baseBean.getCode() == BaseHttpException.HTTP_UNAUTHORIZED || baseBean.getCode() == BaseHttpException.PARENT_ACCESS_DENY) {
                            // Logout happens only while a token is stored. With no token the
                            // observer still gets the error.
                            if (!TextUtils.isEmpty(SPUtils.getInstance("SYSTEM").getString("token", ""))) {
                                // Person data is cleared first, but the role is read afterwards
                                // from SYSTEM, which only has its token blanked, so the
                                // parent/teacher choice for navigation still works.
                                SPUtils.getInstance("Person").clear();
                                SPUtils.getInstance("SYSTEM").put("token", "");
                                BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, baseBean.getMsg() + "", baseBean.getCode());
                                observableEmitter.onError(baseHttpException);
                                observableEmitter.onComplete();
                                // Opens the role's main screen with toLogin set, then posts
                                // ToLoginEvent for EventBus subscribers.
                                ARouter.getInstance()
                                        .build(SPUtils.getInstance("SYSTEM").getString("system").equals("parent") ? "/parent/main/MainActivity" : "/teacher/main/MainActivity")
                                        .withBoolean("toLogin", true)
                                        .navigation();

                                EventBus.getDefault().post(new ToLoginEvent());
                            } else {
                                observableEmitter.onError(new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, baseBean.getMsg() + "", baseBean.getCode()));
                            }
                            return;

                        } else if (baseBean.getCode() == BaseHttpException.PARENT_NO_RELATION || baseBean.getCode() == BaseHttpException.PARENT_NO_CHILD) {
                            // The error is emitted before any navigation. The jump to the parent
                            // home page with page 0 happens only in a parent session that has a
                            // stored child.
                            BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, baseBean.getMsg(), baseBean.getCode());
                            observableEmitter.onError(baseHttpException);

                            if (!TextUtils.isEmpty(SPUtils.getInstance("Person").getString("child")) && SPUtils.getInstance("SYSTEM").getString("system").equals("parent")) {  // 并且是家长端，跳转首页
                                EventBus.getDefault().post(new MainNavigationEvent().setPage(0).setCode(baseBean.getCode()));
                                ARouter.getInstance().build("/parent/main/MainActivity")
                                        .navigation();
                            }
                            observableEmitter.onComplete();
                            return;

                        } else if (baseBean.getCode() == BaseHttpException.PARENT_LOGIN_BY_ONE
                                || baseBean.getCode() == BaseHttpException.GATE_ERROR
                                || baseBean.getCode() == BaseHttpException.TEACHER_LOGIN_BY_ONE
                                || baseBean.getCode() == BaseHttpException.PARENT_AUTH_OUT
                                || baseBean.getCode() == BaseHttpException.TEACHER_AUTH_ERROR
                                || baseBean.getCode() == BaseHttpException.TEACHER_AUTH_TIMEOUT) {
                            // Unlike the unauthorized branch, this error carries an empty message;
                            // the server text travels instead in the msg extra and in the
                            // ToLoginEvent.
                            if (!TextUtils.isEmpty(SPUtils.getInstance("SYSTEM").getString("token", ""))) { // 有登录
                                SPUtils.getInstance("SYSTEM").put("token", "");
                                SPUtils.getInstance("Person").clear();

                                BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, "", baseBean.getCode());
                                observableEmitter.onError(baseHttpException);
                                observableEmitter.onComplete();
                                ARouter.getInstance()
                                        .build(SPUtils.getInstance("SYSTEM").getString("system").equals("parent") ? "/parent/main/MainActivity" : "/teacher/main/MainActivity")
                                        .withBoolean("toLogin", true)
                                        .withString("msg", baseBean.getMsg())
                                        .navigation();

                                EventBus.getDefault().post(new ToLoginEvent().setMsg(baseBean.getMsg()));
                            } else {
                                // Without a stored token these codes end the stream quietly: the
                                // observer gets completion but no error.
                                observableEmitter.onComplete();
                            }
                            return;
                        } else {
                            // Any other non-zero code reaches the observer as an error with the
                            // server's message and code.
                            BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, baseBean.getMsg(), baseBean.getCode());
                            observableEmitter.onError(baseHttpException);
                        }

                        observableEmitter.onComplete();
                        return;
                    }


                    // Code 0 with no data is a normal end for callers that passed no class, and
                    // error 901 for callers that expected one.
                    if (baseBean.getData() == null) {
                        if (cls == null) {
                            observableEmitter.onComplete();
                            return;
                        }
                        BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.DATA_ERR, method, "啊哦，未获取到数据哦，请联系管理员反馈哦~", 901);
                        observableEmitter.onError(baseHttpException);
                        observableEmitter.onComplete();
                        return;
                    }

                    String d = baseBean.getData().toString();

                    // When data is present but cls is null, the data is ignored and only
                    // completion is sent.
                    if (cls == null) {
                        observableEmitter.onComplete();
                        return;
                    }

                    // Data whose text is empty or exactly "null" counts as missing and gives error
                    // 901.
                    if (cls != null && (TextUtils.isEmpty(d) || d.equals("null"))) {
                        BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.DATA_ERR, method, "啊哦，未获取到数据哦，请联系管理员反馈哦~", 901);
                        observableEmitter.onError(baseHttpException);
                        observableEmitter.onComplete();
                        return;
                    }

                    T t;
                    try {
                        // Arrays are passed on as the element itself, without conversion to cls.
                        // Objects are mapped to cls, and a mapping failure becomes error 900.
                        if (baseBean.getData().isJsonArray()) {
                            t = (T)baseBean.getData();
                        } else {
                            t = (T) GsonUtils.GsonToBean(d, cls);
                        }
                    } catch (Exception e) {
                        BaseHttpException baseHttpException = new BaseHttpException(url, p, BaseHttpException.JSON_ERR, method, "字段数据解析错误", 900);
                        observableEmitter.onError(baseHttpException);
                        observableEmitter.onComplete();
                        return;
                    }

                    // Only this login URL stores Set-Cookie, under Person/cookie. The postImage
                    // overload with extra fields sends it back as its Cookie header, and the
                    // logout branches above clear it along with the rest of Person.
                    if (url.equals("https://center.example/teacher/app/v2/api/user/login/passwd")) {
                        SPUtils.getInstance("Person").put("cookie", respCookie);
                    }

                    // Success path: exactly one value, then completion.
                    observableEmitter.onNext(t);
                    observableEmitter.onComplete();
                    return;
                } else {
                    // Non-OK status: the watcher stores the status as text in its message slot,
                    // then the switch picks a fixed message by status.
                    watcherPoint.netWatcherDoUpdateSuccessBy7z399(mid, responseCode,responseCode + "",data);
                    // error
                    switch (responseCode) {
                        // Statuses outside these cases emit no error, only the onComplete below,
                        // so the observer sees an empty completed stream.
                        case BaseHttpException.HTTP_SERVER_ERROR_V1:
                        case BaseHttpException.HTTP_SERVER_ERROR_V2:
                        case BaseHttpException.HTTP_SERVER_ERROR_V3:
                            observableEmitter.onError(new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, "服务器内部错误(错误码:" + responseCode + ")，请联系管理员 (´･ω･`)?", responseCode).setHttpCode(responseCode + ""));
                            break;
                        case BaseHttpException.HTTP_BAD_REQUEST:
                            observableEmitter.onError(new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, "错误的网络请求，请联系管理员 (๑•̀ㅂ•́)و✧", responseCode).setHttpCode(responseCode + ""));
                            break;
                        case BaseHttpException.HTTP_NOT_FOUND:
                            observableEmitter.onError(new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, "404 当前请求的数据不存在，请联系管理员 (●'◡'●)", responseCode).setHttpCode(responseCode + ""));
                            break;
                        case BaseHttpException.HTTP_FORBIDDEN:
                            observableEmitter.onError(new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, "当前访问被禁止，请联系管理员 (っ °Д °;)っ", responseCode).setHttpCode(responseCode + ""));
                            break;
                        case BaseHttpException.HTTP_REQUEST_LARGE:
                            observableEmitter.onError(new BaseHttpException(url, p, BaseHttpException.HTTP_ERR, method, "文件过大，请联系管理员", responseCode).setHttpCode(responseCode + ""));
                            break;
                    }
                    observableEmitter.onComplete();
                    return;
                }
            }
        });
    }

    /**
     * Logs the start and saves a watcher record whose id mid is later used to update it, then
     * wraps enqueueRequest in an Observable. The call is enqueued only on subscription, which
     * happens at the end of this method. p is the parameter text shown in logs and errors.
     */
    private void doRequest(Request request, BaseObserver baseObserver, Class cls, String p) {


        String url = request.url().toString();
        String method = request.method();

        // setPrinterStart returns the current time in ms; this becomes startTime for the timeout
        // check in onFailure.
        long startTimeStamp = NetPrinter.getInstance().setPrinterStart(new NetPrinter.NetPrinterConfig().setUrl(url).setMethod(method).setHeaders(request.headers().toMultimap()).setParam(p), 2);

        NetWatcherPoint watcherPoint = new NetWatcherPoint();

        // The watcher returns the start time it is given, and that value serves as mid.
        long mid = watcherPoint.netWatcherDoSaveBy7z399(
                System.currentTimeMillis(),
                url,method,
                SPUtils.getInstance("SYSTEM").getString("token", ""),
                p,
                request.headers().toMultimap());


        // The emitter is handed to enqueueRequest inside subscribe, so each subscription enqueues
        // its own call.
        Observable.create((ObservableOnSubscribe<T>) observableEmitter -> enqueueRequest(request, startTimeStamp, url, method, p, watcherPoint, mid, cls, observableEmitter))
                .compose(BaseObserver.thread_main())
                .subscribe(baseObserver);
    }

    public void get(String getUrl, Map<String, Object> params, BaseObserver baseObserver, Class cls) {

        // 开始组装Url
        StringBuilder tempParams = new StringBuilder(getUrl);
        tempParams.append("?");
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                    tempParams.append(entry.getKey().toString())
                            .append("=")
                            .append(entry.getValue())
                            .append("&");
                }
            }
            getUrl = tempParams.substring(0, tempParams.length() - 1);
        }
        Request request = new Request.Builder()
                .url(getUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization",SPUtils.getInstance("SYSTEM").getString("token"))
                .addHeader("App-Type",SPUtils.getInstance("SYSTEM").getString("App-Type"))
                .get()
                .build();
        doRequest(request, baseObserver, cls, "");
    }


    /**
     * Builds the query the same way as get, but sends a form Content-Type and neither the
     * Authorization nor the App-Type header.
     */
    public void getFormTest(String getUrl, Map<String, Object> params, BaseObserver baseObserver, Class cls) {

        // 开始组装Url
        StringBuilder tempParams = new StringBuilder(getUrl);
        tempParams.append("?");
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                    tempParams.append(entry.getKey().toString())
                            .append("=")
                            .append(entry.getValue())
                            .append("&");
                }
            }
            getUrl = tempParams.substring(0, tempParams.length() - 1);
        }
        Request request = new Request.Builder()
                .url(getUrl)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .get()
                .build();
        doRequest(request, baseObserver, cls, "");
    }


    /**
     * A URL with neither scheme marker is rejected through _onError and nothing is sent. Otherwise
     * bodyParams is sent as JSON and also passed as p, so logs and errors show the body.
     */
    public void post(String postUrl, String bodyParams, BaseObserver baseObserver, Class cls) {
        // contains is used rather than startsWith, so a scheme marker anywhere in the string
        // passes.
        if (!postUrl.contains("http://") && !postUrl.contains("https://")) {
            baseObserver._onError("服务器地址错误");
            return;
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyParams);
            Request request = new Request.Builder()
                    .url(postUrl)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization",SPUtils.getInstance("SYSTEM").getString("token"))
                    .addHeader("App-Type",SPUtils.getInstance("SYSTEM").getString("App-Type"))
                    .post(requestBody)
                    .build();
            doRequest(request, baseObserver, cls, bodyParams);
        }

    }


    /**
     * Uploads one file as the multipart form part "image". p is a fixed label rather than the file
     * bytes, so logs and errors hold no file content.
     */
    public void postImage(String postUrl, File file, BaseObserver baseObserver, Class cls) {
        if (!postUrl.contains("http://") && !postUrl.contains("https://")) {
            baseObserver._onError("服务器地址错误");
            return;
        } else {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", file.getName(), fileBody)
                    .build();
            // When the call is sent, OkHttp replaces this Content-Type with the multipart body's
            // own type, which includes its boundary.
            Request request = new Request.Builder()
                    .url(postUrl)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization",SPUtils.getInstance("SYSTEM").getString("token"))
                    .addHeader("App-Type",SPUtils.getInstance("SYSTEM").getString("App-Type"))
                    .post(requestBody)
                    .build();
            doRequest(request, baseObserver, cls, "图片文件");
        }
    }


    /**
     * Works like the single-file upload, except that the file part is named fileKey, each map
     * entry is added as a plain text part, and the cookie stored at password login is sent as
     * Cookie.
     */
    public void postImage(String postUrl, File file, BaseObserver baseObserver, String fileKey, Map<String, String> parms, Class cls) {
        if (!postUrl.contains("http://") && !postUrl.contains("https://")) {
            baseObserver._onError("服务器地址错误");
            return;
        } else {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart(fileKey, file.getName(), fileBody);
            // A null or empty map adds only the file part.
            if (parms != null && parms.size() > 0) {
                for (String keyMap : parms.keySet())
                    builder.addFormDataPart(keyMap, parms.get(keyMap));
            }
            MultipartBody requestBody = builder.build();

            Request request = new Request.Builder()
                    .url(postUrl)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization",SPUtils.getInstance("SYSTEM").getString("token"))
                    .addHeader("Cookie",SPUtils.getInstance("Person").getString("cookie"))
                    .addHeader("App-Type",SPUtils.getInstance("SYSTEM").getString("App-Type"))
                    .post(requestBody)
                    .build();
            doRequest(request, baseObserver, cls, "图片文件");
        }
    }


    /**
     * Same URL check and JSON body as post, sent with PUT.
     */
    public void put(String postUrl, String bodyParams, BaseObserver baseObserver, Class cls) {
        if (!postUrl.contains("http://") && !postUrl.contains("https://")) {
            baseObserver._onError("服务器地址错误");
            return;
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyParams);
            Request request = new Request.Builder()
                    .url(postUrl)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization",SPUtils.getInstance("SYSTEM").getString("token"))
                    .addHeader("App-Type",SPUtils.getInstance("SYSTEM").getString("App-Type"))
                    .put(requestBody)
                    .build();
            doRequest(request, baseObserver, cls, bodyParams);
        }
    }

    /**
     * Same as put, but the JSON body is sent with DELETE.
     */
    public void delete(String postUrl, String bodyParams, BaseObserver baseObserver, Class cls) {
        if (!postUrl.contains("http://") && !postUrl.contains("https://")) {
            baseObserver._onError("服务器地址错误");
            return;
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyParams);
            Request request = new Request.Builder()
                    .url(postUrl)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization",SPUtils.getInstance("SYSTEM").getString("token"))
                    .addHeader("App-Type",SPUtils.getInstance("SYSTEM").getString("App-Type"))
                    .delete(requestBody)
                    .build();
            doRequest(request, baseObserver, cls, bodyParams);

        }
    }
}
