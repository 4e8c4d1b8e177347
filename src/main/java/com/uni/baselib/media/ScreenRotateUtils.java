package com.uni.baselib.media;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import java.lang.ref.WeakReference;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

/**
 * Turns the registered Jzvd full screen when the phone is held in landscape and back when it is
 * held upright again, judged from the accelerometer. Pages start it in onResume and stop it in
 * onPause. It does nothing while {@link #isOpenSensor} is false or the system rotation lock is on.
 */
public class ScreenRotateUtils {

    /**
     * Pages set this to false when the user switches full screen by hand.
     */
    public static boolean isOpenSensor = true;

    public static final int ORIENTATION_UNKNOWN = -1;
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * Minimum time between two switches, so a shaky hold does not flip the screen back and forth.
     */
    private static final long SWITCH_INTERVAL_MS = 1000;

    private static ScreenRotateUtils instance;

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor sensor;

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private WeakReference<Jzvd> vdRef = new WeakReference<>(null);
    private OrientationChangeListener orientationChangeListener;
    private boolean listening;
    private int orientation = ORIENTATION_UNKNOWN;
    private long lastSwitchTime;

    public interface OrientationChangeListener {
        void orientationChange(int orientation);
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onAcceleration(event.values[0], event.values[1], event.values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private ScreenRotateUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized ScreenRotateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRotateUtils(context);
        }
        return instance;
    }

    public void setVd(Jzvd vd) {
        vdRef = new WeakReference<>(vd);
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.orientationChangeListener = listener;
    }

    public void start(Activity activity) {
        activityRef = new WeakReference<>(activity);
        orientation = ORIENTATION_UNKNOWN;
        if (!listening && sensor != null) {
            listening = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(sensorListener);
            listening = false;
        }
        activityRef = new WeakReference<>(null);
    }

    /**
     * Values are the accelerometer axes in m/s² (x to the right of the screen, y to its top).
     * Readings with the phone lying nearly flat, or between the portrait and landscape sectors,
     * keep the last orientation.
     */
    private void onAcceleration(float x, float y, float z) {
        if ((x * x + y * y) * 4 < z * z) {
            return;
        }
        // 0 when upright, 90 when the top points left, 270 when it points right
        int degrees = (int) Math.round(Math.toDegrees(Math.atan2(x, y)));
        degrees = (degrees + 360) % 360;
        int next;
        if (degrees <= 30 || degrees >= 330) {
            next = ORIENTATION_PORTRAIT;
        } else if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
            next = ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (next != orientation) {
            orientation = next;
            if (orientationChangeListener != null) {
                orientationChangeListener.orientationChange(next);
            }
        }
        applyOrientation(next);
    }

    /**
     * Checked on every reading, so a video started while the phone is already sideways still
     * goes full screen.
     */
    private void applyOrientation(int next) {
        Jzvd vd = vdRef.get();
        Activity activity = activityRef.get();
        if (!isOpenSensor || vd == null || activity == null || activity.isFinishing()
                || JZUtils.scanForActivity(vd.getContext()) != activity) {
            // also skips a player left over from a page other than the started one
            return;
        }
        boolean enter = next == ORIENTATION_LANDSCAPE && vd.screen == Jzvd.SCREEN_NORMAL
                && (vd.state == Jzvd.STATE_PLAYING || vd.state == Jzvd.STATE_PAUSE)
                && vd.getParent() != null;
        boolean leave = next == ORIENTATION_PORTRAIT && vd.screen == Jzvd.SCREEN_FULLSCREEN
                && !Jzvd.CONTAINER_LIST.isEmpty();
        if (!enter && !leave) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastSwitchTime < SWITCH_INTERVAL_MS || isRotationLocked()) {
            return;
        }
        lastSwitchTime = now;
        // The player's full-screen callback turns isOpenSensor off for manual switches; a switch
        // made here keeps it on, so turning the phone back can leave full screen again.
        if (enter) {
            vd.gotoFullscreen();
        } else {
            vd.gotoNormalScreen();
        }
        isOpenSensor = true;
    }

    private boolean isRotationLocked() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }
}
