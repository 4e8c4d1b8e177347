/*
 * Callback passing any number of untyped objects; receivers must cast each by position.
 */
package com.uni.baselib.base.listener;

public interface BaseObjectListener extends BaseListener {
    public void onObject(Object... objects);
}
