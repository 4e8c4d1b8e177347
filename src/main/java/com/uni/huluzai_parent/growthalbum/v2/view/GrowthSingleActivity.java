/*
 * Shows the current growth album with its cover, title and a sample link, plus either an open or
 * an exchange action depending on its lock state. initData asks GrowthSinglePresenter for the
 * album. onGrowthSingleGetSuccess stores the result in singleBean and rebinds the views and click
 * handlers. The same reload runs after an unlock succeeds here and whenever a GrowSingleEvent
 * arrives on the EventBus, such as the one posted after an unlock in the list screen. Sharing
 * requests a short link for an unlocked album and sends it through WeChat. showExample and toList
 * navigate elsewhere and close this screen.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.umeng.UmengEvent;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.growthalbum.v2.GrowSingleEvent;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;
import com.uni.huluzai_parent.growthalbum.v2.presenter.GrowthSinglePresenter;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/growth/v2/GrowthSingleActivity")
public class GrowthSingleActivity extends BaseActivity implements IGrowthSingleContract.IGrowthSingleView {
    private GrowthSinglePresenter presenter;
    private ToolBarView tbvSingleGrowth;
    private RelativeLayout llGrowSingleRoot;
    private TextView tvVideoTitle;
    private ImageView videoVideo;
    private TextView tvVideoGrowToexam;
    private TextView tvGrowthSingle;
    /**
     * Set on each successful load; onShareSuccess reads the album name from it.
     */
    private GrowthSingleBean singleBean;
    private TextView tvGrowSingleShare;
    private void goBack() {
        finish();
    }

    private void exchange(GrowthSingleBean item, View View){
        // Exchanging starts with a card-count request for this album id, not with a direct unlock
        // call.
        presenter.doGetCardNum(item.getId()+"");
    }

    private void share(GrowthSingleBean item, View View){
        // Only an unlocked album, with lockStatus 0, requests a share link. For example,
        // lockStatus 1 just shows a toast asking the user to exchange first.
        if(item.getLockStatus() == 0){
            presenter.doGetShare(item.getId()+"");
        }else {
            showToast("先兑换才可以分享哦~");
        }
    }
    @Override
    public void initBeforeView() {
        presenter = new GrowthSinglePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_single;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initData() {
        presenter.doGetGrowthSingle();
    }

    @Override
    public void initView() {
        // Registration here is paired with unregister in onDestroy. EventBus throws if the same
        // subscriber registers twice, so initView must run once per instance.
        EventBus.getDefault().register(this);
        tbvSingleGrowth = findViewById(R.id.tbv_single_growth);
        llGrowSingleRoot = findViewById(R.id.ll_grow_single_root);
        tvVideoTitle = findViewById(R.id.tv_video_title);
        videoVideo = findViewById(R.id.video_video);
        tvGrowthSingle = findViewById(R.id.tv_growth_single);
       tvGrowSingleShare = findViewById(R.id.tv_grow_single_share);
        tvVideoGrowToexam = findViewById(R.id.tv_video_grow_toexam);

        tbvSingleGrowth.setBackEvent(this::goBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGrowthSingleGetSuccess(GrowthSingleBean bean) {
        this.singleBean = bean;
        // Only hasHistory 1 turns the toolbar's right text into a link to the album list; any
        // other value leaves that text unchanged.
        if(bean.getHasHistory()==1){

            ((TextView)tbvSingleGrowth.rightTv).setText("查看更多");
            ((TextView)tbvSingleGrowth.rightTv).setTextColor(Color.parseColor("#FF666666"));
            ((TextView)tbvSingleGrowth.rightTv).setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tbvSingleGrowth.rightTv.setOnClickListener(view -> {
                ParentRouterHelper.toGrowthList();
            });
        }
        // The root layout becomes visible only once album data has arrived.
        llGrowSingleRoot.setVisibility(View.VISIBLE);
        tvVideoTitle.setText(bean.getName());
        tvVideoGrowToexam.setBackground(new PackageDrawable().setConer(50,50,0,0)
                .setColor(Color.parseColor("#FFDF98")).lock(this).Package());
        tvVideoGrowToexam.setOnClickListener(view -> {
                // The sample opens with the share icon hidden, using sampleUrl rather than the
                // album's own url.
                ParentRouterHelper.toGrowthH5(false,"成长相册样例",bean.getSampleUrl(),bean.getId()+"");

            }
        );
        GlideUtils.setImg(this,bean.getFirstPageUrl(),R.mipmap.app_pic_image_placeholder_s,videoVideo);
        // lockStatus 0 makes the cover and the action label open the album. Any other value turns
        // the label into an exchange button. The share button is shown in both cases, and share()
        // checks the lock state itself.
        if(bean.getLockStatus()==0){
            tvGrowSingleShare.setVisibility(View.VISIBLE);
            tvGrowthSingle.setText("点击查看");
            tvGrowthSingle.setTextColor(Color.parseColor("#FF333333"));
            tvGrowthSingle.setBackground(null);
            tvGrowthSingle.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.grow_hand_single,0,0);
            videoVideo.setOnClickListener(view -> {
                ParentRouterHelper.toGrowthH5(true, bean.getName(), bean.getUrl(),bean.getId() + "");

            });
            tvGrowthSingle.setOnClickListener(view -> ParentRouterHelper.toGrowthH5(true, bean.getName(),bean.getUrl(),bean.getId()+""));
        }else {
            tvGrowSingleShare.setVisibility(View.VISIBLE);
            tvGrowthSingle.setText("立即兑换");
            tvGrowthSingle.setTextColor(Color.parseColor("#FFE1A219"));
            tvGrowthSingle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            tvGrowthSingle.setBackground(getDrawable(R.mipmap.grow_unlock_single));
            tvGrowthSingle.setOnClickListener(view -> {
                exchange(bean,view);

            });
            // locked albums cannot be opened by tapping the cover
            videoVideo.setOnClickListener(view -> {

            });
        }
        // Rebound on every load, so a share always uses the latest bean.
        tvGrowSingleShare.setOnClickListener(view -> share(bean,view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDate(GrowSingleEvent event){
        presenter.doGetGrowthSingle();
    }

    @Override
    public void onShareSuccess(String shortUrl) {
        // TextUtils.isEmpty treats both null and "" as having no link.
        if(TextUtils.isEmpty(shortUrl)){
           showToast("暂未获取到分享链接");
        }else {
            UmengEvent.getInstance().doPoint("growthAlbumShare");

            if (ShareSdk.getInstance().isWxInstalled(this)==ShareSdk.INSTALL) {
                LoggerUtils.d(shortUrl);
                // singleBean is the bean from the latest load. Sharing is reachable only after a
                // load has bound the share button.
                ShareSdk.getInstance().sendWebPageObject(shortUrl, "葫芦仔成长相册分享", singleBean.getName()+ "已经生成，点击查看",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), 0);
            } else if (ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.NOT_INSTALL) {
                DialogSingle dialogSingle = new DialogSingle(this);
                dialogSingle.setContent("微信未安装");
                dialogSingle.show();
            }else if(ShareSdk.getInstance().isWxInstalled(this) == ShareSdk.SHARE_CLOSE){
                DialogSingle dialogSingle = new DialogSingle(this);
                dialogSingle.setContent("微信分享关闭状态");
                dialogSingle.show();
            }
        }
    }

    @Override
    public void onUnlockSuccess() {
        // Reloads the album so the lock state and buttons reflect the unlock.
        presenter.doGetGrowthSingle();
    }

    @Override
    public void showExample(GrowthSingleBean item) {
        ParentRouterHelper.toGrowthExample(item);
        // Finishing after navigating means Back does not return to this screen.
        finish();
    }

    @Override
    public void toList() {
        ParentRouterHelper.toGrowthList();
        finish();
    }

}
