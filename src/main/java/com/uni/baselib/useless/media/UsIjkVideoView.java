/*
 * Plays a single path through one MediaPlayer at a time, tracking two states: currentState, where
 * the player is, and targetState, what the caller last asked for. Every open goes through
 * openVideo, which first releases the old player. Each MediaPlayer callback ignores events from a
 * player that is no longer mediaPlayer, so events from a released player cannot change state. When
 * preparation ends, preparedListener applies the pending seek and start. The surface callback
 * attaches the display whenever a surface exists, and VideoSurface resizes to the video size taken
 * from the player callbacks.
 */
package com.uni.baselib.useless.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view playing one path or url through android.media.MediaPlayer on a centred SurfaceView
 * that keeps the video's aspect ratio. Listeners receive an IMediaPlayer view of the current
 * player. Calls that need a prepared player are remembered until preparation finishes:
 * start() before that starts playback once prepared, seekTo() seeks then.
 */
public class UsIjkVideoView extends FrameLayout {

    private static final String TAG = "UsIjkVideoView";

    /**
     * isInPlaybackState accepts only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED; calls made
     * in other states are deferred or ignored.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private VideoSurface surfaceView;
    /**
     * A single instance is passed to every listener; its getDuration reads this view's current
     * player.
     */
    private final IMediaPlayer playerView = new PlayerView();

    /**
     * Null until the surface is created and again after it is destroyed.
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private String videoPath;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * 0 means no seek is pending, so asking to seek to 0 before preparation leaves nothing
     * pending.
     */
    private int seekWhenPrepared;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public UsIjkVideoView(Context context) {
        this(context, null);
    }

    public UsIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new VideoSurface(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Opens the path (a file path or an http url) and starts preparing it right away; a player
     * already open is released first.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        // Drops a seek queued for the previous path so it is not applied to the new one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when start() ran at once, so a reopen via resume() plays again.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // While preparing, this overrides an earlier start(), so preparation ends without
        // playback.
        targetState = STATE_PAUSED;
    }

    /**
     * Reopens the last path from the start, as a live stream cannot go on from where it paused.
     */
    public void resume() {
        // openVideo keeps targetState, so a view that was playing starts again once prepared;
        // after a completion or an error it stays stopped.
        openVideo();
    }

    /**
     * Halts output at once; the player stays allocated until release().
     */
    public void stopBackgroundPlay() {
        if (isInPlaybackState()) {
            mediaPlayer.stop();
            // From here start() only records targetState until resume() or setVideoPath() reopens
            // the player.
            currentState = STATE_IDLE;
        }
    }

    /**
     * Frees the player. With clearTargetState false, a pending start() is kept for the next
     * open.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
        if (clearTargetState) {
            targetState = STATE_IDLE;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 outside playback states, where getCurrentPosition gives 0.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Applied in preparedListener after the caller's onPrepared callback has run.
            seekWhenPrepared = msec;
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // false keeps targetState, so a start() made before the open still takes effect.
        release(false);
        MediaPlayer mp = new MediaPlayer();
        // Assigned before setup so that the identity checks in the callbacks, and the
        // errorListener call below, accept this player.
        mediaPlayer = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            mp.setOnPreparedListener(preparedListener);
            mp.setOnVideoSizeChangedListener(sizeChangedListener);
            mp.setOnCompletionListener(completionListener);
            mp.setOnErrorListener(errorListener);
            mp.setDataSource(getContext(), Uri.parse(videoPath));
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.setScreenOnWhilePlaying(true);
            mp.prepareAsync();
            // Set only after prepareAsync succeeds; on an exception errorListener sets STATE_ERROR
            // instead.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            Log.w(TAG, "unable to open " + videoPath, e);
            errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final MediaPlayer.OnPreparedListener preparedListener = mp -> {
        if (mp != mediaPlayer) {
            return;
        }
        currentState = STATE_PREPARED;
        // An audio-only source reports 0x0, which leaves VideoSurface at its default measure.
        surfaceView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(playerView);
        }
        if (mp != mediaPlayer) {
            // the listener opened another video or released this one
            return;
        }
        if (seekWhenPrepared != 0) {
            // With currentState now PREPARED this goes straight to the player and clears the
            // pending value.
            seekTo(seekWhenPrepared);
        }
        if (targetState == STATE_PLAYING && currentState != STATE_PLAYING) {
            start();
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = (mp, width, height) -> {
        if (mp == mediaPlayer) {
            surfaceView.setVideoSize(width, height);
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = mp -> {
        if (mp != mediaPlayer) {
            return;
        }
        currentState = STATE_PLAYBACK_COMPLETED;
        // Keeps a later resume() from starting playback until start() is called.
        targetState = STATE_PLAYBACK_COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(playerView);
        }
    };

    /**
     * Always reports the error as handled, so MediaPlayer does not follow it with a completion.
     */
    private final MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
        if (mp != mediaPlayer) {
            return true;
        }
        Log.w(TAG, "error " + what + "," + extra);
        currentState = STATE_ERROR;
        // As with completion, the next reopen will not start playback on its own.
        targetState = STATE_ERROR;
        if (onErrorListener != null) {
            onErrorListener.onError(playerView, what, extra);
        }
        return true;
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Kept so a player opened later gets the display in openVideo.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        /**
         * Playback goes on without a picture (e.g. while the view moves to full screen) until a
         * new surface arrives.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * The current player as seen by the listeners.
     */
    private class PlayerView implements IMediaPlayer {
        @Override
        public long getDuration() {
            return UsIjkVideoView.this.getDuration();
        }
    }

    /**
     * Measures to the largest size with the video's aspect ratio that fits the given space.
     */
    private static class VideoSurface extends SurfaceView {
        /**
         * 0 until the player reports a size; onMeasure ignores the aspect ratio while either is 0.
         */
        private int videoWidth;
        private int videoHeight;

        VideoSurface(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the spec size for EXACTLY and AT_MOST, and the video size when the spec is
            // UNSPECIFIED.
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                // Long products avoid int overflow. Example: a 1920x1080 video in a 1080x1080
                // space gives 1920*1080 > 1080*1080, so height = 1080*1080/1920 = 607.
                if ((long) videoWidth * height > (long) width * videoHeight) {
                    height = (int) ((long) width * videoHeight / videoWidth);
                } else {
                    // Example: a 720x1280 video in a 1080x1080 space gives width = 1080*720/1280 =
                    // 607.
                    width = (int) ((long) height * videoWidth / videoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
