/*
 * Callback taking any number of boolean values, including none, in one call.
 */
package com.uni.baselib.base.listener;

public interface BaseBooleanListener extends BaseListener {
    public void onBoolean(boolean... b);
}
