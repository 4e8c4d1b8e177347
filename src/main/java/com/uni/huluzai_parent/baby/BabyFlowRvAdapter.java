/*
 * Drives a vertical feed in which each list element becomes one card: a single video, a batch of
 * one to three or more pictures, or a group of three video segments. getItemViewType picks a
 * layout from the element's class, and for picture batches from their show type;
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder repeats the same class and
 * show-type checks to call the setHolderN method that fills that holder. Every setHolderN first
 * calls setHeaderInfo for the shared date, line and category header, then sizes its card from
 * itemWidth and itemMargin and loads images. setFlows must run before items render correctly,
 * because it supplies the list, the header flags and the margin. Taps on images, the overflow
 * counter and segments are passed to one FlowClickListener.
 */
package com.uni.huluzai_parent.baby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.baby.BabyFeedBean.ListBean.ImageBatchesBean;
import com.uni.huluzai_parent.baby.BabyFeedBean.ListBean.VideosBean;
import com.uni.huluzai_parent.utils.UserHelper;

import java.util.List;

public class BabyFlowRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * handleVideoClick, handlePickClick and handleTextClick skip the call when this is null; the
     * three segment handlers call it directly.
     */
    public FlowClickListener clickListener;   //动态的监听器
    public Context context;
    /**
     * Each element is expected to be a VideosBean, ImageBatchesBean or BabySegmentBean;
     * getItemViewType maps any other class to type 0. The list is the caller's own reference from
     * setFlows.
     */
    public List<Object> items; // 数据集
    /**
     * Indexed directly by view type, so type N always inflates item_feed_N, and the order here
     * must match the cases in onCreateViewHolder.
     */
    public int[] layoutIds; // 布局id集
    /**
     * Set only by setFlows; it controls whether the vertical line is shown, whether the first card
     * may show the today icon, and which width and margin values are used.
     */
    public boolean showTimeline; //是否展示标题线
    /**
     * True only when setFlows receives type 0; video and segment cards then show their category
     * name.
     */
    public boolean showCategory; //是否展示分类名称
    /**
     * Captured once in the constructor and compared with each item's date string by equals, so
     * both must use the same dash-separated format.
     */
    public String today; //当天的日期
    /**
     * 相关尺寸
     */
    public int itemWidth; //item宽度
    /**
     * Left at 0 until setFlows runs; every setHolderN writes it into a left margin.
     */
    public int itemMargin; //item左侧间距

    /**
     * Positions passed to these callbacks are the adapter positions captured when the card was
     * bound; index is the slot inside the card, counting from 0.
     */
    public interface FlowClickListener {
        void onVideoClick(int position, boolean isLock);

        /**
         * isLock is true when the clicked segment's lockStatus is 1; the whole BabySegmentBean is
         * passed so the listener can reach the other segments too.
         */
        void onVideoSegmentClick(BabySegmentBean videoBeans, int position, int index, boolean isLock);

        void onPickClick(int position, int index);
        void onTextClick(int position);
    }

    /**
     * Sets up the layout table and a first width guess; the margin, header flags and data arrive
     * later through setFlows.
     */
    public BabyFlowRvAdapter(Context context) {
        this.context = context;
        layoutIds=new int[]{
                R.layout.item_feed_0,
                R.layout.item_feed_1,
                R.layout.item_feed_2,
                R.layout.item_feed_3,
                R.layout.item_feed_4,
                R.layout.item_feed_5,
                R.layout.item_feed_6,
                R.layout.item_feed_7};
        // Same width formula setFlows uses when the timeline is shown; for example, on a
        // 1080px-wide screen where 60dp converts to 180px, itemWidth starts at 900px.
        itemWidth = ScreenInfoUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 60);
        today = DateUtils.currentDate("-");
    }

    /**
     * Reports the tapped video card with its lock state, treating lockStatus 1 as locked.
     */
    private void handleVideoClick(int position, VideosBean videosBeans, View v) {
        if (clickListener != null)
            clickListener.onVideoClick(position, videosBeans.getLockStatus() == 1);
    }

    /**
     * Reports a tap on the first segment; it reads getVideos().get(0), so the group must hold at
     * least one video.
     */
    private void handleSegmentClick0(BabySegmentBean videoBeans, int position, View v) {
        clickListener.onVideoSegmentClick(videoBeans, position, 0, videoBeans.getVideos().get(0).getLockStatus() == 1);
    }

    /**
     * Same as handleSegmentClick0 for the second segment, reading index 1 for both the slot and
     * the lock state.
     */
    private void handleSegmentClick1(BabySegmentBean videoBeans, int position, View v) {
        clickListener.onVideoSegmentClick(videoBeans, position, 1, videoBeans.getVideos().get(1).getLockStatus() == 1);
    }

    /**
     * Same for the third segment; setHolder7 only wires this after reading three videos, so index
     * 2 exists when it is reached.
     */
    private void handleSegmentClick2(BabySegmentBean videoBeans, int position, View v) {
        clickListener.onVideoSegmentClick(videoBeans, position, 2, videoBeans.getVideos().get(2).getLockStatus() == 1);
    }

    /**
     * Forwards a tap on one picture of a batch; index is the picture's slot in the card (0, 1 or
     * 2).
     */
    private void handlePickClick(int position, int index, View v) {
        if (clickListener != null) {
            clickListener.onPickClick(position, index);
        }
    }
    /**
     * Forwards a tap on the overflow counter that setHolder5 and setHolder6 show when a batch has
     * more than three pictures.
     */
    private void handleTextClick(int position,View v){
        if(clickListener!=null){
            clickListener.onTextClick(position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setFlows supplies
        // data.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the same order as in onBindViewHolder, so the holder created for a row
        // always matches the cast done when binding.
        if (items.get(position) instanceof VideosBean) { //视频
            return 0;
        } else if (items.get(position) instanceof ImageBatchesBean) {  //图片
            // The picture batch's show type string is parsed as the view type, so "5" selects
            // item_feed_5 and Type5Holder; a non-numeric string throws NumberFormatException here.
            return Integer.parseInt(((ImageBatchesBean) items.get(position)).getShowType());
        } else if (items.get(position) instanceof BabySegmentBean) { //聚合片段
            // Segment groups always use the last layout, index 7.
            return 7;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's own, and later Glide,
        // drawable and dp conversions use this one.
        context = parent.getContext();
        // Each case inflates layoutIds[viewType] with attachToRoot false, because RecyclerView
        // adds the item view itself.
        switch (viewType) {
            case 0:
                return new Type0Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
            case 1:
                return new Type1Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
            case 2:
                return new Type2Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
            case 3:
                return new Type3Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
            case 4:
                return new Type4Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
            case 5:
                return new Type5Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
            case 6:
                return new Type6Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
            case 7:
                return new Type7Holder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch mirrors getItemViewType; the casts succeed only because the same class test
        // decided which holder was created for this row.
        if (items.get(position) instanceof VideosBean) {// 类型0的item
            setHolder0((Type0Holder) holder, (VideosBean) items.get(position), position);
        } else if (items.get(position) instanceof ImageBatchesBean) {
            ImageBatchesBean imageBatchesBean = (ImageBatchesBean) items.get(position);
            // The string cases must stay in step with the parsed value in getItemViewType; "1"
            // here must correspond to view type 1 and Type1Holder.
            switch (imageBatchesBean.getShowType()) {
                case "1":
                    setHolder1((Type1Holder) holder, imageBatchesBean, position);
                    break;
                case "2":
                    setHolder2((Type2Holder) holder, imageBatchesBean, position);
                    break;
                case "3":
                    setHolder3((Type3Holder) holder, imageBatchesBean, position);
                    break;
                case "4":
                    setHolder4((Type4Holder) holder, imageBatchesBean, position);
                    break;
                case "5":
                    setHolder5((Type5Holder) holder, imageBatchesBean, position);
                    break;
                case "6":
                    setHolder6((Type6Holder) holder, imageBatchesBean, position);
                    break;
            }
        } else if (items.get(position) instanceof BabySegmentBean) {
            // Segment groups go to setHolder7, which reads three videos from the group.
            setHolder7((Type7Holder) holder, (BabySegmentBean) items.get(position), position);
        }
    }

    /**
     * The lambda captures p and i at bind time, so a rebind replaces the listener with fresh
     * values rather than adding a second one.
     */
    private void setOnIvClick(ImageView iv, int p, int i) {
        iv.setOnClickListener((v) -> handlePickClick(p, i, v));
    }

    /**
     * Like setOnIvClick, but for the overflow counter, with no slot index.
     */
    private void setOnTvClick(TextView tv, int p) {
        tv.setOnClickListener((v) -> handleTextClick(p, v));
    }

    public void setFlowClickListener(FlowClickListener flowClickListener) {
        this.clickListener = flowClickListener;
    }

    /**
     * Stores the caller's list as is, sets the header flags, recomputes sizes for the chosen mode
     * and refreshes every row.
     */
    public void setFlows(List<Object> items, boolean showTimeLine, int type) {
        this.items = items;
        this.showTimeline = showTimeLine;
        this.showCategory = type == 0;
        // With the timeline on, 60dp is subtracted, otherwise 40dp; for a 1080px screen where 1dp
        // is 3px, that gives 900px or 960px.
        itemWidth = ScreenInfoUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, showTimeLine ? 60 : 40);
        // The left margin is 40dp beside the timeline and 20dp without it; with 1dp at 3px that is
        // 120px or 60px.
        itemMargin = DisplayUtils.dp2px(context, !showTimeLine ? 20 : 40);
        // A full refresh is needed because width and margin changes affect every visible card, not
        // just changed rows.
        notifyDataSetChanged();
    }

    /**
     * Holds the four header views every card layout shares; each subclass constructor fills them,
     * since setHeaderInfo uses them without null checks.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivToday;
        public TextView tvDate;
        public View viewLine;
        public TextView tvCategory;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Shows or hides the line and the category, then either hides the whole date area when date is
     * empty or shows the date, adjusts the line's top margin and decides between the date text and
     * the today icon.
     */
    private void setHeaderInfo(BaseViewHolder holder, String date, String category, int position) {
        if (showTimeline) { // 展示标题线
            holder.viewLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }
        // The category appears only when it is non-empty and setFlows chose type 0; picture cards
        // pass null, so they never show one.
        if (!TextUtils.isEmpty(category) && showCategory) {
            holder.tvCategory.setVisibility(View.VISIBLE);
            holder.tvCategory.setText(category);
        } else {
            holder.tvCategory.setVisibility(View.GONE);
        }

        // Returning here skips the top-margin and today-icon steps below, leaving both date views
        // hidden.
        if (TextUtils.isEmpty(date)) {
            holder.ivToday.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.GONE);
            return;
        }
        // 日期显示
        holder.tvDate.setText(date);
        // 细线长度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.viewLine.getLayoutParams();
        // Only the first row pushes the line down 15dp; every other row starts it at the top so
        // consecutive cards join into one line. The cast requires viewLine's parent to be a
        // RelativeLayout.
        layoutParams.topMargin = DisplayUtils.dp2px(context, position == 0 ? 15 : 0);
        holder.viewLine.setLayoutParams(layoutParams);
        // 日期展示
        if (position == 0) {
            // The today icon replaces the date text only on row 0, only when the timeline is shown
            // and only when the date equals today; e.g. with today "2-dash" formatted the same as
            // the item, row 0 shows the icon, row 1 with the same date still shows text.
            if (date.equals(today) && showTimeline) {
                holder.ivToday.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.GONE);
            } else {
                holder.ivToday.setVisibility(View.GONE);
                holder.tvDate.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivToday.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频
     */
    public static class Type0Holder extends BaseViewHolder {
        /**
         * iv is the video thumbnail and tap target, iv1 the play badge drawn over it, view an
         * overlay shown only when the video is locked, and rlMargin the container whose left
         * margin follows itemMargin.
         */
        private ImageView iv, iv1;
        private TextView tvTitle;
        private View view;
        private RelativeLayout rlMargin;

        /**
         * Accessors take the holder as a parameter and are static so adapter code reaches the
         * private fields through them.
         */
        public static View getView(Type0Holder p) {
            return p.view;
        }

        public static ImageView getIv(Type0Holder p) {
            return p.iv;
        }

        public static ImageView getIv1(Type0Holder p) {
            return p.iv1;
        }

        public static TextView getTvTitle(Type0Holder p) {
            return p.tvTitle;
        }

        public static RelativeLayout getRlMargin(Type0Holder P) {
            return P.rlMargin;
        }

        /**
         * Header fields are assigned here as well as the card's own views, because setHeaderInfo
         * reads them for every holder type.
         */
        public Type0Holder(@NonNull View itemView) {
            super(itemView);
            rlMargin = itemView.findViewById(R.id.rl_item_feed_0_margin);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            iv = itemView.findViewById(R.id.iv_item_feed_0);
            iv1 = itemView.findViewById(R.id.iv1_item_Feed_0);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
            tvTitle = itemView.findViewById(R.id.tv_item_feed_0);
            view = itemView.findViewById(R.id.view_item_feed_0);
        }
    }

    /**
     * 一张图
     */
    public static class Type1Holder extends BaseViewHolder {
        /**
         * The single picture; setHolder1 sets its height to itemWidth and its left margin to
         * itemMargin, giving a square image.
         */
        private ImageView iv;

        public static ImageView getIv(Type1Holder p) {
            return p.iv;
        }

        public Type1Holder(@NonNull View itemView) {
            super(itemView);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            iv = itemView.findViewById(R.id.iv_item_feed_1);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
        }
    }

    /**
     * 两张图
     */
    public static class Type2Holder extends BaseViewHolder {
        /**
         * ll wraps the two pictures and receives the square height and left margin; iv1 and iv2
         * are slots 0 and 1.
         */
        private LinearLayout ll;
        private ImageView iv1, iv2;

        public static LinearLayout getLl(Type2Holder p) {
            return p.ll;
        }

        public static ImageView getIv1(Type2Holder p) {
            return p.iv1;
        }

        public static ImageView getIv2(Type2Holder p) {
            return p.iv2;
        }

        public Type2Holder(@NonNull View itemView) {
            super(itemView);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
            ll = itemView.findViewById(R.id.ll_item_feed_2);
            iv1 = itemView.findViewById(R.id.iv1_item_feed_2);
            iv2 = itemView.findViewById(R.id.iv2_item_feed_2);
        }
    }

    /**
     * 两张长图
     */
    public static class Type3Holder extends BaseViewHolder {
        /**
         * Two pictures whose margin is applied to llMargin; unlike Type2, no height is set here,
         * so their size comes from the layout.
         */
        private LinearLayout llMargin;
        private ImageView iv1, iv2;

        public static ImageView getIv1(Type3Holder p) {
            return p.iv1;
        }

        public static ImageView getIv2(Type3Holder p) {
            return p.iv2;
        }

        public static LinearLayout getLlMargin(Type3Holder p) {
            return p.llMargin;
        }

        public Type3Holder(@NonNull View itemView) {
            super(itemView);
            llMargin = itemView.findViewById(R.id.ll_item_baby_feed_3_margin);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
            iv1 = itemView.findViewById(R.id.iv1_item_feed_3);
            iv2 = itemView.findViewById(R.id.iv2_item_feed_3);
        }
    }

    /**
     * 一长一短
     */
    public static class Type4Holder extends BaseViewHolder {
        /**
         * iv2 gets the itemWidth height while iv1 keeps its layout size; llMargin receives the
         * left margin.
         */
        private LinearLayout llMargin;
        private ImageView iv1, iv2;

        public static ImageView getIv2(Type4Holder p) {
            return p.iv2;
        }

        public static LinearLayout getLlMargin(Type4Holder p) {
            return p.llMargin;
        }

        public static ImageView getIv1(Type4Holder p) {
            return p.iv1;
        }

        public Type4Holder(@NonNull View itemView) {
            super(itemView);
            llMargin = itemView.findViewById(R.id.ll_item_baby_feed_4_margin);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
            iv1 = itemView.findViewById(R.id.iv1_item_feed_4);
            iv2 = itemView.findViewById(R.id.iv2_item_feed_4);
        }
    }

    /**
     * 三张图
     */
    public static class Type5Holder extends BaseViewHolder {
        /**
         * Three pictures plus tv, the overflow counter that setHolder5 shows when the batch holds
         * more than three pictures.
         */
        private RelativeLayout rlMargin;
        private LinearLayout ll;
        private ImageView iv1, iv2, iv3;
        private TextView tv;

        public static RelativeLayout getRlMargin(Type5Holder p) {
            return p.rlMargin;
        }

        public static ImageView getIv1(Type5Holder p) {
            return p.iv1;
        }

        public static ImageView getIv2(Type5Holder p) {
            return p.iv2;
        }

        public static ImageView getIv3(Type5Holder p) {
            return p.iv3;
        }

        public static TextView getTv(Type5Holder p) {
            return p.tv;
        }

        public Type5Holder(@NonNull View itemView) {
            super(itemView);
            rlMargin=itemView.findViewById(R.id.rl_item_baby_feed_5_margin);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
            ll = itemView.findViewById(R.id.ll_item_feed_5);
            iv1 = itemView.findViewById(R.id.iv1_item_feed_5);
            iv2 = itemView.findViewById(R.id.iv2_item_feed_5);
            iv3 = itemView.findViewById(R.id.iv3_item_feed_5);
            tv = itemView.findViewById(R.id.tv_item_feed_5);
        }
    }

    /**
     * 三张图+方形
     */
    public static class Type6Holder extends BaseViewHolder {
        /**
         * Same views as Type5Holder, except ll's height is forced to itemWidth; setHolder6 casts
         * ll's params to RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
         */
        private RelativeLayout rlMargin;
        private LinearLayout ll;
        private ImageView iv1, iv2, iv3;
        private TextView tv;

        public static LinearLayout getLl(Type6Holder p) {
            return p.ll;
        }

        public static RelativeLayout getRlMargin(Type6Holder p) {
            return p.rlMargin;
        }

        public static ImageView getIv1(Type6Holder p) {
            return p.iv1;
        }

        public static ImageView getIv2(Type6Holder p) {
            return p.iv2;
        }

        public static ImageView getIv3(Type6Holder p) {
            return p.iv3;
        }

        public static TextView getTv(Type6Holder p) {
            return p.tv;
        }

        public Type6Holder(@NonNull View itemView) {
            super(itemView);
            rlMargin = itemView.findViewById(R.id.rl_item_baby_feed_6_margin);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
            ll = itemView.findViewById(R.id.ll_item_feed_6);
            iv1 = itemView.findViewById(R.id.iv1_item_feed_6);
            iv2 = itemView.findViewById(R.id.iv2_item_feed_6);
            iv3 = itemView.findViewById(R.id.iv3_item_feed_6);
            tv = itemView.findViewById(R.id.tv_item_feed_6);
        }
    }

    /**
     * Type7
     */
    public static class Type7Holder extends BaseViewHolder {
        /**
         * Three segment slots: tvN shows the tag, ivN the thumbnail and tap target, ivN1 the play
         * badge, and viewN the lock overlay, for N from 1 to 3.
         */
        private TextView tv1, tv2, tv3;
        private ImageView iv1, iv2, iv3, iv11, iv21, iv31;
        private View view1, view2, view3;
        private RelativeLayout rlMargin;

        public static TextView getTv1(Type7Holder p) {
            return p.tv1;
        }

        public static TextView getTv2(Type7Holder p) {
            return p.tv2;
        }

        public static ImageView getIv31(Type7Holder p) {
            return p.iv31;
        }

        public static View getView3(Type7Holder p) {
            return p.view3;
        }

        public static TextView getTv3(Type7Holder p) {
            return p.tv3;
        }

        public static ImageView getIv1(Type7Holder p) {
            return p.iv1;
        }

        public static ImageView getIv11(Type7Holder p) {
            return p.iv11;
        }

        public static View getView1(Type7Holder p) {
            return p.view1;
        }

        public static ImageView getIv2(Type7Holder p) {
            return p.iv2;
        }

        public static ImageView getIv21(Type7Holder p) {
            return p.iv21;
        }

        public static View getView2(Type7Holder p) {
            return p.view2;
        }

        public static ImageView getIv3(Type7Holder p) {
            return p.iv3;
        }

        /**
         * rlMargin is declared but not assigned here, so setHolder7 applies no left margin.
         */
        public Type7Holder(@NonNull View itemView) {
            super(itemView);
            ivToday = itemView.findViewById(R.id.iv_item_baby_feed_today);
            tvDate = itemView.findViewById(R.id.tv_item_baby_feed_date);
            viewLine = itemView.findViewById(R.id.view_item_feed);
            tvCategory = itemView.findViewById(R.id.tv_item_baby_feed_category);
            tv1 = itemView.findViewById(R.id.tv1_item_feed_7);
            tv2 = itemView.findViewById(R.id.tv2_item_feed_7);
            tv3 = itemView.findViewById(R.id.tv3_item_feed_7);
            iv1 = itemView.findViewById(R.id.iv1_item_feed_7);
            iv2 = itemView.findViewById(R.id.iv2_item_feed_7);
            iv3 = itemView.findViewById(R.id.iv3_item_feed_7);
            iv11 = itemView.findViewById(R.id.iv11_item_feed_7);
            iv21 = itemView.findViewById(R.id.iv21_item_feed_7);
            iv31 = itemView.findViewById(R.id.iv31_item_feed_7);
            view1 = itemView.findViewById(R.id.view1_item_feed_0);
            view2 = itemView.findViewById(R.id.view2_item_feed_7);
            view3 = itemView.findViewById(R.id.view3_item_feed_7);
        }
    }

    /**
     * Type0Holder 视频
     *
     * @param holder
     * @param videosBeans
     * @param p
     */
    private void setHolder0(Type0Holder holder, VideosBean videosBeans, int p) {
        // Category text is passed only when the video asks for it; otherwise the empty string
        // keeps tvCategory hidden.
        setHeaderInfo(holder, videosBeans.getDateString(), videosBeans.getShowCate() ? videosBeans.getCategoryName() : "", p);
        //图片
        if (videosBeans.getLockStatus() == 0) { //未锁定
            // lockStatus 0 takes the unlocked branch: no overlay, the real thumbnail and the
            // normal play badge; any other value shows the locked background, badge and overlay.
            Type0Holder.getView(holder).setVisibility(View.GONE);
            // The thumbnail URL gets the current user's token appended as an authorization query
            // parameter, so the image request carries it.
            GlideUtils.setImg(context, videosBeans.getVideoImg()+"?authorization="+UserHelper.getInstance().getToken(), Type0Holder.getIv(holder));
            Type0Holder.getIv1(holder).setImageResource(R.mipmap.baby_feed_play);
        } else {
            // Locked videos never load their thumbnail; a fixed background image is used instead.
            Type0Holder.getIv(holder).setImageResource(R.mipmap.baby_segment_bg);
            Type0Holder.getIv1(holder).setImageResource(R.mipmap.bg_segment_play);
            Type0Holder.getView(holder).setVisibility(View.VISIBLE);
        }
        //标签
        Type0Holder.getTvTitle(holder).setText(videosBeans.getTagName());
        // The tag icon is set on each bind, placed left of the text with 4dp of padding.
        Type0Holder.getTvTitle(holder).setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.baby_flow_tag),
                null,
                null,
                null);
        Type0Holder.getTvTitle(holder).setCompoundDrawablePadding(DisplayUtils.dp2px(context, 4));
        //点击事件
        Type0Holder.getIv(holder).setOnClickListener((v) -> handleVideoClick(p, videosBeans, v));
        // Only iv is clickable; the cast requires rlMargin's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Type0Holder.getRlMargin(holder).getLayoutParams();
        layoutParams.leftMargin = itemMargin;
        Type0Holder.getRlMargin(holder).setLayoutParams(layoutParams);
    }

    /**
     * Type1Holder 一张大图
     *
     * @param holder
     * @param imageBatchesBeans
     * @param p
     */
    private void setHolder1(Type1Holder holder, ImageBatchesBean imageBatchesBeans, int p) {
        setHeaderInfo(holder, imageBatchesBeans.getDateString(), null, p);
        // Needs at least one entry in getShowPicture(); only the first is shown.
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(0).getImageUrl(), Type1Holder.getIv(holder));
        // Setting height to itemWidth makes the image square at the computed feed width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Type1Holder.getIv(holder).getLayoutParams();
        layoutParams.height = itemWidth;
        layoutParams.leftMargin = itemMargin;
        Type1Holder.getIv(holder).setLayoutParams(layoutParams);
        setOnIvClick(Type1Holder.getIv(holder), p, 0);
    }

    /**
     * Type2Holder 两张大图
     *
     * @param holder
     * @param imageBatchesBeans
     * @param p
     */
    private void setHolder2(Type2Holder holder, ImageBatchesBean imageBatchesBeans, int p) {
        // Needs at least two shown pictures; the wrapping LinearLayout gets the square height so
        // both halves share it.
        setHeaderInfo(holder, imageBatchesBeans.getDateString(), null, p);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Type2Holder.getLl(holder).getLayoutParams();
        layoutParams.height = itemWidth;
        layoutParams.leftMargin = itemMargin;
        Type2Holder.getLl(holder).setLayoutParams(layoutParams);
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(0).getImageUrl(), Type2Holder.getIv1(holder));
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(1).getImageUrl(), Type2Holder.getIv2(holder));
        setOnIvClick(Type2Holder.getIv1(holder), p, 0);
        setOnIvClick(Type2Holder.getIv2(holder), p, 1);
    }

    /**
     * Type3Holder 两张长图
     *
     * @param holder
     * @param imageBatchesBeans
     * @param p
     */
    private void setHolder3(Type3Holder holder, ImageBatchesBean imageBatchesBeans, int p) {
        // Only the left margin is applied; the two pictures keep the layout's own heights.
        setHeaderInfo(holder, imageBatchesBeans.getDateString(), null, p);
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(0).getImageUrl(), Type3Holder.getIv1(holder));
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(1).getImageUrl(), Type3Holder.getIv2(holder));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Type3Holder.getLlMargin(holder).getLayoutParams();
        layoutParams.leftMargin = itemMargin;
        Type3Holder.getLlMargin(holder).setLayoutParams(layoutParams);
        setOnIvClick(Type3Holder.getIv1(holder), p, 0);
        setOnIvClick(Type3Holder.getIv2(holder), p, 1);
    }

    /**
     * Type4Holder 一长一短
     *
     * @param holder
     * @param imageBatchesBeans
     * @param p
     */
    private void setHolder4(Type4Holder holder, ImageBatchesBean imageBatchesBeans, int p) {
        setHeaderInfo(holder, imageBatchesBeans.getDateString(), null, p);
        // Only the second picture is forced to itemWidth height; the first keeps its layout size.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) Type4Holder.getIv2(holder).getLayoutParams();
        lp.height = itemWidth;
        Type4Holder.getIv2(holder).setLayoutParams(lp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Type4Holder.getLlMargin(holder).getLayoutParams();
        layoutParams.leftMargin = itemMargin;
        Type4Holder.getLlMargin(holder).setLayoutParams(layoutParams);
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(0).getImageUrl(), Type4Holder.getIv1(holder));
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(1).getImageUrl(), Type4Holder.getIv2(holder));
        setOnIvClick(Type4Holder.getIv1(holder), p, 0);
        setOnIvClick(Type4Holder.getIv2(holder), p, 1);
    }

    /**
     * Type5Holder 三张图
     *
     * @param holder
     * @param imageBatchesBeans
     * @param p
     */
    private void setHolder5(Type5Holder holder, ImageBatchesBean imageBatchesBeans, int p) {
        // Needs at least three shown pictures, loaded into slots 0, 1 and 2.
        setHeaderInfo(holder, imageBatchesBeans.getDateString(), null, p);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Type5Holder.getRlMargin(holder).getLayoutParams();
        layoutParams.leftMargin = itemMargin;
        Type5Holder.getRlMargin(holder).setLayoutParams(layoutParams);
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(0).getImageUrl(), Type5Holder.getIv1(holder));
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(1).getImageUrl(), Type5Holder.getIv2(holder));
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(2).getImageUrl(), Type5Holder.getIv3(holder));
        setOnIvClick(Type5Holder.getIv1(holder), p, 0);
        setOnIvClick(Type5Holder.getIv2(holder), p, 1);
        setOnIvClick(Type5Holder.getIv3(holder), p, 2);
        // The counter depends on the full picture list, not the shown list; with four or more
        // pictures it becomes visible and clickable.
        if (imageBatchesBeans.getPictureVos().size() > 3) { //图片超过三张
            Type5Holder.getTv(holder).setBackground(new PackageDrawable()
                    .setConer(30)
                    .setColor(0x80000000)
                    .lock(context)
                    .Package());
            Type5Holder.getTv(holder).setVisibility(View.VISIBLE);
            // Shows how many pictures are not on the card; for 7 pictures with 3 shown, the text
            // reads "+ 4".
            Type5Holder.getTv(holder).setText(String.format("+ %d", imageBatchesBeans.getPictureVos().size() - imageBatchesBeans.getShowPicture().size()));
            // Only the visible counter gets a click listener; when hidden it keeps whatever
            // listener an earlier bind set, but cannot be tapped.
            setOnTvClick(Type5Holder.getTv(holder), p);
        } else {
            Type5Holder.getTv(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Type6Holder 三张方图
     *
     * @param holder
     * @param imageBatchesBeans
     * @param p
     */
    private void setHolder6(Type6Holder holder, ImageBatchesBean imageBatchesBeans, int p) {
        // Same flow as setHolder5, plus a square height on the picture row.
        setHeaderInfo(holder, imageBatchesBeans.getDateString(), null, p);
        // The row's height is set to itemWidth, so the three pictures fill a square area.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) Type6Holder.getLl(holder).getLayoutParams();
        lp.height = itemWidth;
        Type6Holder.getLl(holder).setLayoutParams(lp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Type6Holder.getRlMargin(holder).getLayoutParams();
        layoutParams.leftMargin = itemMargin;
        Type6Holder.getRlMargin(holder).setLayoutParams(layoutParams);
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(0).getImageUrl(), Type6Holder.getIv1(holder));
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(1).getImageUrl(), Type6Holder.getIv2(holder));
        GlideUtils.setImgWithoutPlace(context, imageBatchesBeans.getShowPicture().get(2).getImageUrl(), Type6Holder.getIv3(holder));
        setOnIvClick(Type6Holder.getIv1(holder), p, 0);
        setOnIvClick(Type6Holder.getIv2(holder), p, 1);
        setOnIvClick(Type6Holder.getIv3(holder), p, 2);
        // Same overflow rule as setHolder5: more than three pictures shows "+ remaining" and wires
        // the text tap.
        if (imageBatchesBeans.getPictureVos().size() > 3) { //图片超过三张
            Type6Holder.getTv(holder).setBackground(new PackageDrawable()
                    .setConer(30)
                    .setColor(0x80000000)
                    .lock(context)
                    .Package());
            Type6Holder.getTv(holder).setVisibility(View.VISIBLE);
            Type6Holder.getTv(holder).setText(String.format("+ %d", imageBatchesBeans.getPictureVos().size() - imageBatchesBeans.getShowPicture().size()));
            setOnTvClick(Type6Holder.getTv(holder), p);
        } else {
            Type6Holder.getTv(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Type7Holder 视频片段集合
     *
     * @param holder
     * @param videoBeans
     * @param p
     */
    private void setHolder7(Type7Holder holder, BabySegmentBean videoBeans, int p) {
        // The category comes from the first segment, and the group must hold at least three
        // videos, since indexes 0 to 2 are read below.
        setHeaderInfo(holder, videoBeans.getDateString(), videoBeans.getVideos().get(0).getCategoryName(), p);
        // Each tag line gets the same tag icon and 4dp padding as the single-video card.
        Type7Holder.getTv1(holder).setText(videoBeans.getVideos().get(0).getTagName());
        Type7Holder.getTv1(holder).setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.baby_flow_tag), null, null, null);
        Type7Holder.getTv1(holder).setCompoundDrawablePadding(DisplayUtils.dp2px(context, 4));
        Type7Holder.getTv2(holder).setText(videoBeans.getVideos().get(1).getTagName());
        Type7Holder.getTv2(holder).setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.baby_flow_tag), null, null, null);
        Type7Holder.getTv2(holder).setCompoundDrawablePadding(DisplayUtils.dp2px(context, 4));
        Type7Holder.getTv3(holder).setText(videoBeans.getVideos().get(2).getTagName());
        Type7Holder.getTv3(holder).setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.baby_flow_tag), null, null, null);
        Type7Holder.getTv3(holder).setCompoundDrawablePadding(DisplayUtils.dp2px(context, 4));
        // Here lockStatus 1 means locked; any other value takes the unlocked branch and loads the
        // thumbnail with the token appended, which is the reverse test from setHolder0.
        if (videoBeans.getVideos().get(0).getLockStatus() == 1) { //上锁
            Type7Holder.getIv1(holder).setImageResource(R.mipmap.baby_segment_bg);
            Type7Holder.getIv11(holder).setImageResource(R.mipmap.bg_segment_play);
            Type7Holder.getView1(holder).setVisibility(View.VISIBLE);
        } else {
            Type7Holder.getView1(holder).setVisibility(View.GONE);
            GlideUtils.setImg(context, videoBeans.getVideos().get(0).getVideoImg()+"?authorization="+UserHelper.getInstance().getToken(), Type7Holder.getIv1(holder));
            Type7Holder.getIv11(holder).setImageResource(R.mipmap.baby_feed_play);
        }
        // Slots 2 and 3 use the smaller locked background and badge, matching their smaller
        // thumbnails.
        if (videoBeans.getVideos().get(1).getLockStatus() == 1) { //上锁
            Type7Holder.getIv2(holder).setImageResource(R.mipmap.baby_segment_bg_small);
            Type7Holder.getIv21(holder).setImageResource(R.mipmap.baby_segment_play_small);
            Type7Holder.getView2(holder).setVisibility(View.VISIBLE);
        } else {
            Type7Holder.getView2(holder).setVisibility(View.GONE);
            GlideUtils.setImg(context, videoBeans.getVideos().get(1).getVideoImg()+"?authorization="+UserHelper.getInstance().getToken(), Type7Holder.getIv2(holder));
            Type7Holder.getIv21(holder).setImageResource(R.mipmap.baby_feed_play);
        }
        if (videoBeans.getVideos().get(2).getLockStatus() == 1) { //上锁
            Type7Holder.getIv3(holder).setImageResource(R.mipmap.baby_segment_bg_small);
            Type7Holder.getIv31(holder).setImageResource(R.mipmap.baby_segment_play_small);
            Type7Holder.getView3(holder).setVisibility(View.VISIBLE);
        } else {
            Type7Holder.getView3(holder).setVisibility(View.GONE);
            GlideUtils.setImg(context, videoBeans.getVideos().get(2).getVideoImg()+"?authorization="+UserHelper.getInstance().getToken(), Type7Holder.getIv3(holder));
            Type7Holder.getIv31(holder).setImageResource(R.mipmap.baby_feed_play);
        }

        // Each thumbnail reports its own slot index, and its lock state is read again from the
        // bean at tap time, not at bind time.
        Type7Holder.getIv1(holder).setOnClickListener((v) -> handleSegmentClick0(videoBeans, p, v));
        Type7Holder.getIv2(holder).setOnClickListener((v) -> handleSegmentClick1(videoBeans, p, v));
        Type7Holder.getIv3(holder).setOnClickListener((v) -> handleSegmentClick2(videoBeans, p, v));
    }

}
