/*
 * Screen that lets a parent trim a video: it loads the video's details, previews the video in a
 * player, and takes a start time, a stop time and a new title before posting a cut request.
 * initView finds the views and the dialog. initData then styles the toolbar, builds the request
 * bean, attaches the field watchers and asks the presenter for the video. The presenter answers
 * through onInfoGetSuccess, which fills the player and the time fields, and through onCutSuccess
 * or onHandleFailed. Each time is kept as three two-digit fields and compared as a six-digit
 * hhmmss number against totalDuration.
 */
package com.uni.huluzai_parent.video.cut;

import android.icu.util.TimeUnit;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.media.IjkMediaEngine;
import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.baselib.view.rewrite.BlueTextWatcher;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.video.base.VideoInfoBean;

import java.util.Map;

@Route(path = "/parent/video/VideoCutActivity")
public class VideoCutActivity extends BaseActivity implements IVideoCutContract.IVideoCutView {
    @Autowired(name = "videoId")
    public String videoId;
    /**
     * Video length as the six digits hhmmss, filled by setEt; it stays null until the video info
     * arrives, which judgeTimeText treats as invalid.
     */
    public String totalDuration;
    private TextView tvCutNum,tvCutDate,tvCutTitle,tvCutConfirm;
    private EditText et1CutStart,et2CutStart,et3CutStart,et1CutStop,et2CutStop,et3CutStop,et1CutName;
    public VideoCutPresenter cutPresenter;
    public VideoInfoBean videoInfo;
    public VideoCutPostBean cutPostBean;
    public DialogSingle tipDialog;
    private JzvdStd videoCut;
    private LinearLayout llCut;

