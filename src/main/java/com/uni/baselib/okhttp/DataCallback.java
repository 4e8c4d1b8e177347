package com.uni.baselib.okhttp;

import io.reactivex.disposables.Disposable;

/**
 * onStart passes the Disposable so the caller can dispose the request, then onFinish closes each
 * call.
 */
public interface DataCallback<T> {
    /**
     * 开始
     *
     * @param d Disposable
     */
    void onStart(Disposable d);

    /**
     * 成功
     *
     * @param result 返回对象
     */
    void onSuccess(T result);

    /**
     * 失败
     *
     * @param message 错误信息
     * @param code    错误码
     */
    void onFailed(String message, int code);

    /**
     * 结束
     */
    void onFinish();
}
