/*
 * Non-cancelable dialog announcing a gift. It shows a multi-line summary of the contents and an
 * expiry date validPeriod days from today. GiftBean holds the counts, and every getter except
 * getValidPeriod turns a missing value into 0. setDate must run before show(), which rebuilds the
 * text from the stored bean on each call. The close and get images share one click handler, which
 * notifies closeListener and then dismisses.
 */
package com.uni.huluzai_parent.main.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uni.baselib.base.listener.BaseEventListener;
import com.uni.huluzai_parent.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainGiftDialog extends Dialog {

    private TextView tvGiftContent;
    private ImageView ivGiftGet;
    private TextView tvGiftDate;
    private ImageView ivGiftClose;
    public MainGiftDialog.GiftBean gift;
    public BaseEventListener closeListener;

   /**
    * Integer fields allow absent values. The getters map null to 0 so that show() can test each
    * count against 0.
    */
   public static class GiftBean {

        private Integer aiObserveNum;
        private Integer growthAlbumNum;
        private Integer highlightSegment;
        private Integer monitorDuration;
        private Integer validPeriod;

        public Integer getAiObserveNum() {
            return aiObserveNum==null?0:aiObserveNum;
        }

        public Integer getGrowthAlbumNum() {
            return growthAlbumNum==null?0:growthAlbumNum;
        }

        public Integer getHighlightSegment() {
            return highlightSegment==null?0:highlightSegment;
        }

        public Integer getMonitorDuration() {
            return monitorDuration==null?0:monitorDuration;
        }

        public Integer getValidPeriod() {
            return validPeriod;
        }

        public void setAiObserveNum(Integer aiObserveNum) {
            this.aiObserveNum = aiObserveNum;
        }

        public void setGrowthAlbumNum(Integer growthAlbumNum) {
            this.growthAlbumNum = growthAlbumNum;
        }

        public void setHighlightSegment(Integer highlightSegment) {
            this.highlightSegment = highlightSegment;
        }

        public void setMonitorDuration(Integer monitorDuration) {
            this.monitorDuration = monitorDuration;
        }

        public void setValidPeriod(Integer validPeriod) {
            this.validPeriod = validPeriod;
        }
    }

    public MainGiftDialog( @NonNull Context context ) {
        super(context);
    }

    private void onCloseClicked( View v ) {
        // The dialog is dismissed only when a listener is set, so every close that happens is
        // reported to it.
        if (closeListener != null) {
            closeListener.onEvent();
            dismiss();
        }
    }

    private void initView() {
        tvGiftContent = findViewById(R.id.tv_gift_content);
        ivGiftGet = findViewById(R.id.iv_gift_get);
        tvGiftDate = findViewById(R.id.tv_gift_date);
        ivGiftClose = findViewById(R.id.iv_gift_close);
        // clickListener is a field initializer, assigned during construction, so it already exists
        // by the time onCreate reaches this point.
        ivGiftClose.setOnClickListener(clickListener);
        ivGiftGet.setOnClickListener(clickListener);

    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_gift);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        setCancelable(false);
    }

    public void setCloseEvent( BaseEventListener closeListener ) {
        this.closeListener = closeListener;
    }

    public void setDate( GiftBean giftBean ) {
        this.gift = giftBean;
    }

    @Override
    public void show() {
        super.show();
        // Converts the duration to whole minutes by dividing by 60, rounded down, except that any
        // nonzero amount under 60 shows as 1. For example, 150 gives 2, 30 gives 1 and 0 gives 0.
        int duration = gift.getMonitorDuration() / 60;
        if (duration == 0 && gift.getMonitorDuration() % 60 > 0)
            duration = 1;
        // The result stays local, so gift keeps its original value across repeated show() calls.
        String s1 = "高光时刻" + gift.getHighlightSegment() + "段\n";
        String s2 = "看看宝宝" + duration + "分钟\n";
        String s3 = "成长相册" + gift.getGrowthAlbumNum() + "份\n";
        String s4 = "AI观察师报告" + gift.getAiObserveNum() + "份";
        // Lines with a zero count are left out, and the class-activity line always appears. For
        // example, highlight 10, duration 0, album 1 and AI 0 give the highlight, class-activity
        // and album lines.
        String s5 = "" +
                (gift.getHighlightSegment() == 0 ? "" : s1) +
                (duration == 0 ? "" : s2) +
                "班级活动免费看\n" +
                (gift.getGrowthAlbumNum() == 0 ? "" : s3) +
                (gift.getAiObserveNum() == 0 ? "" : s4)
                ;
        tvGiftContent.setText(s5);
        Calendar calendar = Calendar.getInstance();
        // Adds validPeriod days to today's day of year. Calendar is lenient by default, so going
        // past the year's end rolls into the next year: day 360 plus 10 in a 365-day year lands on
        // January 5.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + gift.getValidPeriod());
        Date date = calendar.getTime();
        // Formats the date as year.month.day with zero-padded fields.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        tvGiftDate.setText(String.format("有效期至%s", simpleDateFormat.format(date)));

    }

    public View.OnClickListener clickListener = v -> onCloseClicked(v);
}
