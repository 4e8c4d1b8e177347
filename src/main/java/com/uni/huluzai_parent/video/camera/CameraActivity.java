/*
 * Shows a class camera's live stream for the current child and, for children on segment pay,
 * meters how long they watch. The presenter's camera info arrives in onCameraInfoGetSuccess, which
 * branches on status. It may play the first camera, possibly behind a one-time confirm dialog, or
 * offer a grid to switch cameras. Otherwise it shows the info panel, a time window and purchase
 * dialogs. For segment-pay children, CameraHandler runs a once-a-second tick chain that the
 * player's onPrepare starts; it sums seconds and reports them through presenter.doUseCameraTime
 * every uploadTime seconds and on each stop flush from back, stop, destroy, completion or error.
 * judgeVip fills the top banner for the other children.
 */
package com.uni.huluzai_parent.video.camera;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.baselib.view.dialog.DialogMulit;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

import java.lang.ref.WeakReference;

@Route(path = "/parent/camera/CameraActivity")
public class CameraActivity extends BaseActivity implements ICameraContract.ICameraView {
    public ToolBarView toolBarView;
    private LinearLayout llCameraChoose;
    private RecyclerView rvCameraList;
    private CameraListRvAdapter adapter;
    public CameraView cameraView;
    private TextView tvTitle, tvTime;
    private RelativeLayout rlCameraNotify;
    private TextView tvCameraNotifyContent, tvCameraNotifyRenew;
    private ImageView ivCameraNotifyClose;
    /**
     * Created in initView only when the current child is on segment pay; the lifecycle callbacks
     * check that same condition before touching it.
     */
    private CameraHandler handler;
    /**
     * Seconds of viewing batched into one report; CameraHandler compares its running total against
     * this with ==, so with ticks of 1 a report fires at exactly 5 seconds.
     */
    private int uploadTime = 5;
    private View vCameraNotify;
    /**
     * Limits the low-balance banner in onCardTimeGetSuccess to one showing per activity instance.
     */
    private boolean hasShowTop = false;
    private DialogMulit dialogMulit;
    private CameraPresenter presenter;
    /**
     * Set when the user leaves for the purchase page from the low-balance banner; onResume then
     * restarts playback and ticking instead of refetching camera info.
     */
    private boolean toBuy;


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initBeforeView() {
        presenter = new CameraPresenter();
    }

    @Override
    public void initData() {
        int screenWidth = ScreenInfoUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        // Gives the player a 16:9 shape at full screen width. The integer division happens first,
        // so a 1080-pixel width gives 1080/16 = 67, and 67 * 9 = 603 rather than 607.
        params.height = screenWidth / 16 * 9;
        cameraView.setLayoutParams(params);
    }

    @Override
    public void initView() {
        toolBarView = findViewById(R.id.tbv_camera);
        cameraView = findViewById(R.id.camera_view);

        llCameraChoose = findViewById(R.id.ll_camera_list);
        rvCameraList = findViewById(R.id.rv_camera_list);

        tvTitle = findViewById(R.id.tv_camera_title);
        tvTime = findViewById(R.id.tv_camera_time);

        llCameraChoose.setBackground(new PackageDrawable()
                .setConer(2)
                .setColor(Color.parseColor("#F4F6FA"))
                .lock(this)
                .Package());

        toolBarView.setBackEvent(() -> exitSegment());
        rlCameraNotify = findViewById(R.id.rl_camera_notify);
        tvCameraNotifyContent = findViewById(R.id.tv_camera_notify_content);
        tvCameraNotifyRenew = findViewById(R.id.tv_camera_notify_renew);
        ivCameraNotifyClose = findViewById(R.id.iv_camera_notify_close);

        // Metering is wired up only for segment-pay children: this listener starts and stops the
        // tick chain, and the handler created here receives every later removeMessages and
        // sendMessage call.
        if (ChildUtils.getCurChild().isSegmentPay()) {
            cameraView.setOnVideoViewListener(videoViewListener);
            handler = new CameraHandler(this);
        }


    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only from normal size does it flush viewing time and
        // close the page.
        if (cameraView.isFull) {
            cameraView.doNormal();
        } else {
            if (ChildUtils.getCurChild().isSegmentPay()) {
                // Cancelling the pending tick first ends the chain, so the stop flush reports the
                // last seconds once.
                handler.removeMessages(1);
                sendMessage(0, true);
            }
            super.onBackPressed();
        }

    }

