/*
 * Callbacks a presenter uses to report loading, messages and failures to its screen and to reach
 * an Android Context.
 */
package com.uni.baselib.base;

import android.content.Context;

public interface BaseView {

    void onHandleFailed(String msg, int code);

    void showLoading();

    void showToast(String msg);

    void dismissLoading();

    Context getContext();
}
