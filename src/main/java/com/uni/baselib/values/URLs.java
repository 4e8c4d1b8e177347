/*
 * Holds one service domain that both HTML_ROOT and ROOT reuse as base addresses.
 */
package com.uni.baselib.values;

public class URLs {
    //手机的接口 线上链接
    public static final String DOMAIN = "https://service.example";
    public static final String HTML_ROOT = DOMAIN;
    public static final String ROOT = DOMAIN;
}
