/*
 * Shows one growth-album video with a title, share and collect buttons, and an exam entry.
 * initView binds the views, and initData asks VideoGrowthPresenter for the video info.
 * onVideoInfoGetSuccess fills the player, poster, title and collect state, and only then attaches
 * the share and collect listeners. A collect click disables its button until the presenter answers
 * through onCollectResult or onHandleFailed. ScreenRotateUtils is started on resume and stopped on
 * pause, and its orientation listener is cleared on destroy.
 */
package com.uni.huluzai_parent.video.growth;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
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
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.utils.umeng.UmengEvent;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.video.base.VideoInfoBean;

/**
 * 成长详情
 */
@Route(path = "/parent/video/growth/VideoGrowthActivity")
public class VideoGrowthActivity extends BaseActivity implements IVideoGrowthContract.IVideoView {

    /**
     * 视频id
     */
    @Autowired(name = "videoId")
    public String videoId;
    /**
     * 考试链接
     */
    @Autowired(name = "toExamUrl")
    public String toExamUrl;
    /**
     * 考试图片
     */
    @Autowired(name = "toExamImg")
    public String toExamImg;

    /**
     * 成长日记标题所需
     */
    @Autowired(name = "growName")
    public String growName;

    private ToolBarView tbv;
    private CoverVideoPlayer videoVideo;
    private TextView tvVideoTitle;
    private TextView tvVideoShare;
    private TextView tvVideoCollect;
    /**
     * 考试题目入口
     */
    private TextView tvToExam;

    /**
     * Set only by onVideoInfoGetSuccess. The share handler reads it, and that handler is attached
     * in the same method, so it is never read before it is filled.
     */
    public VideoInfoBean videoInfo;

    /**
     * True when the video is collected. It is loaded from the server's collect status, then
     * flipped locally after each collect request.
     */
    private boolean isCollect;
    private boolean isShow =false;
    private VideoGrowthPresenter presenter;

    /**
     * 点击考试题目
     * @param view
     */
    private void onToExamClick(View view) {
        // Passes along the exam url and image received as extras. The route leads to the screen
        // that plays them.
        ParentRouterHelper.toExamVideo(toExamUrl,toExamImg);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * 收藏点击
     *
     * @param view
     */
    private void onCollectClick(View view) {
        UmengEvent.getInstance().doPoint("growthAlbumCollection");
        // The current child id becomes a String by concatenation. The current isCollect tells the
        // presenter whether to collect or cancel.
        presenter.deCollect("" + ChildUtils.getCurChildId(),videoId,isCollect);
        // Disabling the button blocks duplicate requests while one is pending. onCollectResult or
        // onHandleFailed enables it again.
        tvVideoCollect.setEnabled(false);
    }

    private void onShareClick(View view) {
        UmengEvent.getInstance().doPoint("growthAlbumShare");
        // isWxInstalled is checked up to three times. Each result shows either the share page or a
        // dialog, and a value matching none of the three does nothing.
        if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.INSTALL) {
            // The share link carries the video id, the current time in milliseconds and type 1,
            // but not the user token.
            String shareUrl = "https://share.example/H5/share2.html?videoId=" + videoInfo.getVideoId()
                    + "&shareTime=" + System.currentTimeMillis() + "&type=1";
            // 日志中不输出token
            LoggerUtils.d(shareUrl);
            ShareSdk.getInstance().sendWebPageObject(shareUrl, "示例App视频分享", "宝宝的精彩瞬间，快来看看吧!", BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), 0);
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

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        // Creating the presenter here gives initData a presenter to call, and getPresenter returns
        // this same instance.
        presenter = new VideoGrowthPresenter();
    }

    @Override
    public void initData() {
        // The flag argument is fixed at "0". videoId stays null if the route gave no such extra.
        presenter.doGetVideoInfo("" + ChildUtils.getCurChildId(), videoId,"0");
    }

    @Override
    public void initView() {
        //清除所有播放进度
        SPUtils.getInstance("JZVD_PROGRESS").clear();
        tbv = ((ToolBarView) findViewById(R.id.tbv_video_growth));
        videoVideo = ((CoverVideoPlayer) findViewById(R.id.video_video));
        tvVideoTitle = ((TextView) findViewById(R.id.tv_video_title));
        tvVideoShare = ((TextView) findViewById(R.id.tv_video_share));
        tvVideoCollect = ((TextView) findViewById(R.id.tv_video_collect));
        tvToExam = ((TextView) findViewById(R.id.tv_video_grow_toexam));
        tvToExam.setBackground(new PackageDrawable().setConer(50, 50, 0, 0).setColor(Color.parseColor("#FFDF98")).lock(this).Package());
        tvToExam.setOnClickListener(this::onToExamClick);


        tbv.setBackEvent(this::closeActivity);
    }

