/*
 * Video detail screen. It reads videoId and from off the launch intent, asks a VideoPresenter for
 * the video's info, and binds the player, date, duration, title and the download, share and
 * favourite handlers only once onVideoInfoGetSuccess arrives. Play and poster taps report a play
 * count and then start the player. A favourite tap disables its button until onCollectResult or
 * onHandleFailed re-enables it. Downloads run through BlueAriaLightUtils, whose callbacks create,
 * update and dismiss a DownloadDialog, and rotation tracking runs between onResume and onPause.
 */
package com.uni.huluzai_parent.video.base;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.media.CoverVideoPlayer;
import com.uni.baselib.media.IjkMediaEngine;
import com.uni.baselib.media.ScreenRotateUtils;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.aria.BlueAriaLightUtils;
import com.uni.baselib.utils.aria.BlueDownListener;
import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.folder.Folders;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

import java.util.Map;

/**
 * 基类视频详情页面
 */
@Route(path = "/parent/video/base/VideoBaseActivity")
public class VideoBaseActivity extends BaseActivity implements IVideoContract.IVideoView {
    private ToolBarView tbv;
    private CoverVideoPlayer videoVideo;
    private ImageView ivPlay;
    private ImageView ivVideoCollect;
    private TextView tvVideoDate;
    private TextView tvVideoTime;
    private RelativeLayout rlDownload;
    private RelativeLayout rlShare;
    private RelativeLayout rlCollect;
    private TextView tvCollect;
    private TextView tvVideoTitle;

    /**
     * Null until the first onDownloadStart; the other download callbacks check for null so they do
     * nothing before then.
     */
    private DownloadDialog downloadDialog;
    /**
     * Filled from the intent extra of the same name and sent as the video id on every presenter
     * call.
     */
    @Autowired(name = "videoId")
    public String videoId;
    /**
     * Null until onVideoInfoGetSuccess; onDownloadClick returns early while it is null.
     */
    public VideoInfoBean videoInfo;
    /**
     * Forwarded unchanged to doGetVideoInfo; it stays 0 when the intent has no such extra.
     */
    @Autowired(name = "from")
    public int from;

    private VideoPresenter presenter;
    /**
     * Local favourite state: set from collectStatus when the info arrives, then flipped on each
     * onCollectResult rather than read again from the server.
     */
    private boolean isCollect;

    /**
     * Method references kept in fields; they are attached to their buttons only in
     * onVideoInfoGetSuccess.
     */
    public View.OnClickListener collectClickListener = this::onCollectClick;
    public View.OnClickListener shareClickListener = this::onShareClick;
    public View.OnClickListener downloadClickListener = this::onDownloadClick;

    /**
     * 增加播放数
     */
    private void addCount() {
        // The child id becomes a String by concatenation, so an id of 12 is sent as "12". Each
        // play or poster tap calls this, so a replay is counted again.
        presenter.doAddCount(ChildUtils.getCurChildId() + "", videoId);
    }

