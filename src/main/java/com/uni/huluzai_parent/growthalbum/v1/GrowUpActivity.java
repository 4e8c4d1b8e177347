/*
 * Shows a child's daily sign-in progress toward unlocking a growth album and sends the user on to
 * the matching video screens. Each onResume asks GrowUpPresenter for the current child's sign
 * status. The presenter's callback, onSignStatusGetSuccess, then repaints the seven DayBean cells,
 * the title text, the lock texts and the sign button from one GrowUpBean. Every response walks the
 * DayBean list built in initView, so the views must be bound before the first response arrives.
 * When the bean reports the album as opened, the screen forwards to the growth video and closes
 * itself.
 */
package com.uni.huluzai_parent.growthalbum.v1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.baselib.utils.umeng.UmengEvent;
import com.uni.baselib.view.popup.GrowUpPopup;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

import java.util.ArrayList;

@Route(path = "/parent/action/album/GrowUpActivity")
public class GrowUpActivity extends BaseActivity implements IGrowUpContract.IGrowUpView {
    private LinearLayout llGrowRoot;
    private ImageView ivGrowBack;
    private TextView tvGrowIntroduce, tvGrowSignTitle, tvGrowSign1, tvGrowSign2, tvGrowSign3, tvGrowSign4, tvGrowSign5, tvGrowSign6, tvGrowSign7;
    private RelativeLayout rlGrowExvideo;
    private ImageView ivGrowExVideo;
    private ImageView ivGrowLock;
    private TextView ivGrowLockTime;
    private Button btnGrowSign;
    private TextView tvGrowStuName;
    private TextView tvGrowDoSignTitle;
    /**
     * One DayBean per day cell, in day order 1 to 7; filled once in setBackGround and repainted on
     * each response.
     */
    private ArrayList<DayBean> days;
    private View vBg;
    public GrowUpPresenter presenter;
    /**
     * Created only in the completed-sign branch; the span's click handler reads this field when
     * tapped.
     */
    public GrowUpPopup popup;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * A day is signed by watching the recommended video. A zero id means none is available, so the
     * user gets a toast and no event or navigation happens; otherwise step 1 opens the recommended
     * video.
     */
    private void playRecommendVideo(GrowUpBean bean, View v) {
        if (bean.getRecommendVideoId() == 0) {
            showToast("当前暂无视频");
            return;
        }
        UmengEvent.getInstance().doPoint("growthAlbumSign");
        ARouter.getInstance().build("/parent/video/growth/VideoGrowthActivity")
                .withString("videoId", bean.getRecommendVideoId() + "")
                .withInt("step", 1) //step传1去看推荐视频，2去看成长视频
                .navigation();
    }

    /**
     * Tappable text drawn in orange with an underline; the default onClick only shows a toast, so
     * the completed-sign branch overrides onClick with the real action.
     */
    public class SignClickSpan extends ClickableSpan {
        private Context mContext;

