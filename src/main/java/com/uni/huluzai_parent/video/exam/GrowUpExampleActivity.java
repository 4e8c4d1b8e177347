/*
 * Shows one sample video inside a bordered box, with no presenter. initView binds the toolbar,
 * container and player. initData then loads the video and its poster from the url and img fields,
 * each with the user's token added as an authorization query. The player handles back presses
 * first, and pausing the screen releases all videos.
 */
package com.uni.huluzai_parent.video.exam;

import android.graphics.Color;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.media.CoverVideoPlayer;
import com.uni.baselib.media.IjkMediaEngine;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;

@Route(path = "/parent/action/album/example/GrowUpExampleActivity")
public class GrowUpExampleActivity extends BaseActivity {

    /**
     * 当前成长日记的链接
     */
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "img")
    public String img;
    private ToolBarView tbv;
    private LinearLayout ll;
    private CoverVideoPlayer videoGrowIntro;

    private void closeActivity() {
        finish();
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void initData() {
        // url comes from the route extras, so it must be injected before initData runs. For
        // example, url "v.mp4" with token "t" plays "v.mp4?authorization=t" in normal (not full)
        // screen through the Ijk engine.
        videoGrowIntro.setUp(url + "?authorization=" + UserHelper.getInstance().getToken(), "", Jzvd.SCREEN_NORMAL, IjkMediaEngine.class);
        GlideUtils.setImg(this, img + "?authorization=" + UserHelper.getInstance().getToken(), videoGrowIntro.posterImageView);
    }

    @Override
    public void initView() {
        tbv = ((ToolBarView) findViewById(R.id.tbv_grow_intro));
        ll = ((LinearLayout) findViewById(R.id.ll_grow_intro));
        videoGrowIntro = findViewById(R.id.video_grow_intro);
        // The container gets a drawable with corner 5 and a black stroke of width 1.
        ll.setBackground(new PackageDrawable().setConer(5).setStroke(true).setStrokeWidth(1).setColor(Color.BLACK).lock(this).Package());
        tbv.setBackEvent(this::closeActivity);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the press, such as leaving full screen.
        // Only otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops playback as soon as the screen is no longer in front.
        Jzvd.releaseAllVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_intro;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
