/*
 * Callback receiving a variable number of int values in one call.
 */
package com.uni.baselib.base.listener;

public interface BaseIntListener extends BaseListener {
    public void onInt(int... i);
}
