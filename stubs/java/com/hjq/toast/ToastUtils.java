// Stand-in for the unserved com.hjq:toast library: app-wide toasts on android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One toast at a time: showing a new one cancels the previous. setView and setGravity apply to all
 * later toasts. A custom layout shows the text in its android:id/message TextView, or its first
 * TextView. Texts longer than 20 characters stay for LENGTH_LONG.
 */
public final class ToastUtils {

    private static Application application;
    private static int layoutId;
    private static boolean hasGravity;
    private static int gravity, xOffset, yOffset;
    private static Toast toast;
    private static Handler handler;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
        hasGravity = true;
    }

    /** May be called from any thread; the toast is shown on the main thread. */
    public static void show(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            handler.post(() -> showNow(text));
        }
    }

    /** The toast shown last, or null. */
    public static Toast getToast() {
        return toast;
    }

    private static void showNow(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast next;
        if (layoutId != 0) {
            View view = LayoutInflater.from(application).inflate(layoutId, null);
            TextView message = findText(view);
            if (message != null) {
                message.setText(text);
            }
            next = new Toast(application);
            next.setView(view);
            next.setDuration(duration);
        } else {
            next = Toast.makeText(application, text, duration);
        }
        if (hasGravity) {
            next.setGravity(gravity, xOffset, yOffset);
        }
        toast = next;
        next.show();
    }

    private static TextView findText(View view) {
        View message = view.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            return (TextView) message;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                TextView found = findText(group.getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