    /**
     * Joins each triple of fields into hhmmss digits and compares them as integers, which orders
     * times correctly because every field holds two digits. Start 00:01:30 gives 130, stop
     * 00:02:05 gives 205 and a total of 00:03:00 gives 300, so the range passes. A start at or
     * past the end, a stop past the end, a start not before the stop, or a zero-length video shows
     * the error dialog and returns false.
     */
    private boolean judgeTimeText() {
        String startTime=et1CutStart.getText().toString()+et2CutStart.getText().toString()+et3CutStart.getText().toString();
        String stopTime=et1CutStop.getText().toString()+et2CutStop.getText().toString()+et3CutStop.getText().toString();
        // The null check comes first so that parseInt is never reached with a null duration.
        if (totalDuration==null
                ||Integer.parseInt(startTime)>=Integer.parseInt(totalDuration)
                ||Integer.parseInt(stopTime)>Integer.parseInt(totalDuration)
                ||Integer.parseInt(startTime)>=Integer.parseInt(stopTime)
                ||Integer.parseInt(totalDuration)==0
        ) {
            tipDialog.setContent("您输入的时间有误\n请返回查看").show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return cutPresenter;
    }
    @Override
    public void initBeforeView() {
        cutPresenter=new VideoCutPresenter();
    }

    public View.OnClickListener confirmClickListener=this::onConfirmClick;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Checks that the name is non-empty and at most 15 characters, then checks the times, then
     * fills the shared cutPostBean and starts the request. The waiting dialog appears at once
     * without waiting for the response, and its button closes the screen.
     */
    private void onConfirmClick(View view) {
        if (TextUtils.isEmpty(et1CutName.getText().toString())) {
            tipDialog.setContent("请输入视频名称").show();
            return;
        }
        if (et1CutName.getText().toString().length()>15) {
            showToast("视频名称最多15个字");
            return;
        }
        if (!judgeTimeText()) {
            return;
        }
        // Times are sent as hh:mm:ss strings, built from the same fields judgeTimeText just
        // checked.
        cutPostBean.setCutEndTime(et1CutStop.getText().toString()+":"+et2CutStop.getText().toString()+":"+et3CutStop.getText().toString());
        cutPostBean.setCutStartTime(et1CutStart.getText().toString()+":"+et2CutStart.getText().toString()+":"+et3CutStart.getText().toString());
        cutPostBean.setNewVideoTitle(et1CutName.getText().toString());
        cutPresenter.doCut(cutPostBean);
        tipDialog.setBtnText("四处逛逛");
        tipDialog.setContent("小豆丁正在飞速加工视频中\n稍后前往我的视频中查看").setOnConfirmListener(() -> {
            closeAfterConfirm();
        }).show();
    }

    private void closeAfterConfirm() {
        finish();
    }

    /**
     * Uses the views found in initView. The child, user and video ids are set on the bean once
     * here; onConfirmClick later adds only the times and the title.
     */
    @Override
    public void initData() {
        vStatus.setBackgroundColor(0xffffffff);
        tvTitleTb.setText("小豆丁");
        tvTitleTb.setTextColor(0xff222222);
        rlTb.setBackgroundColor(0xffffffff);
        ivLeftTb.setImageResource(R.mipmap.toolbar_left);
        ivLeftTb.setVisibility(View.VISIBLE);
        ivLeftTb.setOnClickListener(this::onBackClick);
        // Loads the video details asynchronously; the result reaches onInfoGetSuccess.
        cutPresenter.doGetVideo(ChildUtils.getCurChildId()+"",videoId,"");
        tvCutConfirm.setBackground(new PackageDrawable().setConer(40).setColor(0xffff911d).lock(this).Package());
        llCut.setBackground(new PackageDrawable().setConer(3).setColor(0xf4f4f4ff).lock(this).Package());
        cutPostBean=new VideoCutPostBean();
        cutPostBean.setChildId(ChildUtils.getCurChildId()+"");
        cutPostBean.setUserId(SPUtils.getInstance("Person").getString("userId"));
        cutPostBean.setVideoId(videoId);
        tvCutConfirm.setOnClickListener(confirmClickListener);
        // Hours are capped at 23, minutes and seconds at 59.
        et1CutStart.addTextChangedListener(new CustomTextWatcher(23));
        et2CutStart.addTextChangedListener(new CustomTextWatcher(59));
        et3CutStart.addTextChangedListener(new CustomTextWatcher(59));
        et1CutStop.addTextChangedListener(new CustomTextWatcher(23));
        et2CutStop.addTextChangedListener(new CustomTextWatcher(59));
        et3CutStop.addTextChangedListener(new CustomTextWatcher(59));

    }

    @Override
    public void initView() {
        // Clears the player's saved-progress store so the preview starts from the beginning.
        SPUtils.getInstance("JZVD_PROGRESS").clear();
        useCustomImm=true;
        userCustomToolBar=true;
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        videoCut=(JzvdStd)findViewById(R.id.video_cut);
        tvCutNum = (TextView) findViewById(R.id.tv_cut_num);
        tvCutDate = (TextView) findViewById(R.id.tv_cut_date);
        tvCutTitle = (TextView) findViewById(R.id.tv_cut_title);
        llCut = (LinearLayout) findViewById(R.id.ll_cut);
        et1CutStart = (EditText) findViewById(R.id.et1_cut_start);
        et2CutStart = (EditText) findViewById(R.id.et2_cut_start);
        et3CutStart = (EditText) findViewById(R.id.et3_cut_start);
        et1CutStop = (EditText) findViewById(R.id.et1_cut_stop);
        et2CutStop = (EditText) findViewById(R.id.et2_cut_stop);
        et3CutStop = (EditText) findViewById(R.id.et3_cut_stop);
        et1CutName = (EditText) findViewById(R.id.et1_cut_name);
        tvCutConfirm = (TextView) findViewById(R.id.tv_cut_confirm);

        tipDialog=new DialogSingle(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cut;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, for example by leaving full
        // screen, so the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCutSuccess() {
        showToast("剪切成功");
        finish();
    }

    @Override
    public void onHandleFailed(String msg, int any) {
        showToast(msg);
    }

    @Override
    public void onInfoGetSuccess(VideoInfoBean videoInfoBean) {
        videoInfo=videoInfoBean;
        GlideUtils.setImg(this,videoInfoBean.getVideoImg()+"?authorization="+UserHelper.getInstance().getToken(),videoCut.posterImageView );
        videoCut.setUp(videoInfoBean.getVideoUrl()+"?authorization="+UserHelper.getInstance().getToken(), "", Jzvd.SCREEN_NORMAL, IjkMediaEngine.class);
        tvCutTitle.setText(videoInfoBean.getVideoTitle());
        tvCutNum.setText("  "+videoInfoBean.getCountNum());
        Map<String, String> map = DateUtils.splitTimeByPattern(videoInfoBean.getCreateTime(), "yyyy-MM-dd hh:mm:ss");
        tvCutDate.setText(map.get("year")+"-"+map.get("month")+"-"+map.get("day")+"    ");
        setEt();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * Resets the start to 00:00:00 and sets the stop to the full length, so the default range is
     * the whole video. changeSecond2Time uses android.icu TimeUnit, which exists from API 24 (N).
     * Below that, map stays null and totalDuration becomes 000000, which makes judgeTimeText
     * reject every range.
     */
    private void setEt() {
        et1CutStart.setText("00");
        et2CutStart.setText("00");
        et3CutStart.setText("00");
        Map<String, String> map=null;
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            map = DateUtils.changeSecond2Time(videoInfo.getVideoDuration().intValue(), TimeUnit.SECOND,0);
        }

        if (map!=null) {
            // Concatenates hour, minute and second into the hhmmss form that judgeTimeText parses.
            totalDuration=map.get("hour")+map.get("min")+map.get("second");
            et1CutStop.setText(map.get("hour"));
            et2CutStop.setText(map.get("min"));
            et3CutStop.setText(map.get("second"));
        } else {
            totalDuration="000000";
            et1CutStop.setText("00");
            et2CutStop.setText("00");
            et3CutStop.setText("00");
        }
        // Turns the name underline red once the name exceeds 15 characters, the same limit
        // onConfirmClick enforces.
        et1CutName.addTextChangedListener(new BlueTextWatcher(){
            @Override
            public void reAfter(Editable s) {
                if (s.length()>15) {
                    findViewById(R.id.v_et1_bottom).setBackgroundColor(0xffe03333);
                } else {
                    findViewById(R.id.v_et1_bottom).setBackgroundColor(0x9e4e4e4e);
                }
            }
        });
    }

    /**
     * Keeps a time field at two digits, clamped to the given maximum.
     */
    public class CustomTextWatcher implements TextWatcher{

        /**
         * Highest value the two-digit field may hold.
         */
        public int maxValue;

        public CustomTextWatcher(int maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length()==0) {
                s.append("0");
            }
            if (s.length()==1) {
                s.insert(0,"0");
            }
            if (s.length()==2) {
                if (Integer.parseInt(s.toString())>maxValue) {
                    s.replace(0,2,"" + maxValue);
                }
            }
            if (s.toString().length()>2) {
                String firstNum=""+s.charAt(0);
                if (firstNum.equals("0")) {
                    s.delete(0,1);
                } else {
                    s.delete(2,s.length());
                }
            }
        }
    }

}
