/*
 * Callback delivering zero or more strings through one varargs method.
 */
package com.uni.baselib.base.listener;

public interface BaseStringListener extends BaseListener {
    public void onString(String... ss);
}
