/*
 * Carries a message about login state; setMsg returns the event for chaining.
 */
package com.uni.baselib.event;

// 该事件指的是用户登录态的问题.
public class ToLoginEvent {

    public String msg;

    public String getMsg() {
        return msg;
    }

    public ToLoginEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