    @Override
    public void onCameraInfoGetSuccess(CameraBean cameraBean) {


        // Status 7 shows the top banner here; because it is not 5, it also falls into the else
        // branch below, which shows the info panel and the time window.
        if (cameraBean.getStatus() == 7) {
            rlCameraNotify.setVisibility(View.VISIBLE);
            tvCameraNotifyContent.setText("您未开通看看宝宝权限，可前往权益中心购买");
            tvCameraNotifyRenew.setText("开通");
            tvCameraNotifyRenew.setOnClickListener(view -> ParentRouterHelper.toVipDetail("supper-info"));
        }

        // Only status 5 leads to playback; every other status ends in the info panel.
        if (cameraBean.getStatus() == 5) {
            String time = "播放时段：" + cameraBean.getMonitorOpenPeriod();
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
            String className = "未知摄像头";
            if (cameraBean.getCameras() != null && cameraBean.getCameras().size() > 0) {
                className = cameraBean.getCameras().get(0).getName();
            }

            String tName = ChildUtils.getCurChild().getClassName();
            // Long class names are cut: a name over 7 characters keeps its first 6 plus an
            // ellipsis, so an 8-character name shows as 6 characters and "...", while a
            // 7-character name is kept whole.
            if (ChildUtils.getCurChild().getClassName().length() > 7) {
                tName = ChildUtils.getCurChild().getClassName().substring(0, 6) + "...";
            }


            SpanUtils.create()
                    .addAbsSizeSection(tName, 16)
                    .setForeColor(tName, Color.parseColor("#222222"))
                    .addForeColorSection(className, Color.parseColor("#666666"))
                    .setAbsSize(className, 12)
                    .showIn(tvTitle);

            if (cameraBean.getCameras() != null && cameraBean.getCameras().size() > 0) {


                // The consumption notice appears once per user, because the flag is stored as soon
                // as the dialog is shown, before the user answers; cancelling closes the page and
                // confirming starts the first camera.
                if (ChildUtils.getCurChild().isSegmentPay() && !UserHelper.getInstance().isHasShowUseCameraCard()) {
                    DialogMulit dialogMulit = new DialogMulit(this);
                    dialogMulit.setContent("开始观看即消耗套餐内的看看宝宝时长卡分钟数");
                    dialogMulit.setConfirmText("立即看宝宝");
                    dialogMulit.setCancelText("先不看");
                    dialogMulit.setOnCancelListener(this::finishOnCancelCardUse);
                    dialogMulit.setOnConfirmListener(() -> playFirstCamera(cameraBean));
                    dialogMulit.show();
                    UserHelper.getInstance().setHasShowUseCameraCard();
                } else {
                    cameraView.setVideoPath(cameraBean.getCameras().get(0).getUrl(), true);
                }


            } else {
                cameraView.infoLl.setVisibility(View.VISIBLE);
                cameraView.infoTv.setText("暂未获取到摄像头");
            }

            // With more than one camera, a three-column grid lets the user pick one; index 0
            // starts selected, matching the stream started above.
            if (cameraBean.getCameras() != null && cameraBean.getCameras().size() > 1) {
                llCameraChoose.setVisibility(View.VISIBLE);

                adapter = new CameraListRvAdapter();
                adapter.setCameras(cameraBean.getCameras(), 0);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                rvCameraList.setLayoutManager(layoutManager);
                rvCameraList.setAdapter(adapter);
                // Copied because tName is reassigned above, so the lambda cannot capture it
                // directly.
                String titleName = tName;
                adapter.setIntListener(integers -> playCamera(cameraBean, titleName, integers));
            } else {
                llCameraChoose.setVisibility(View.GONE);
            }


        } else {
            // Statuses that can't play show the server's message in the player's info panel with a
            // lock icon, which statuses 3 and 4 replace below.
            cameraView.infoLl.setVisibility(View.VISIBLE);
            cameraView.infoTv.setText(cameraBean.getMessage());
            cameraView.infoIv.setImageResource(R.mipmap.camera_info_lock);


            SpanUtils.create()
                    .addAbsSizeSection(ChildUtils.getCurChild().getClassName(), 16)
                    .setForeColor(ChildUtils.getCurChild().getClassName(), Color.parseColor("#222222"))
                    .showIn(tvTitle);
            if (cameraBean.getStatus() == 3) {
                cameraView.infoIv.setImageResource(R.mipmap.camera_not_time);


                String time = "播放时段：" + cameraBean.getMonitorOpenPeriod();
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(time);


            } else if (cameraBean.getStatus() == 4) {
                cameraView.infoIv.setImageResource(R.mipmap.camera_info_error);
                String time = "播放时段：" + cameraBean.getMonitorOpenPeriod();
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(time);


            } else if (cameraBean.getStatus() == 7 || cameraBean.getStatus() == 2) {


                String time = "播放时段：" + cameraBean.getMonitorOpenPeriod();
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(time);


            } else if (cameraBean.getStatus() == 8) {
                // Status 8 asks the user to buy; going to buy keeps the page open, while declining
                // closes it.
                dialogMulit = new DialogMulit(this);
                dialogMulit.setConfirmText("去购买");
                dialogMulit.setCancelText("先不看");
                dialogMulit.setContent("购买套餐立即看看宝宝");
                dialogMulit.setOnConfirmListener(this::buySegment);
                dialogMulit.setOnCancelListener(this::finishOnCancelInfo);
                dialogMulit.show();


            }


            // Repeats the time line for any status with a non-empty period; getMonitorOpenPeriod
            // turns null into an empty string, so a missing period leaves tvTime as it was.
            if (!TextUtils.isEmpty(cameraBean.getMonitorOpenPeriod())) {
                String time = "播放时段：" + cameraBean.getMonitorOpenPeriod();
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(time);
            }

        }


    }

