// Stand-in for the Alipay SDK (com.alipay.sdk.app): no real payment channel exists, so every
// payment ends unpaid ("6001", the user left the cashier) unless a test has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 returns the keys resultStatus, memo and result. setNextResult makes the next payV2 (in
 * any PayTask) return a copy of the given map once; after that the unpaid answer comes back.
 */
public class PayTask {

    private static Map<String, String> nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real cashier, so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> preset = takeNextResult();
        if (preset != null) {
            return preset;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }

    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<>(result);
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }
}