        public SignClickSpan(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(@NonNull View view) {
            showToast("点击");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.rgb(0xF3, 0xA8, 0x4A));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Besides setting backgrounds, this builds the days list; each DayBean constructor labels its
     * cell and paints it unsigned, so the tvGrowSign views must already be bound.
     */
    private void setBackGround() {
        tvGrowIntroduce.setBackground(new PackageDrawable().setConer(25, 25, 0, 0)
                .setColor(Color.parseColor("#FF7176E4")).lock(this).Package());
        vBg.setBackground(new PackageDrawable().setConer(4).setColor(Color.parseColor("#80000000")).lock(this).Package());
        days = new ArrayList<>();
        days.add(new DayBean(tvGrowSign1, 1));
        days.add(new DayBean(tvGrowSign2, 2));
        days.add(new DayBean(tvGrowSign3, 3));
        days.add(new DayBean(tvGrowSign4, 4));
        days.add(new DayBean(tvGrowSign5, 5));
        days.add(new DayBean(tvGrowSign6, 6));
        days.add(new DayBean(tvGrowSign7, 7));
        tvGrowSignTitle.setBackground(new PackageDrawable().setConer(2).setColor(Color.parseColor("#FFEEF5FF")).lock(this).Package());
        rlGrowExvideo.setBackground(new PackageDrawable().setConer(2).setColor(Color.parseColor("#80FFFFFF")).lock(this).Package());
    }


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initBeforeView() {
        // Created here so it exists before onResume calls doGetSign and before getPresenter hands
        // it out.
        presenter = new GrowUpPresenter();
    }

    @Override
    public void initView() {
        useCustomImm = true;
        ImmersionBar.with(this).transparentNavigationBar().init();
        llGrowRoot = findViewById(R.id.ll_grow_root);
        ivGrowBack = findViewById(R.id.iv_grow_back);
        tvGrowIntroduce = findViewById(R.id.tv_grow_introduce);
        rlGrowExvideo = findViewById(R.id.rl_grow_exvideo);
        ivGrowExVideo = findViewById(R.id.iv_grow_ex_video);
        tvGrowSignTitle = findViewById(R.id.tv_grow_sign_title);
        tvGrowSign1 = findViewById(R.id.tv_grow_sign_1);
        tvGrowSign2 = findViewById(R.id.tv_grow_sign_2);
        tvGrowSign3 = findViewById(R.id.tv_grow_sign_3);
        tvGrowSign4 = findViewById(R.id.tv_grow_sign_4);
        tvGrowSign5 = findViewById(R.id.tv_grow_sign_5);
        tvGrowSign6 = findViewById(R.id.tv_grow_sign_6);
        tvGrowSign7 = findViewById(R.id.tv_grow_sign_7);
        btnGrowSign = findViewById(R.id.btn_grow_sign);
        tvGrowStuName = findViewById(R.id.tv_grow_stu_name);
        ivGrowLock = findViewById(R.id.iv_grow_lock);
        ivGrowLockTime = findViewById(R.id.iv_grow_lock_time);
        tvGrowDoSignTitle = findViewById(R.id.tv_grow_do_sign_title);
        vBg = findViewById(R.id.v_grow_bg);
        ivGrowBack.setOnClickListener(this::onBackClick);
        // Must come after the findViewById calls, because setBackGround dereferences the bound
        // views.
        setBackGround();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the video screen reloads the sign status; the
        // child id is turned into a string for the request parameter.
        presenter.doGetSign(ChildUtils.getCurChildId() + "");
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_up;
    }

    @Override
    public void onSignStatusGetSuccess(GrowUpBean bean) {
        // Repaint every cell against the count: with signNum 3, days 1–3 show as signed and days
        // 4–7 as unsigned.
        for (DayBean dayBean : days) {
            dayBean.doSetSign(bean.getSignNum());
        }
        // A display of 0 keeps this screen; the three branches below are tested in order.
        if (bean.getDisplay() == 0) { //未打开
            // Example: signNum 3 and totalSign 7 give "已签到3天，继续签到4天可解锁宝宝成长相册", with the two
            // numbers in orange; the remaining count is totalSign minus signNum.
            if (bean.getSignNum() != 0 && bean.getSignNum() < 7) { //已签到
                SpanUtils.create().addForeColorSection("已签到", Color.parseColor("#FF6AA1FD")).addForeColorSection(bean.getSignNum() + "", Color.parseColor("#FFF3A84A"))
                        .addForeColorSection("天，继续签到", Color.parseColor("#FF6AA1FD")).addForeColorSection((bean.getTotalSign() - bean.getSignNum()) + "", Color.parseColor("#FFF3A84A"))
                        .addForeColorSection("天可解锁宝宝成长相册", Color.parseColor("#FF6AA1FD")).showIn(tvGrowSignTitle);
                ivGrowLockTime.setText(bean.getUnSignDoc());
            } else if (bean.getSignNum() >= bean.getTotalSign()) { //完成签到任务
                popup = new GrowUpPopup(this);
                tvGrowDoSignTitle.setVisibility(View.GONE);
                ivGrowLock.setVisibility(View.GONE);
                ivGrowLockTime.setText(bean.getSignUnOpenDoc());

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("已解锁宝宝成长相册,立即查看");
                stringBuilder.setSpan(new SignClickSpan(this) {
                                 @Override
                                 public void onClick(@NonNull View widget) {
                                     UmengEvent.getInstance().doPoint("growthAlbumViewNow");
                                     popup.showPopupWindow(bean.getSignUnOpenFrameDoc());
                                 }
                             }
                        , 10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps; the
                // transparent highlight removes the pressed-span tint.
                tvGrowSignTitle.setMovementMethod(LinkMovementMethod.getInstance());
                tvGrowSignTitle.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
                tvGrowSignTitle.setText(stringBuilder);
            } else if (bean.getSignNum() == 0) { //还没签到
                tvGrowSignTitle.setText("还没有开始签到哦~");
                ivGrowLockTime.setText(bean.getSignUnOpenDoc());
            }
        } else { //打开了
            // Opened: pass the growth video id, the example video and image and the child name
            // with step 2, then close this screen.
            ARouter.getInstance().build("/parent/video/growth/VideoGrowthActivity")
                    .withString("videoId", bean.getGrowthVideoId() + "")
                    .withInt("step", 2) //step传1去看推荐视频，2去看成长视频
                    .withString("toExamUrl", bean.getExampleVideo())
                    .withString("toExamImg", bean.getExampleVideoImg())
                    .withString("growName", bean.getChildName())
                    .navigation();
            finish();
        }
        // The button is active only when today's status is 0 and fewer than 7 days are signed;
        // tapping it goes through playRecommendVideo.
        if (bean.getSignStatus() == 0 && (bean.getSignNum() < 7)) {
            btnGrowSign.setEnabled(true);
            btnGrowSign.setBackground(new PackageDrawable().setConer(27).setColor(Color.parseColor("#FF6AA1FD")).lock(this).Package());
            btnGrowSign.setTextColor(Color.parseColor("#FFFFFF"));
            SpanUtils.create().addSection("观看视频完成每日签到 ")
                    .addImage(this, R.mipmap.grow_icon5)
                    .showIn(btnGrowSign);
            btnGrowSign.setOnClickListener(v -> playRecommendVideo(bean, v));
        } else {
            btnGrowSign.setEnabled(false);
            btnGrowSign.setBackground(new PackageDrawable().setConer(27).setColor(Color.parseColor("#FFECEFF4")).lock(this).Package());
            btnGrowSign.setTextColor(Color.parseColor("#FF8590A3"));
            btnGrowSign.setCompoundDrawables(null, null, null, null);
            // The disabled label tells "signed today" apart from "all tasks done" by comparing the
            // count with totalSign.
            if (bean.getSignNum() < bean.getTotalSign()) {
                btnGrowSign.setText("今日已签到");
            } else {
                btnGrowSign.setText("已完成全部签到任务");
            }
        }
        // The example image request carries the user token as an authorization query parameter.
        GlideUtils.setImg(this, bean.getExampleVideoImg() + "?authorization=" + UserHelper.getInstance().getToken(), 2f, ivGrowExVideo);
        tvGrowStuName.setText(bean.getChildName() + "的成长相册");
        //进入案例
        tvGrowIntroduce.setOnClickListener(v -> {
            UmengEvent.getInstance().doPoint("growthAlbumWhatIsAlbum");
            ARouter.getInstance().build("/parent/action/album/example/GrowUpExampleActivity")
                    .withString("url", bean.getExampleVideo())
                    .withString("img", bean.getExampleVideoImg())
                    .navigation();
        });
        ivGrowExVideo.setOnClickListener(v -> {
            UmengEvent.getInstance().doPoint("growthAlbumDemoVideo");
            ARouter.getInstance().build("/parent/action/album/example/GrowUpExampleActivity")
                    .withString("url", bean.getExampleVideo())
                    .withString("img", bean.getExampleVideoImg())
                    .navigation();
        });
    }

    /**
     * A day cell tied to its TextView and its 1-based day number; doSetSign decides the signed
     * state by comparing the day with a count.
     */
    public class DayBean {
        public TextView dayText;
        public int day;

        public DayBean(TextView text, int day) {
            this.dayText = text;
            this.day = day;
            dayText.setText(day + "天");
            doSetSign(0);
        }

        /**
         * A day counts as signed when it is no greater than num; colour, icon and background
         * switch together. Day 7 uses its own icon pair: num 7 gives it grow_icon8, and num 6
         * gives grow_icon3.
         */
        public void doSetSign(int num) {
            boolean isSign = day <= num;
            dayText.setTextColor(Color.parseColor(isSign ? "#FFF3A84A" : "#FF999999"));
            int drawableRes = isSign ? R.mipmap.grow_icon7 : R.mipmap.grow_icon2;
            drawableRes = day == 7 ? (isSign ? R.mipmap.grow_icon8 : R.mipmap.grow_icon3) : drawableRes;
            Drawable drawable = getResources().getDrawable(drawableRes);
            // setCompoundDrawables draws nothing useful without bounds, so the drawable is sized
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dayText.setCompoundDrawables(null, drawable, null, null);
            dayText.setBackgroundColor(Color.parseColor(isSign ? "#FFFFF1C3" : "#FFF5F5F5"));
        }
    }

}