    private void playFirstCamera(CameraBean cameraBean) {
        cameraView.setVideoPath(cameraBean.getCameras().get(0).getUrl(), true);
    }


    private void finishOnCancelCardUse(){
        finish();
    }

    private void finishOnCancelCardTime() {
        finish();
    }

    private void finishOnCancelInfo() {
        finish();
    }

    /**
     * Cancelling the queued tick ends the chain before the purchase page opens, so seconds stop
     * being counted.
     */
    private void buySegment() {
        handler.removeMessages(1);
        ParentRouterHelper.toVipDetail("segment");
    }


    /**
     * Switching cameras first flushes the seconds counted so far for segment-pay children, then
     * plays the stream at the chosen grid index and rewrites the title with that camera's name.
     */
    private void playCamera(CameraBean cameraBean, String tName, int[] integers) {
        if (ChildUtils.getCurChild().isSegmentPay()) {

            sendMessage(0, true);

        }
        String url = cameraBean.getCameras().get(integers[0]).getUrl();

        cameraView.setVideoPath(url, true);

        SpanUtils.create()
                .addAbsSizeSection(tName, 16)
                .setForeColor(tName, Color.parseColor("#222222"))
                .addForeColorSection(cameraBean.getCameras().get(integers[0]).getName(), Color.parseColor("#666666"))
                .setAbsSize(cameraBean.getCameras().get(integers[0]).getName(), 12)
                .showIn(tvTitle);
    }

    @Override
    public void onHandleFailed(String message, int status) {
        showToast(message);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pausing the player and ending the tick chain with a final flush means time spent with
        // the page hidden is not counted.
        cameraView.doPause();

        if (ChildUtils.getCurChild().isSegmentPay()) {
            handler.removeMessages(1);
            sendMessage(0, true);
        }


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Normally each resume refetches camera info, and non-segment children get their banner
        // refreshed; after a return from the purchase page via the banner, playback restarts and a
        // fresh tick is queued instead.
        if (!toBuy){
            presenter.doGetCameraInfo();


            if (!ChildUtils.getCurChild().isSegmentPay()) {

                judgeVip();
            }
        }else {
            cameraView.doRestart();
            sendMessage(1, false);
        }


    }