    /**
     * 屏幕旋转所需
     */
    @Override
    public void onBackPressed() {
        try {
            if (Jzvd.backPress()) {
                return;
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    /**
     * Field initializers run at construction, so this listener exists before onVideoInfoGetSuccess
     * attaches it.
     */
    public View.OnClickListener collectClickListener = this::onCollectClick;
    @Override
    public void onCollectResult(String prompt) {

        // The prompt argument is unused. The view flips its own state instead of reading the
        // server's answer.
        tvVideoCollect.setEnabled(true);

        // For example, a collected video (true) becomes false, which shows the "收藏" label, the
        // uncollect icon and a cancel-success toast.
        isCollect = !isCollect;

        Drawable drawable = getResources().getDrawable(isCollect ? R.mipmap.growth_collect : R.mipmap.growth_uncollect);

        tvVideoCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvVideoCollect.setText(isCollect ? "取消收藏" : "收藏");
        showToast(isCollect ? "收藏成功" : "取消收藏成功");
    }

    @Override
    public void onHandleFailed(String msg, int code) {
        // Enables the collect button again after a failed request, then falls back to the base
        // error handling.
        tvVideoCollect.setEnabled(true);
        super.onHandleFailed(msg, code);
    }

    @Override
    public void onCountNumAdd() {

    }

    public View.OnClickListener shareClickListener = this::onShareClick;


    /***
     * 屏幕旋转所需
     * @param configuration
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared on the instance obtained with the application context, while
        // onResume and onPause use this activity.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        // stop here and start in onResume keep rotation tracking active only while the screen is
        // in front.
        ScreenRotateUtils.getInstance(this).stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenRotateUtils.getInstance(this).start(this);
    }

    @Override
    public void onVideoInfoGetSuccess(VideoInfoBean bean) {
        videoInfo = bean;
        // Only the exact string "1" counts as collected. "0" or any other value shows the
        // uncollected state.
        isCollect = bean.getCollectStatus().equals("1");
        // The token is added with "?". For example, an image "p.jpg" with token "t" becomes
        // "p.jpg?authorization=t", and the video URL is built the same way.
        GlideUtils.setImg(this, bean.getVideoImg()+"?authorization="+UserHelper.getInstance().getToken(), videoVideo.posterImageView);
        videoVideo.setUp(bean.getVideoUrl() + "?authorization=" + UserHelper.getInstance().getToken(), "", Jzvd.SCREEN_NORMAL, IjkMediaEngine.class);
        // Hands the player to the rotation helper so that orientation changes can act on it.
        ScreenRotateUtils.getInstance(this).setVd(videoVideo);
        // A non-empty growName gives a title such as "X的成长相册". Otherwise the server's video title
        // is shown.
        if (!TextUtils.isEmpty(growName)){
            tvVideoTitle.setText(growName + "的成长相册");
        }else {
            tvVideoTitle.setText(bean.getVideoTitle());
        }
        tvVideoCollect.setText(isCollect ? "取消收藏" : "收藏");
        Drawable drawable = getResources().getDrawable(isCollect ? R.mipmap.growth_collect : R.mipmap.growth_uncollect);
        tvVideoCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Both listeners are attached only once the info has arrived, so a click never sees a null
        // videoInfo.
        tvVideoShare.setOnClickListener(shareClickListener);
        tvVideoCollect.setOnClickListener(collectClickListener);

        /**
         * 首页进入视频成长，点击图片成功播放
         */
        videoVideo.posterImageView.setOnClickListener(this::onPosterClick);
        // The callback sets the static ScreenRotateUtils.isOpenSensor to false.
        videoVideo.setFullScreen(() -> ScreenRotateUtils.isOpenSensor = false);
    }

    /**
     * 点击时播放，消失封面
     * @param view
     */
    private void onPosterClick(View view) {
        // Clicking the start button begins playback as a tap on it would. Hiding the poster then
        // uncovers the video.
        videoVideo.startButton.performClick();
        videoVideo.posterImageView.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_growth;
    }


}
