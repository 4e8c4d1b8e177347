/*
 * Shows one video with its poster, date, length, title and actions to play, favourite, download
 * and share, plus a renewal banner for paying accounts. Start-up runs initBeforeView (creates the
 * presenter), initView (binds views) and initData (requests the video info and may show the lock
 * text or banner). Most click listeners are attached only in onVideoInfoGetSuccess, so those
 * buttons do nothing until the info arrives, and that method ends by auto-starting playback. The
 * isCollect flag is shared between the info result, the favourite request and onCollectResult,
 * which flips it.
 */
package com.uni.huluzai_parent.video.basev2;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.uni.baselib.media.IjkMediaEngine;
import com.uni.baselib.media.ScreenRotateUtils;
import com.uni.baselib.media.base.BaseCoverVideoPlayer;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.RSAUtils;
import com.uni.baselib.utils.aria.BlueAriaLightUtils;
import com.uni.baselib.utils.aria.BlueDownListener;
import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.file.FileUtils;
import com.uni.baselib.utils.folder.Folders;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.video.base.DownloadDialog;
import com.uni.huluzai_parent.video.base.IVideoContract;
import com.uni.huluzai_parent.video.base.VideoInfoBean;
import com.uni.huluzai_parent.video.base.VideoPresenter;

import java.util.Map;

/**
 * 视频播放界面
 */
@Route(path = "/parent/video/VideoV2Activity")
public class VideoBaseV2Activity extends BaseActivity implements IVideoContract.IVideoView {
    private ToolBarView tbv;
    private VideoPresenter presenter;
    private BaseCoverVideoPlayer videoVideo;
    //封面播放按钮
    private ImageView ivPlay;
    //收藏按钮
    private ImageView ivVideoCollect;
    //下载按钮
    private ImageView ivVideoDownload;
    //分享按钮
    private ImageView ivVideoShare;
    //标题
    private TextView tvVideoTitle;
    //发布时间
    private TextView tvVideoDate;
    /**
     * Shows the text about who generated the video; made visible only for segment-pay children
     * viewing category "1".
     */
    private TextView tvVideoLockUser;
    //视频时长
    private TextView tvVideoTime;
    /**
     * Renewal banner container; judgeVip makes it visible and onNotifyCloseClick hides it.
     */
    private RelativeLayout rlVideoNotify;
    private TextView tvVideoNotifyContent;
    private TextView tvVideoNotifyRenew;
    private ImageView ivVideoNotifyClose;
    /**
     * Background layer of the banner, given a rounded white drawable at 0.2 alpha.
     */
    private View vVideoNotify;
    //所有视频信息
    public VideoInfoBean videoInfo;
    /**
     * Created fresh in each onDownloadStart and stays null until the first download begins, which
     * is why the other download callbacks null-check it.
     */
    private DownloadDialog downloadDialog;
    //收藏状态
    private boolean isCollect;
    @Autowired(name = "videoId")
    public String videoId;
    /**
     * Passed straight to the presenter, where 0 selects the collect source and anything else the
     * feed source.
     */
    @Autowired(name = "from")
    public int from;
    @Autowired(name = "category")
    public String category;

    /**
     * 点击封面播放
     *
     * @param view
     */
    private void onPosterClick(View view) {
        // Counts the view before starting, the same as onPlayClick, so both entry points record a
        // play.
        addCount();
        videoVideo.startButton.performClick();
        videoVideo.posterImageView.setVisibility(View.GONE);
    }

    /**
     * 显示播放按钮
     */
    private void showPlayButton() {
        ivPlay.setVisibility(View.VISIBLE);
    }

    private void addCount() {
        // The child id is turned into text by string concatenation, because the presenter takes
        // string ids.
        presenter.doAddCount(ChildUtils.getCurChildId() + "", videoId);
    }

