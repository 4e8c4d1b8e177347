/*
 * A RelativeLayout video player built from view_video_player, combining a UsIjkVideoView with a
 * cover image, play/pause button, seek bar, time labels and a full-screen button. While playing, a
 * VideoHandler polls every second to move the seek bar and the elapsed-time label. start, seek-bar
 * drags, completion and releaseVideo start or stop that loop. setPath must come before start,
 * because it also registers the prepared callback that sets the duration and handles autoPlay.
 * Full-screen toggling needs an Activity supplied through useFull.
 */
package com.uni.baselib.useless;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.uni.baselib.R;
import com.uni.baselib.useless.media.UsIjkVideoView;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer extends RelativeLayout {

  private Context context;

  private OnFullScreenClickListener onFullScreenClickListener;

  private OnComplete onComplete;

  private String path;

  private UsIjkVideoView usivvVideoPlayer;

  private View vCoverVideo;

  private ImageView ivImg;

  private RelativeLayout rlControlVideo;

  private ImageView ivFull;

  private ImageView ivPlayControl;

  private TextView tvStartControlVideo;

  private SeekBar sbControlVideo;

  private TextView tvEndControlVideo;

  private Activity activity;

  private boolean autoPlay;

  private boolean isUseFull;

  /**
   * Holds the player through a WeakReference, so queued messages do not keep the view alive.
   * Message 0x15, which equals the 21 used elsewhere in this class, re-posts itself one second
   * later and copies the current position into the seek bar and start label, so polling runs until
   * message 21 is removed.
   */
  public static class VideoHandler extends android.os.Handler {

    private final WeakReference<VideoPlayer> videoWeakRef;

    public VideoHandler(VideoPlayer player) {
      videoWeakRef = new WeakReference(player);
    }

    @Override public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      VideoPlayer player = videoWeakRef.get();
      // Once the view has been collected, nothing is re-posted and the loop ends.
      if (player == null) return;
      if (msg.what == 0x15) {
        sendEmptyMessageDelayed(0x15, 1000);
        player.sbControlVideo.setProgress((int) player.usivvVideoPlayer.getCurrentPosition());
        player.tvStartControlVideo.setText(player.refreshTime((int) player.usivvVideoPlayer.getCurrentPosition()));
      }
    }
  }

  public VideoHandler handler;

  public interface OnComplete {
    void onFinish();
  }

  public interface OnFullScreenClickListener {
    void onClick(boolean isFull);
  }

  public VideoPlayer(Context context) {
    super(context);
    this.context = context;
    initView(context);
  }

  public VideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView(context);
  }

  public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView(context);
  }

  public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    initView(context);
  }

  private void initView(Context context) {
    // The handler must exist before the listeners below use it to start or stop polling.
    handler = new VideoHandler(this);
    View v = LayoutInflater.from(context).inflate(R.layout.view_video_player, this);
    usivvVideoPlayer = v.findViewById(R.id.usivv_video_player);
    vCoverVideo = v.findViewById(R.id.v_cover_video);
    ivImg = v.findViewById(R.id.iv_control_img);
    rlControlVideo = v.findViewById(R.id.rl_control_video);
    ivFull = v.findViewById(R.id.iv_control_full);
    ivPlayControl = v.findViewById(R.id.iv_play_control);
    tvStartControlVideo = v.findViewById(R.id.tv_start_control_video);
    sbControlVideo = v.findViewById(R.id.sb_control_video);
    tvEndControlVideo = v.findViewById(R.id.tv_end_control_video);

    // Shows "00:00" before any video is prepared.
    tvStartControlVideo.setText(refreshTime(0));

    sbControlVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The handler's setProgress calls report fromUser as false, so
        // polling never triggers a seek.
        if (fromUser) usivvVideoPlayer.seekTo(seekBar.getProgress());
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops during a drag, so the handler does not pull the thumb back to the playback
        // position.
        handler.removeMessages(21);
      }

      // Polling resumes only when playing. A paused player just gets its label updated once for
      // the new position.
      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if (usivvVideoPlayer.isPlaying()) {
          handler.sendEmptyMessage(21);
        } else {
          tvStartControlVideo.setText(refreshTime((int) usivvVideoPlayer.getCurrentPosition()));
        }
      }
    });

    ivPlayControl.setOnClickListener(view -> start());

    // Tapping the cover area shows or hides the control bar.
    vCoverVideo.setOnClickListener(view -> {
      if (isControlVisiable()) {
        rlControlVideo.setVisibility(GONE);
      } else {
        rlControlVideo.setVisibility(VISIBLE);
      }
    });

    ivFull.setOnClickListener(view -> toggleFullScreen(view));

    usivvVideoPlayer.setOnCompletionListener(player -> onVideoComplete(player));

    usivvVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
      @Override public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
      }
    });

    usivvVideoPlayer.setOnDragListener(new OnDragListener() {
      @Override public boolean onDrag(View v, DragEvent event) {
        return false;
      }
    });
  }

  /**
   * Flips the full-screen flag and asks the activity for landscape or portrait. The activity is
   * set only by useFull(true, ac) and cleared by releaseVideo, so the full-screen button is shown
   * only by useFull(true, ...).
   */
  private void toggleFullScreen(View v) {
    isUseFull = !isUseFull;
    if (isUseFull) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    if (onFullScreenClickListener != null) onFullScreenClickListener.onClick(isUseFull);
  }

  public void onConfigurationChanged(int newConfig) {
  }

  /**
   * The seek bar's max is the duration in milliseconds, so its progress uses the same unit as
   * getCurrentPosition in the polling loop.
   */
  private void onVideoPrepared(IMediaPlayer player) {
    sbControlVideo.setMax((int) player.getDuration());
    tvEndControlVideo.setText(refreshTime((int) player.getDuration()));
    if (autoPlay) {
      start();
    }
  }

  /**
   * Stops polling at the end of playback. The seek bar and labels keep their last values.
   */
  private void onVideoComplete(IMediaPlayer player) {
    handler.removeMessages(21);
    if (onComplete != null) onComplete.onFinish();
  }

  /**
   * Converts milliseconds to a clock string, showing hours only when there is at least one. For
   * example, 3725000 gives s 3725, hour 1, min 2 and second 5, so "01:02:05", while 65000 gives
   * "01:05".
   */
  private String refreshTime(int time) {
    int s = time / 1000;
    int second = s % 60;
    int min = s / 60 % 60;
    int hour = s / 3600;
    if (hour > 0) {
      return String.format("%02d:%02d:%02d", hour, min, second);
    } else {
      return String.format("%02d:%02d", min, second);
    }
  }

  public boolean isControlVisiable() {
    return rlControlVideo.getVisibility() == VISIBLE;
  }

  public boolean isPlaying() {
    return usivvVideoPlayer.isPlaying();
  }

  /**
   * Polling is removed before release, so the handler does not query a released player. The
   * activity reference is also dropped.
   */
  public void releaseVideo() {
    handler.removeMessages(21);
    usivvVideoPlayer.release(true);
    activity = null;
  }

  public void setAutoPlay(boolean auto) {
    autoPlay = auto;
  }

  /**
   * Shows the cover image until start hides it. Both overloads load through Glide with placeholder
   * resource 0.
   */
  public void setCover(String url) {
    ivImg.setVisibility(VISIBLE);
    Glide.with(context).load(url).placeholder(0).into(ivImg);
  }

  public void setCover(int img) {
    ivImg.setVisibility(VISIBLE);
    Glide.with(context).load(img).placeholder(0).into(ivImg);
  }

  public void setOnComplete(OnComplete onComplete) {
    this.onComplete = onComplete;
  }

  public void setOnFullScreenClickListener(OnFullScreenClickListener onFullScreenClickListener) {
    this.onFullScreenClickListener = onFullScreenClickListener;
  }

  /**
   * The prepared callback is registered only here, so duration display and autoPlay apply only to
   * videos loaded through setPath.
   */
  public void setPath(String path) {
    this.path = path;
    usivvVideoPlayer.setVideoPath(path);
    usivvVideoPlayer.setOnPreparedListener(mp -> onVideoPrepared(mp));
  }

  /**
   * Toggles playback: a playing video is paused and polling stops, otherwise playback starts along
   * with polling. An empty or unset path makes this a no-op, and the cover is hidden on either
   * branch.
   */
  public void start() {
    if (TextUtils.isEmpty(path)) return;
    ivImg.setVisibility(GONE);
    if (usivvVideoPlayer.isPlaying()) {
      handler.removeMessages(21);
      usivvVideoPlayer.pause();
    } else {
      usivvVideoPlayer.start();
      handler.sendEmptyMessage(21);
    }
  }

  /**
   * useFull(true, ac) stores the activity used for orientation changes and shows the full-screen
   * button. useFull(false, ...) only hides the button and keeps any activity stored earlier.
   */
  public void useFull(boolean isFull, Activity ac) {
    if (isFull) {
      activity = ac;
      ivFull.setVisibility(VISIBLE);
    } else {
      ivFull.setVisibility(GONE);
    }
  }
}
