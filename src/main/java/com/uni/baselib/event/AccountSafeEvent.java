package com.uni.baselib.event;

/**
 * 账号状态变化事件.
 */

public class AccountSafeEvent {
}
