/*
 * Lazily created singleton that forwards an event key, alone or with a map of attributes, to
 * MobclickAgent.onEvent or onEventObject, using BaseLibSdk.app as the context.
 */
package com.uni.baselib.utils.umeng;

import com.umeng.analytics.MobclickAgent;
import com.uni.baselib.BaseLibSdk;

import java.util.Map;

/**
 * 使用在友盟中定义的事件ID.
 * 通过Key-Value的形式，用于统计按钮、页面等的点击或访问次数。
 */
public class UmengEvent {
    private static UmengEvent instance = null;

    private UmengEvent() {
    }

    public static UmengEvent getInstance() {
        if (null == instance) {
            instance = new UmengEvent();
        }
        return instance;
    }

    public void doPoint(String pointKey) {
        MobclickAgent.onEvent(BaseLibSdk.app, pointKey);
    }

    public void doPoint(String pointKey, Map<String, Object> pointMap) {
        MobclickAgent.onEventObject(BaseLibSdk.app, pointKey, pointMap);
    }
}
