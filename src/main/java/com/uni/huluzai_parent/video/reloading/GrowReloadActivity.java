/*
 * Shows one video in a cover-style player with a poster image; both are fetched with the user's
 * token added as an authorization query parameter. Route extras fill videoUrl and imageUrl.
 * initView binds the toolbar and the player, and initData sets up playback from those two fields.
 * Tapping the title passes the same two URLs to the exam video screen, and any playing video is
 * released on pause.
 */
package com.uni.huluzai_parent.video.reloading;

import android.view.View;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.media.CoverVideoPlayer;
import com.uni.baselib.media.IjkMediaEngine;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.UserHelper;

@Route(path = "/parent/action/album/reloading/GrowReloadActivity")
public class GrowReloadActivity extends BaseActivity {

    @Autowired(name = "url")
    public String videoUrl;

    @Autowired(name = "img")
    public String imageUrl;

    private ToolBarView tbv;
    private CoverVideoPlayer cv;

    private void closeActivity(){
        finish();
    }

    private void openExamVideo(View view){
        ParentRouterHelper.toExamVideo(videoUrl,imageUrl);
    }


    @Override
    public void initBeforeView() {

    }

    @Override
    public void initData() {
        // The token follows a "?", so videoUrl is expected to carry no query string of its own.
        // The player starts in normal, non-fullscreen mode with the Ijk engine.
        cv.setUp(videoUrl+"?authorization="+ UserHelper.getInstance().getToken(),"", Jzvd.SCREEN_NORMAL, IjkMediaEngine.class);
        GlideUtils.setImg(this,imageUrl+"?authorization="+ UserHelper.getInstance().getToken(),cv.posterImageView);
    }

    @Override
    public void initView() {
        tbv = findViewById(R.id.tbv_grow_reload);
        cv = findViewById(R.id.video_grow_reload);
        tbv.setBackEvent(() -> closeActivity());
        tbv.titleTv.setOnClickListener(this::openExamVideo);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it consumed the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the videos here stops playback as soon as the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_reload;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
