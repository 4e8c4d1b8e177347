package com.uni.baselib.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * Playback engine handed to Jzvd by class (setUp(..., IjkMediaEngine.class)); Jzvd creates it
 * with the (Jzvd) constructor. It plays through android.media.MediaPlayer: the player lives on a
 * "IjkMediaEngine" handler thread and every player event is passed back to the Jzvd on the main
 * thread.
 */
public class IjkMediaEngine extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "IjkMediaEngine";

    private volatile MediaPlayer mediaPlayer;

    public IjkMediaEngine(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * Drops any previous player and opens the current url of the Jzvd's data source (with its
     * headers) on a fresh handler thread. Playback starts when Jzvd answers onPrepared.
     */
    @Override
    public void prepare() {
        releasePlayer();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        Handler mediaHandler = new Handler(thread.getLooper());
        synchronized (this) {
            mMediaHandlerThread = thread;
            mMediaHandler = mediaHandler;
        }
        handler = new Handler(Looper.getMainLooper());
        mediaHandler.post(() -> openPlayer(mediaHandler));
    }

    private void openPlayer(Handler owner) {
        MediaPlayer mp = new MediaPlayer();
        synchronized (this) {
            if (mMediaHandler != owner) {
                // released before the thread got here
                mp.release();
                return;
            }
            mediaPlayer = mp;
        }
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            mp.setLooping(jzvd.jzDataSource.looping);
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);
            mp.setOnBufferingUpdateListener(this);
            mp.setOnSeekCompleteListener(this);
            mp.setOnErrorListener(this);
            mp.setOnInfoListener(this);
            mp.setOnVideoSizeChangedListener(this);
            Context context = jzvd.getContext().getApplicationContext();
            Map<String, String> headers = jzvd.jzDataSource.headerMap;
            if (headers == null) {
                headers = new HashMap<>();
            }
            mp.setDataSource(context, Uri.parse(jzvd.jzDataSource.getCurrentUrl().toString()), headers);
            if (SAVED_SURFACE != null) {
                mp.setSurface(new Surface(SAVED_SURFACE));
            }
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "open failed", e);
            onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Runs a player call on the handler thread; calls made before prepare() or after release()
     * are dropped.
     */
    private void onMediaThread(PlayerCall call) {
        Handler h = mMediaHandler;
        if (h == null) {
            return;
        }
        h.post(() -> {
            MediaPlayer mp = mediaPlayer;
            if (mp == null) {
                return;
            }
            try {
                call.run(mp);
            } catch (IllegalStateException e) {
                Log.w(TAG, "player call in wrong state", e);
            }
        });
    }

    private interface PlayerCall {
        void run(MediaPlayer mp);
    }

    /**
     * Passes a player event to the Jzvd on the main thread, unless the player that raised it
     * has been released in the meantime.
     */
    private void toJzvd(MediaPlayer source, Runnable event) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        h.post(() -> {
            if (source == mediaPlayer) {
                event.run();
            }
        });
    }

    @Override
    public void start() {
        onMediaThread(MediaPlayer::start);
    }

    @Override
    public void pause() {
        onMediaThread(MediaPlayer::pause);
    }

    @Override
    public boolean isPlaying() {
        MediaPlayer mp = mediaPlayer;
        try {
            return mp != null && mp.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long time) {
        onMediaThread(mp -> mp.seekTo((int) time));
    }

    /**
     * Once this engine has played, its saved surface texture is dropped too, so the next video's
     * texture starts a new prepare().
     */
    @Override
    public void release() {
        if (releasePlayer()) {
            SAVED_SURFACE = null;
        }
    }

    /**
     * Releases the player and quits its thread, on that thread. Returns false when there was
     * nothing to release.
     */
    private boolean releasePlayer() {
        MediaPlayer mp;
        HandlerThread thread;
        Handler h;
        synchronized (this) {
            mp = mediaPlayer;
            thread = mMediaHandlerThread;
            h = mMediaHandler;
            mediaPlayer = null;
            mMediaHandler = null;
            mMediaHandlerThread = null;
        }
        if (h == null || thread == null) {
            return false;
        }
        h.post(() -> {
            if (mp != null) {
                mp.setSurface(null);
                mp.release();
            }
            thread.quit();
        });
        return true;
    }

    @Override
    public long getCurrentPosition() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
            return 0;
        }
        try {
            return mp.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
            return 0;
        }
        try {
            return mp.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        onMediaThread(mp -> mp.setVolume(leftVolume, rightVolume));
    }

    @Override
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        onMediaThread(mp -> {
            PlaybackParams params = mp.getPlaybackParams();
            mp.setPlaybackParams(params.setSpeed(speed));
        });
    }

    @Override
    public void setSurface(Surface surface) {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            mp.setSurface(surface);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        toJzvd(mp, () -> jzvd.onPrepared());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        toJzvd(mp, () -> jzvd.onCompletion());
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        toJzvd(mp, () -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        toJzvd(mp, () -> jzvd.onSeekComplete());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        toJzvd(mp, () -> jzvd.onError(what, extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        toJzvd(mp, () -> jzvd.onInfo(what, extra));
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        toJzvd(mp, () -> jzvd.onVideoSizeChanged(width, height));
    }

    /**
     * The first texture starts preparing; later ones (the view moved to or from full screen) get
     * the saved texture back, so the picture continues without reopening the stream.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Keeps the texture alive while the view is detached for a screen switch.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
