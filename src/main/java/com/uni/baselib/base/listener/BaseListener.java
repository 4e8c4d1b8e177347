package com.uni.baselib.base.listener;

/**
 * 定义所有回调监听的基类
 */
public interface BaseListener {
}
