package com.uni.huluzai_parent.video;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback under Robolectric: the device is on Wi-Fi (Jzvd asks before playing over mobile data), and every data
 * source the players open is emulated by ShadowMediaPlayer as a video of the given length, prepared at once.
 */
public final class Playback {

    private Playback() {
    }

    /**
     * Lets playback time pass, 10 ms a step, until the condition holds: the emulated media's events (first frame,
     * completion) are timed on the looper clock, which only moves when a test moves it.
     */
    public static void playUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Jzvd player = Jzvd.CURRENT_JZVD;
                fail("timed out waiting for " + what + " (player state " + (player == null ? "none" : player.state)
                        + ", saved surface " + (JZMediaInterface.SAVED_SURFACE != null) + ")");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void emulate(Application app, int durationMs) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
            // a video source reports its first rendered frame as playback starts
            media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return media;
        });
    }
}
