/*
 * Receives request records from NetClient through empty hooks. Only the save method returns
 * anything: the start time it is given, which NetClient keeps as the id it passes to later success
 * and error updates.
 */
package com.uni.baselib.okhttp;

import android.app.Application;

import java.util.List;
import java.util.Map;

public class NetWatcherPoint {

    public void netWatcherDoSetApplicationBy7z399(Application application) {}

    public long netWatcherDoSaveBy7z399(
            long startTime,
            String url,
            String method,
            String token,
            String param,
            Map<String, List<String>> headers
    ) {
        return startTime;
    }

    public void netWatcherDoUpdateSuccessBy7z399(long mid, int httpCode, String errMsg, String response) {}

    public void netWatcherDoUpdateErrorBy7z399(long mid, int httpCode, String errMsg, String response) {}
}