    /**
     * Resets the banner to hidden and styles it, then shows at most one message, chosen by
     * checking isT, isMonitor, isHighlight and hasBeenMonitor in that order, with a fallback when
     * none hold.
     */
    private void judgeVip() {
        rlCameraNotify.setVisibility(View.GONE);
        rlCameraNotify.setBackground(new PackageDrawable()
                .setConer(5)
                .setColor(0x33000000)
                .lock(this)
                .Package());
        tvCameraNotifyRenew.setBackground(new PackageDrawable()
                .setConer(12)
                .setColor(Color.WHITE)
                .lock(this)
                .Package());
        ivCameraNotifyClose.setOnClickListener(this::onNotifyCloseClick);


        // Leaves the banner hidden when the child is not on online pay but the school allows
        // camera viewing, or when UserHelper reports the notice as already shown.
        if (!ChildUtils.getCurChild().isOnlinePay() && ChildUtils.getCurChild().isSchoolCanSeeCamera()) {
            return;
        }

        if (UserHelper.getInstance().hasShowMNotify()) {
            return;
        }
        tvCameraNotifyContent.requestFocus();

        if (ChildUtils.getCurChild().isT()) {
            int tDay = ChildUtils.getCurChild().getTLastTime();
            // A negative day count leaves the banner hidden; 0 uses the "today" wording, and any
            // positive count such as 3 goes into the countdown text.
            if (tDay >= 0) {
                rlCameraNotify.setVisibility(View.VISIBLE);
                tvCameraNotifyRenew.setText("续费");
                if (tDay == 0) {
                    tvCameraNotifyContent.setText("至尊权益服务试用期将于今天到期");
                } else {
                    tvCameraNotifyContent.setText("至尊权益服务试用期还有" + tDay + "天到期");
                }
                tvCameraNotifyRenew.setOnClickListener(view -> ParentRouterHelper.toVipDetail("probation-super-renew"));
            }
        } else if (ChildUtils.getCurChild().isMonitor()) {
            int tDay = ChildUtils.getCurChild().getMLastTime();
            if (tDay >= 0) {
                rlCameraNotify.setVisibility(View.VISIBLE);
                if (tDay == 0) {
                    tvCameraNotifyContent.setText("权益服务将于今天到期");
                } else {
                    tvCameraNotifyContent.setText("至尊权益服务还有" + tDay + "天到期");
                }
                tvCameraNotifyRenew.setText("续费");
                tvCameraNotifyRenew.setOnClickListener(view -> ParentRouterHelper.toVipDetail("supper-renew"));
            }
        } else if (ChildUtils.getCurChild().isHighlight()) {
            rlCameraNotify.setVisibility(View.VISIBLE);
            tvCameraNotifyContent.setText("看看宝宝功能未开通，可升级至尊权益");
            tvCameraNotifyRenew.setText("升级");
            tvCameraNotifyRenew.setOnClickListener(view -> ParentRouterHelper.toVipDetail("highlight-update"));
        } else if (ChildUtils.getCurChild().hasBeenMonitor()) {
            rlCameraNotify.setVisibility(View.VISIBLE);
            tvCameraNotifyContent.setText("权益服务已过期，请前往权益中心续费");
            tvCameraNotifyRenew.setText("续费");
            tvCameraNotifyRenew.setOnClickListener(view -> ParentRouterHelper.toVipDetail("not-member-pager"));
        } else {
            rlCameraNotify.setVisibility(View.VISIBLE);
            tvCameraNotifyContent.setText("开通至尊权益可使用看看宝宝功能");
            tvCameraNotifyRenew.setText("开通");
            tvCameraNotifyRenew.setOnClickListener(view -> ParentRouterHelper.toVipDetail("not-member-pager"));
        }
    }

    private void onNotifyCloseClick(View view) {
        rlCameraNotify.setVisibility(View.GONE);
        UserHelper.getInstance().setMDay();
    }

    @Override
    public void onDestroy() {
        // Final flush before teardown, so a last partial batch of fewer than uploadTime seconds is
        // still reported.
        if (ChildUtils.getCurChild().isSegmentPay()) {
            handler.removeMessages(1);
            sendMessage(0, true);
        }

        super.onDestroy();
    }

