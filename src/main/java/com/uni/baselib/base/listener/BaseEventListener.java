/*
 * Callback with no arguments, signalling only that something happened.
 */
package com.uni.baselib.base.listener;

public interface BaseEventListener extends BaseListener {
    public void onEvent();
}