    /**
     * 下载视频
     */
    private void doDownload() {
        // The callbacks drive the progress dialog: start creates and shows it at 0, running
        // updates it, and cancel, failure or completion dismiss it.
        BlueAriaLightUtils ariaLightUtils = new BlueAriaLightUtils(new BlueDownListener() {
            @Override
            public void onDownloadRunning(long progress) {
                if (downloadDialog != null) {
                    // The progress is cast to int for the dialog, whose bar has a maximum of 100.
                    downloadDialog.setProgress((int) progress);
                }
            }

            @Override
            public void onDownloadCancel() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
            }

            @Override
            public void onDownloadFailed() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                showToast("下载失败");
            }

            @Override
            public void onDownloadStart(long fileSize) {
                // Each download makes a fresh dialog and replaces the reference; setProgress(0)
                // resets the bar and label before the first update.
                downloadDialog = new DownloadDialog(VideoBaseActivity.this);
                downloadDialog.show();
                downloadDialog.setProgress(0);
            }

            @Override
            public void onDownloadComplete(String path) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                showToast("下载完成");
                FileUtils.RefreshMedia(path);
            }
        });
        // The token goes on as a query parameter so the request carries it. The file name is the
        // current time in milliseconds with an mp4 extension, so repeated downloads of one video
        // get distinct names.
        ariaLightUtils.start(videoInfo.getVideoUrl() + "?authorization=" + UserHelper.getInstance().getToken(),
                Folders.getFolder("/葫芦仔视频/"),
                System.currentTimeMillis() + "",
                "mp4",
                this);
    }

    /**
     * 返回上一页
     */
    private void goBack() {
        finish();
    }

    /**
     * 处理收藏点击事件
     *
     * @param v v
     */
    private void onCollectClick(View v) {
        // Passes the current favourite state along with the ids. The button stays disabled until a
        // result or failure callback re-enables it, which blocks a second tap while a request is
        // pending.
        presenter.deCollect(ChildUtils.getCurChildId() + "", videoId, isCollect);
        rlCollect.setEnabled(false);
    }

    /**
     * 分享点击事件
     *
     * @param v v
     */
    private void onShareClick(View v) {
        // isWxInstalled is asked again in each branch. INSTALL shares a web page, the other two
        // states each show a one-button dialog with a message, and any other value does nothing.
        if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.INSTALL) {
            // The share page address carries the video id from the bean, the current time in
            // milliseconds and type 1.
            String url = "https://center.app.example/H5/share2.html?videoId=" + videoInfo.getVideoId() + "&shareTime=" + System.currentTimeMillis() + "&type=1";
            LoggerUtils.d(url);
            ShareSdk.getInstance().sendWebPageObject(url, "葫芦仔App视频分享", "宝宝的精彩瞬间，快来看看吧!",
                    BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), 0);
        } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.NOT_INSTALL) {
            DialogSingle dialogSingle = new DialogSingle(this);
            dialogSingle.setContent("微信未安装");
            dialogSingle.show();
        } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.SHARE_CLOSE) {
            DialogSingle dialogSingle = new DialogSingle(this);
            dialogSingle.setContent("微信分享关闭状态");
            dialogSingle.show();
        }
    }

    /**
     * 下载点击事件
     *
     * @param v v
     */
    private void onDownloadClick(View v) {
        // There is nothing to download until the info request has succeeded.
        if (videoInfo == null) {
            return;
        }
        doDownload();
    }

    /**
     * 视频播放事件
     *
     * @param v v
     */
    private void onPlayClick(View v) {
        // Counts the play first, then presses the player's own start button so its normal start
        // path runs, and hides the overlay play icon.
        addCount();
        videoVideo.startButton.performClick();
        ivPlay.setVisibility(View.GONE);

    }

    /**
     * 点击封面事件
     *
     * @param v v
     */
    private void onPosterClick(View v) {
        addCount();
        videoVideo.startButton.performClick();
        // Hides the cover so the playing video is visible.
        videoVideo.posterImageView.setVisibility(View.GONE);
    }

    /**
     * 展示播放按钮
     */
    private void showPlayButton() {
        // Completion callback: brings the overlay play icon back, so the next tap goes through
        // onPlayClick and counts another play.
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        // The presenter must exist before initData uses it and before getPresenter is asked for
        // it.
        presenter = new VideoPresenter();
    }

    @Override
    public void initData() {
        // Both ids are sent as Strings; a successful reply arrives in onVideoInfoGetSuccess.
        presenter.doGetVideoInfo(ChildUtils.getCurChildId() + "", videoId, from);
    }

    @Override
    public void initView() {
        SPUtils.getInstance("JZVD_PROGRESS").clear();
        tbv = findViewById(R.id.tbv_base_video);
        videoVideo = findViewById(R.id.video_video);
        ivPlay = findViewById(R.id.iv_video_play);
        ivVideoCollect = findViewById(R.id.iv_video_collect);
        tvVideoDate = findViewById(R.id.tv_video_date);
        tvVideoTime = findViewById(R.id.tv_video_time);
        rlDownload = findViewById(R.id.rl_video_download);
        rlShare = findViewById(R.id.rl_video_share);
        rlCollect = findViewById(R.id.rl_video_collect);
        tvCollect = findViewById(R.id.tv_video_collect);
        tvVideoTitle = findViewById(R.id.tv_video_title);
        tbv.setBackEvent(this::goBack);
        // The player height is set to 16:9 of the screen width, with the integer division done
        // first. A width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603, just under the exact
        // 607.5.
        int width = ScreenInfoUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) videoVideo.getLayoutParams();
        vlp.height = width / 16 * 9;
        videoVideo.setLayoutParams(vlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_base;
    }

    @Override
    public void onBackPressed() {
        try {
            // Lets the player handle back first, for example to leave full screen; if it consumed
            // the press, the activity stays open. Exceptions from the player are swallowed so that
            // back still reaches the default handling.
            if (Jzvd.backPress()) {
                return;
            }
        } catch (Exception ignore) {
        }
        super.onBackPressed();

    }

    @Override
    public void onVideoInfoGetSuccess(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
        // collectStatus must not be null; only the exact string "1" means favourited.
        isCollect = videoInfo.getCollectStatus().equals("1");
        // The cover and the stream address both get the token as a query parameter. setUp receives
        // an empty title, index 0 and the IJK engine class.
        GlideUtils.setImg(this, videoInfo.getVideoImg() + "?authorization=" + UserHelper.getInstance().getToken(), videoVideo.posterImageView);
        videoVideo.setUp(videoInfo.getVideoUrl() + "?authorization=" + UserHelper.getInstance().getToken(),
                "",
                0,
                IjkMediaEngine.class);
        // Registers the player with the rotation helper that onResume starts and onPause stops.
        ScreenRotateUtils.getInstance(this).setVd(videoVideo);

        //日期
        Map<String, String> dateMap = DateUtils.splitTimeByPattern(videoInfo.getCreateTime(), "yyyy-MM-dd hh:mm:ss");
        // Only the year, month and day entries of the split time make up the date label.
        tvVideoDate.setText(dateMap.get("year") + "年" + dateMap.get("month") + "月" + dateMap.get("day") + "日");
        //时长
        if (videoInfo.getVideoDuration() == null) {
            // A missing duration is written back into the bean as 0 so the formatter gets a
            // number.
            videoInfo.setVideoDuration(0);
        }
        tvVideoTime.setText(DateUtils.changeSecond2Time2(videoInfo.getVideoDuration(), 2));
        ivVideoCollect.setImageResource(isCollect ? R.mipmap.video_collect_true : R.mipmap.video_collect);
        tvCollect.setText(isCollect ? "取消收藏" : "收藏");

        tvVideoTitle.setText(videoInfo.getVideoTitle());

        // The handlers are attached here, after the info has loaded, so download, share and
        // favourite act on a filled videoInfo.
        rlDownload.setOnClickListener(downloadClickListener);
        rlShare.setOnClickListener(shareClickListener);
        rlCollect.setOnClickListener(collectClickListener);
        ivPlay.setOnClickListener(this::onPlayClick);
        videoVideo.posterImageView.setOnClickListener(this::onPosterClick);
        videoVideo.setCompletion(this::showPlayButton);
        videoVideo.setFullScreen(() -> {
            // Entering full screen turns off the rotation helper's sensor flag.
            ScreenRotateUtils.isOpenSensor = false;
        });
    }

    @Override
    public void onCollectResult(String msg) {
        // Re-enables the button first. The state is then flipped locally, on the assumption that
        // the request did the opposite of the previous isCollect.
        rlCollect.setEnabled(true);
        isCollect = !isCollect;
        ivVideoCollect.setImageResource(isCollect ? com.uni.huluzai_parent.R.mipmap.video_collect_true : com.uni.huluzai_parent.R.mipmap.video_collect);
        tvCollect.setText(isCollect ? "取消收藏" : "收藏");
        showToast(isCollect ? "收藏成功" : "取消收藏成功");
    }

    @Override
    public void onHandleFailed(String msg, int code) {
        // Any failed request also re-enables the favourite button so it cannot stay disabled; the
        // base handling then runs.
        rlCollect.setEnabled(true);
        super.onHandleFailed(msg, code);
    }

    @Override
    public void onCountNumAdd() {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the rotation helper's orientation listener so it keeps no callback once the screen
        // is gone.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player and the rotation sensor while paused. onResume restarts only the
        // sensor, so playback has to be started again by a tap.
        Jzvd.releaseAllVideos();
        ScreenRotateUtils.getInstance(this).stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenRotateUtils.getInstance(this).start(this);
    }

}