    @Override
    public void onCardTimeGetSuccess(int i) {

        // A value of 0 pauses the stream, stops the tick chain and offers the purchase dialog;
        // declining closes the page.
        if (i == 0) {
            cameraView.ijkVideoCamera.pause();
            handler.removeMessages(1);
            dialogMulit = new DialogMulit(this);
            dialogMulit.setConfirmText("去购买");
            dialogMulit.setCancelText("先不看");
            dialogMulit.setContent("购买套餐立即看看宝宝");
            dialogMulit.setOnConfirmListener(() -> ParentRouterHelper.toVipDetail("segment"));
            dialogMulit.setOnCancelListener(this::finishOnCancelCardTime);
            dialogMulit.show();
        }

        // Integer division makes i/60 below 10 for every i under 600: 599 gives 9 and shows the
        // banner, while 600 gives 10 and does not. The 0 case above also lands here.
        if (i/60 < 10) {

            if (!hasShowTop) {
                rlCameraNotify.setBackground(new PackageDrawable()
                        .setConer(5)
                        .setColor(0x33000000)
                        .lock(this)
                        .Package());
                tvCameraNotifyRenew.setBackground(new PackageDrawable()
                        .setConer(12)
                        .setColor(Color.WHITE)
                        .lock(this)
                        .Package());
                rlCameraNotify.setVisibility(View.VISIBLE);
                tvCameraNotifyContent.setText("看看宝宝时长卡即将消耗完毕，立即购买套餐随时看看宝宝!");
                tvCameraNotifyRenew.setText("购买");
                tvCameraNotifyRenew.setOnClickListener(this::onBuyClick);
                ivCameraNotifyClose.setOnClickListener(this::hideNotify);
                hasShowTop = true;
            }
        }


    }

    private void hideNotify(View view) {
        rlCameraNotify.setVisibility(View.GONE);
    }

    private void onBuyClick(View view) {
        ParentRouterHelper.toVipDetail("segment");
        handler.removeMessages(1);

        toBuy = true;
    }

    /**
     * Queues one tick for CameraHandler 1000 ms later. arg1 is the seconds to add, and obj marks a
     * final flush that ends the chain: that one is handled at once, so a page being left still
     * reports its last seconds.
     */
    public void sendMessage(int time, boolean isStop) {
        Message message = new Message();
        message.what = 1;
        message.obj = isStop;
        message.arg1 = time;
        if (isStop) {
            // dispatchMessage runs handleMessage at once on the calling thread, so the flush is
            // done before the caller goes on to finish or tear down.
            handler.dispatchMessage(message);
        } else {
            // Ordinary ticks go through the queue, where removeMessages(1) can cancel them.
            handler.sendMessageDelayed(message, 1000);
        }
    }

    private void exitSegment() {
        if (ChildUtils.getCurChild().isSegmentPay()) {
            handler.removeMessages(1);
            sendMessage(0, true);
        }

        finish();
    }

    /**
     * Counts watched seconds once per tick and reports them every uploadTime seconds or when stopped.
     */
    public class CameraHandler extends Handler {
        private final WeakReference<CameraActivity> cameraActivity;
        /**
         * Seconds counted since the last report; set back to 0 after each report.
         */
        public int usedTime = 0;

        public CameraHandler(CameraActivity cameraActivity) {
            this.cameraActivity = new WeakReference<>(cameraActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            boolean isStop = false;
            switch (msg.what) {
                case 1:
                    usedTime += msg.arg1;
                    isStop = (boolean) msg.obj;
                    break;
            }
            // Trace with ticks of 1: after 7 seconds, usedTime reached 5 at the fifth tick and was
            // reported and reset, then counted up to 2; a stop flush adds 0 and reports 2.
            if (usedTime == uploadTime || isStop) {
                presenter.doUseCameraTime(usedTime);
                usedTime = 0;
            }

            if (isStop) {
                return;
            }

            // Re-queues the same increment, keeping one tick per second until a stop message or
            // removeMessages ends the chain.
            CameraActivity.this.sendMessage(msg.arg1, false);


        }
    }


    /**
     * Connects playback to metering: prepare starts a fresh chain, while completion and error end
     * it with a flush; play and pause do nothing.
     */
    public CameraView.OnVideoViewListener videoViewListener = new CameraView.OnVideoViewListener() {
        @Override
        public void onPlay() {


        }

        @Override
        public void onPause() {


        }

        @Override
        public void onComplete() {
            handler.removeMessages(1);
            sendMessage(0, true);

        }

        @Override
        public void onError() {
            handler.removeMessages(1);
            sendMessage(0, true);


        }

        @Override
        public void onPrepare() {
            // Clearing first means a repeated prepare can't leave two chains running side by side,
            // which would count each second twice.
            handler.removeMessages(1);
            sendMessage(1, false);

        }
    };

}
