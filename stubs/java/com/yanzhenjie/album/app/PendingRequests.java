// Stand-in for the album library (the app's fork is not served): hands a request to the screen it starts.
package com.yanzhenjie.album.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks cannot travel in an Intent, so requests wait here under the id the Intent carries,
 * until the screen that was started for them answers.
 */
final class PendingRequests {

    private static final String EXTRA_REQUEST_ID = "album_request_id";

    private static final Map<Integer, Object> PENDING = new HashMap<>();

    private static int sNextId;

    private PendingRequests() {
    }

    static void start(Context context, Class<? extends Activity> screen, Object request) {
        int id;
        synchronized (PENDING) {
            id = ++sNextId;
            PENDING.put(id, request);
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_REQUEST_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static int id(Intent intent) {
        return intent.getIntExtra(EXTRA_REQUEST_ID, 0);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(int id) {
        synchronized (PENDING) {
            return (T) PENDING.get(id);
        }
    }

    static void remove(int id) {
        synchronized (PENDING) {
            PENDING.remove(id);
        }
    }
}
