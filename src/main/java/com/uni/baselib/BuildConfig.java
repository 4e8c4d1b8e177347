package com.uni.baselib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.uni.baselib";
  public static final String BUILD_TYPE = "release";
  public static final String DEBUG_URL = "http://203.0.113.90:8001";
  public static final String RELEASE_URL = "https://center.example";
  public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";
  public static final Integer HTTP_CONNECT_TIMEOUT = 10;
  public static final Integer HTTP_READ_TIMEOUT = 300;
  public static final Boolean USE_SHARE = true;
}