    /**
     * 下载视频到本地，并以弹窗显示进度
     */
    private void doDownload() {
        BlueAriaLightUtils ariaLightUtils = new BlueAriaLightUtils(new BlueDownListener() {
            @Override
            public void onDownloadStart(long max) {
                // The dialog is built on start, so callbacks that fire before any start find it
                // null and skip it.
                downloadDialog = new DownloadDialog(VideoBaseV2Activity.this);
                downloadDialog.show();
                downloadDialog.setProgress(0);
            }

            @Override
            public void onDownloadRunning(long p) {
                if (downloadDialog != null) {
                    // Progress arrives as a long and is narrowed to int for the dialog.
                    downloadDialog.setProgress((int) p);
                }

            }

            @Override
            public void onDownloadComplete(String path) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                showToast("下载完成");
                // Rescans the saved file so the media store can see it.
                FileUtils.RefreshMedia(path);
            }

            @Override
            public void onDownloadFailed() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                showToast("下载失败");
            }

            @Override
            public void onDownloadCancel() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }

            }
        });
        // The token is appended as an "authorization" query parameter; the file is named after the
        // current epoch milliseconds with extension mp4, e.g. 1700000000000.mp4, so repeated
        // downloads do not collide.
        ariaLightUtils.start(videoInfo.getVideoUrl() + "?authorization=" + UserHelper.getInstance().getToken(), Folders.getFolder("/成长树视频/"), System.currentTimeMillis() + "", "mp4", this);
    }

    private void judgeVip() {
        // Attached before any early return, so the close button works in every case this method
        // reaches.
        ivVideoNotifyClose.setOnClickListener(this::onNotifyCloseClick);
        // Accounts that are not online-pay get no banner at all.
        if (!ChildUtils.getCurChild().isOnlinePay()) {
            return;
        }
        vVideoNotify.setBackground(new PackageDrawable().setConer(5).setColor(Color.WHITE).lock(this).Package());
        vVideoNotify.setAlpha(0.2f);
        tvVideoNotifyRenew.setBackground(new PackageDrawable().setConer(12).setColor(Color.WHITE).lock(this).Package());
        // Nothing is shown when isT() is true; otherwise the banner is skipped once
        // hasShowHNotify() reports true.
        if (!ChildUtils.getCurChild().isT()) {
            if (UserHelper.getInstance().hasShowHNotify()) {
                return;
            }
            tvVideoNotifyContent.requestFocus();
            if (ChildUtils.getCurChild().isMonitor()) {
                // Days left on the monitor plan: a negative value shows nothing, 0 shows the
                // due-today text, and e.g. 3 shows the countdown with 3 in it.
                int diff = ChildUtils.getCurChild().getMLastTime();
                if (diff < 0) {
                    return;
                } else {
                    rlVideoNotify.setVisibility(View.VISIBLE);
                    if (diff == 0) {
                        tvVideoNotifyContent.setText("权益服务将于今天到期");
                    } else {
                        tvVideoNotifyContent.setText("至尊权益服务还有" + diff + "天到期");
                    }
                    tvVideoNotifyRenew.setText("续费");
                    tvVideoNotifyRenew.setOnClickListener((v) -> {
                        ParentRouterHelper.toVipDetail("supper-renew");
                    });
                }
            } else if (ChildUtils.getCurChild().isHighlight()) {
                // The highlight plan uses the same day rule with getHLastTime().
                int diff = ChildUtils.getCurChild().getHLastTime();
                if (diff < 0) {
                    return;
                } else {
                    rlVideoNotify.setVisibility(View.VISIBLE);
                    if (diff == 0) {
                        tvVideoNotifyContent.setText("权益服务将于今天到期");
                    } else {
                        tvVideoNotifyContent.setText("高光权益服务还有" + diff + "天到期");
                    }
                    tvVideoNotifyRenew.setText("续费");
                    tvVideoNotifyRenew.setOnClickListener((v) -> {
                        // The renew target depends on whether the school monitor VIP flag equals
                        // 1.
                        if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                            ParentRouterHelper.toVipDetail("highlight-renew");
                        } else {
                            ParentRouterHelper.toVipDetail("no-super-renew");
                        }
                    });
                }
            } else {
                // Neither plan applies, so the banner reports expiry and offers payment instead of
                // renewal.
                rlVideoNotify.setVisibility(View.VISIBLE);
                tvVideoNotifyContent.setText("权益服务已过期，将不再为您推送新的视频");
                tvVideoNotifyRenew.setText("续费");
                tvVideoNotifyRenew.setOnClickListener((v) -> {
                    if (ChildUtils.getCurChild().getSchoolMonitorVip() == 1) {
                        ParentRouterHelper.toVipDetail("not-member-pager");
                    } else {
                        ParentRouterHelper.toVipDetail("no-super-pay");
                    }
                });
            }
        }
    }

    /**
     * 完成当前界面
     */
    private void finishActivity() {
        finish();
    }

    /**
     * 关闭提醒
     *
     * @param view
     */
    private void onNotifyCloseClick(View view) {
        rlVideoNotify.setVisibility(View.GONE);
        // Records the dismissal through UserHelper in addition to hiding the banner.
        UserHelper.getInstance().setHDay();
    }

    /**
     * 点击分享
     *
     * @param view
     */
    private void onShareClick(View view) {
        // The install state is queried again in each branch; if it matches none of the three
        // constants, the tap does nothing.
        if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.INSTALL) {
            // Both the video id and the current timestamp are RSA-encrypted before being placed in
            // the share link.
            String shareWebUrl = "https://center.example/H5/share2.html?videoId=" + RSAUtils.doRsaEncrypt(videoInfo.getVideoId() + "") + "&shareTime=" + RSAUtils.doRsaEncrypt(System.currentTimeMillis() + "") + "&type=1";
            LoggerUtils.d(shareWebUrl);
            ShareSdk.getInstance().sendWebPageObject(shareWebUrl,
                    "成长树App视频分享", "宝宝的精彩瞬间，快来看看吧!"
                    , BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), 0);
        } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.NOT_INSTALL) {
            DialogSingle dialog = new DialogSingle(this);
            dialog.setContent("微信未安装");
            dialog.show();
        } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.SHARE_CLOSE) {
            DialogSingle dialog = new DialogSingle(this);
            dialog.setContent("微信分享关闭状态");
            dialog.show();
        }


    }

    /**
     * 下载视频
     *
     * @param view
     */
    private void onDownloadClick(View view) {
        // Guards against tapping before the info result has set videoInfo, since doDownload reads
        // its URL.
        if (videoInfo == null) {
            return;
        }
        doDownload();
    }

    /**
     * 收藏视频
     *
     * @param view
     */
    private void onCollectClick(View view) {
        // The button is disabled until the answer (onCollectResult or onHandleFailed) re-enables
        // it, so repeated taps cannot queue duplicate requests.
        presenter.deCollect(ChildUtils.getCurChildId() + "", videoId, isCollect);
        ivVideoCollect.setEnabled(false);
    }

    /**
     * 播放视频
     *
     * @param view
     */
    private void onPlayClick(View view) {
        // Besides counting and starting the player, hides the overlay play button; showPlayButton
        // makes it visible again on completion.
        addCount();
        videoVideo.startButton.performClick();
        ivPlay.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_v2;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        // Created before the views are bound so that getPresenter and initData find it ready.
        presenter = new VideoPresenter();
    }

    @Override
    public void initData() {
        // The info request is sent before the category check, so it goes out even when category is
        // empty.
        presenter.doGetVideoInfo(ChildUtils.getCurChildId() + "", videoId, from);
        if (TextUtils.isEmpty(category)) {
            return;
        } else {
            // Only category "1" is handled: segment-pay children see the lock text, other children
            // go through judgeVip.
            if (category.equals("1")) {
                if (ChildUtils.getCurChild().isSegmentPay()) {
                    tvVideoLockUser.setVisibility(View.VISIBLE);
                } else {
                    judgeVip();
                }
            }
        }
    }

    @Override
    public void initView() {
        // Every entry in the preference store named JZVD_PROGRESS is cleared before the player
        // view is bound.
        SPUtils.getInstance("JZVD_PROGRESS").clear();
        tbv = findViewById(R.id.tbv_base_video);
        videoVideo = findViewById(R.id.video_video);
        ivPlay = findViewById(R.id.iv_video_play);
        ivVideoCollect = findViewById(R.id.iv_video_collect);
        ivVideoShare = findViewById(R.id.iv_video_share);
        ivVideoDownload = findViewById(R.id.iv_video_save);
        tvVideoDate = findViewById(R.id.tv_video_date);
        tvVideoLockUser = findViewById(R.id.tv_video_user_lock);
        tvVideoTime = findViewById(R.id.tv_video_time);
        rlVideoNotify = findViewById(R.id.rl_video_notify);
        tvVideoNotifyContent = findViewById(R.id.tv_video_notify_content);
        tvVideoNotifyRenew = findViewById(R.id.tv_video_notify_renew);
        ivVideoNotifyClose = findViewById(R.id.iv_video_notify_close);
        vVideoNotify = findViewById(R.id.v_video_notify);
        tbv.setWhiteStatusIcon();
        tvVideoTitle = findViewById(R.id.tv_video_title);
        // The toolbar back action finishes the screen directly instead of going through
        // onBackPressed, so the player is not asked first.
        tbv.setBackEvent(this::finishActivity);
    }

    @Override
    public void onCountNumAdd() {

    }

    @Override
    public void onBackPressed() {
        try {
            // When the player library handles the back press itself and returns true, the activity
            // stays open.
            if (Jzvd.backPress()) {

                return;
            }
        } catch (Exception e) {

        }
        super.onBackPressed();
    }

    @Override
    public void onCollectResult(String url) {
        ivVideoCollect.setEnabled(true);
        // Flips isCollect inline and then picks the icon, e.g. false becomes true and the filled
        // icon is shown; the toast reads the new value.
        ivVideoCollect.setImageResource((isCollect = !isCollect) ? R.mipmap.video_collect_true : R.mipmap.video_collect);
        showToast(isCollect ? "收藏成功" : "取消收藏成功");

    }

    @Override
    public void onHandleFailed(String msg, int code) {
        // Re-enables the favourite button for every failure, including failures of the info
        // request.
        ivVideoCollect.setEnabled(true);
        super.onHandleFailed(msg, code);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the orientation listener on the application-context instance so that it no longer
        // points at this destroyed screen.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, and the rotation sensor is
        // stopped in step with onResume's start.
        Jzvd.releaseAllVideos();
        ScreenRotateUtils.getInstance(this).stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenRotateUtils.getInstance(this).start(this);
    }

    @Override
    public void onVideoInfoGetSuccess(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
        // Only the string "1" counts as favourited; any other status leaves the flag false.
        isCollect = videoInfo.getCollectStatus().equals("1");
        GlideUtils.setImg(this, videoInfo.getVideoImg() + "?authorization=" + UserHelper.getInstance().getToken(), videoVideo.posterImageView);
        // Both the poster and the stream URL carry the user token as an "authorization" query
        // parameter.
        videoVideo.setUp(videoInfo.getVideoUrl() + "?authorization=" + UserHelper.getInstance().getToken(), "", 0, IjkMediaEngine.class);
        ScreenRotateUtils.getInstance(this).setVd(videoVideo);
        // The creation time is split into parts and shown as year, month and day only.
        Map<String, String> time = DateUtils.splitTimeByPattern(videoInfo.getCreateTime(), "yyyy-MM-dd hh:mm:ss");
        tvVideoDate.setText(time.get("year") + "年" + time.get("month") + "月" + time.get("day") + "日");
        // A missing duration is stored as 0 so the formatter receives a number.
        if (videoInfo.getVideoDuration() == null) {
            videoInfo.setVideoDuration(0);
        }
        tvVideoTime.setText(DateUtils.changeSecond2Time2(videoInfo.getVideoDuration(), 2));
        ivVideoCollect.setImageResource(isCollect ? R.mipmap.video_collect_true : R.mipmap.video_collect);
        tvVideoTitle.setText(videoInfo.getTagName());
        // Fields assigned here rather than in initView, so these buttons only respond after the
        // info has loaded.
        ivVideoDownload.setOnClickListener(downloadClickListener);
        ivVideoShare.setOnClickListener(shareClickListener);
        ivVideoCollect.setOnClickListener(collectClickListener);
        ivPlay.setOnClickListener(this::onPlayClick);
        videoVideo.posterImageView.setOnClickListener(this::onPosterClick);
        videoVideo.setCompletion(this::showPlayButton);
        videoVideo.setFullScreen(() -> {
                    //手动进入全屏时关闭自动旋转
                    ScreenRotateUtils.isOpenSensor = false;
                }
        );

        if (ChildUtils.getCurChild().isSegmentPay() && "1".equals(category)) {
            tvVideoLockUser.setVisibility(View.VISIBLE);
            tvVideoLockUser.setText(String.format("该视频由%s生成", videoInfo.getUnlockUser()));
        }
        // Auto-starts playback through onPlayClick, which also records a view count.
        ivPlay.performClick();

    }

    /**
     * Method references are bound when the activity instance is constructed, so they exist before
     * onVideoInfoGetSuccess assigns them.
     */
    public View.OnClickListener collectClickListener = this::onCollectClick;
    public View.OnClickListener shareClickListener = this::onShareClick;
    public View.OnClickListener downloadClickListener = this::onDownloadClick;
}
