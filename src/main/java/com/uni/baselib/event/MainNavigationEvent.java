/*
 * Navigation notice holding a code and a target page; the setters return the event, so it can be
 * built in one chained expression.
 */
package com.uni.baselib.event;

// 切换页面的操作通知.
public class MainNavigationEvent {

    public int code;
    public int page;

    public int getPage() {
        return page;
    }

    public MainNavigationEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public MainNavigationEvent setPage(int page) {
        this.page = page;
        return this;
    }
}
