/*
 * Feeds the gardener video list into a RecyclerView, with an optional single banner header at
 * adapter position 0. When useHeader is true, position 0 gets view type 0 and every other position
 * gets type 1, so adapter positions run one ahead of videoList indexes. onBindViewHolder and
 * setNum make up for that offset. notifySetDateChange and setUseHeader replace data and refresh
 * everything, while setNum swaps one item in place. Thumbnail clicks report the videoList index to
 * the OnItemClickListener, and banner clicks go to headListener.
 */
package com.uni.huluzai_parent.gardener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;

import java.util.List;
import java.util.Map;

/**
 * <p>
 *      描述：视频列表适配器
 * </p>
 */

public class GardenerRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null until notifySetDateChange is called; getItemCount treats null like an empty
     * list.
     */
    public List<GardenerBean.ListBean> videoList;//资源列表
    public Context context;

    public OnItemClickListener itemClickListener;// 视频列表的点击事件监听
    public BaseIntListener headListener;
    /**
     * Set only through setUseHeader, together with bannerList; it decides whether position 0 is
     * the banner.
     */
    public boolean useHeader;
    public List<BannerBean.BannerList> bannerList;

    public GardenerRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the banner header, type 1 a video row; without a header every position is a
        // video row.
        if (useHeader && position == 0) return 0;
        return 1;
    }

    @Override
    public int getItemCount() {
        if (!useHeader) {
            return videoList == null || videoList.size() == 0 ? 0 : videoList.size();
        }else {
            // With a header the count is one more than the list size, for example 5 videos give 6
            // rows, and a null or empty list still gives 1, so the banner alone stays visible.
            return videoList == null || videoList.size() == 0 ? 1 : 1+videoList.size();
        }
    }

    public void notifySetDateChange(List<GardenerBean.ListBean> list){
        // The given list reference is stored as is, and the whole adapter is refreshed because any
        // row may have changed.
        this.videoList = list;
        notifyDataSetChanged();
    }
    /**
     *  填充View
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.include_gardener_banner,parent,false);
            return new HeaderViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_gardener_rv,parent,false);
            return new VideoViewHolder(view);
        }
    }

    /**
     *  布局填充
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            // Adapter position is shifted back past the header, for example adapter position 3
            // reads videoList index 2.
            if (useHeader) position = position - 1;
            GardenerBean.ListBean bean = videoList.get(position);
            // The user's token is appended as an authorization query parameter to the thumbnail
            // URL before loading it.
            GlideUtils.setImgWithCatch(context,bean.getVideoImg() + "?authorization=" + UserHelper.getInstance().getToken(),3f,((VideoViewHolder) holder).getImageView());
            ((VideoViewHolder) holder).getDurationView().setText(DateUtils.changeSecond2Time(bean.getVideoDuration().intValue(),2));
            ((VideoViewHolder) holder).getTypeView().setText(bean.getCategory());

            // If the creation time cannot be split, the map is null and the update label keeps
            // whatever text the recycled holder last had.
            Map<String, String> stringStringMap = DateUtils.splitTimeByPattern(bean.getCreateTime(), "yyyy-MM-dd hh:mm:ss");
            if (stringStringMap != null) {
                String month = stringStringMap.get("month");
                String day = stringStringMap.get("day");
                ((VideoViewHolder) holder).getUpdateView().setText(month + "-" + day + "更新");
            }

            ((VideoViewHolder) holder).getTitleView().setText(bean.getVideoTitle());
            ((VideoViewHolder) holder).getDurationView().setBackground(new PackageDrawable().setConer(2)
                    .setColor(0x4E000000)
                    .lock(context)
                    .Package());
            // Copied into a final local for the lambda; it holds the videoList index after the
            // header shift, not the adapter position.
            final int pos = position;
            ((VideoViewHolder) holder).getImageView().setOnClickListener(v -> dispatchItemClick(pos,v));
        }else {
            ((HeaderViewHolder)holder).getImageView().setVisibility(View.VISIBLE);
            ((HeaderViewHolder)holder).getImageView().setOnClickListener(v -> dispatchHeadClick(v));
            // Only the first entry of bannerList is shown in the header.
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .centerCrop()
                            .fitCenter())
                    .load(bannerList.get(0).getImageUrl())
                    .into(((HeaderViewHolder)holder).getImageView());
        }
    }

    private void dispatchItemClick(int pos, View v) {
        // Clicks are ignored when no item listener has been set.
        if (itemClickListener != null) itemClickListener.onClick(pos);
    }

    private void dispatchHeadClick(View v) {
        headListener.onInt();
    }

    /**
     *  View的具体构建和查找交由内部viewholder处理
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;// 缩略图
        private TextView tvUpdate;// 更新时间
        private TextView tvDuration;// 视频时长
        private TextView tvTitle;// 视频名称
        private TextView tvType;// 视频类型

        public ImageView getImageView(){
            return iv;
        }
        public TextView getDurationView(){
            return tvDuration;
        }

        public TextView getTypeView() {
            return tvType;
        }

        public TextView getUpdateView() {
            return tvUpdate;
        }

        public TextView getTitleView() {
            return tvTitle;
        }

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_gardener);
            tvUpdate = itemView.findViewById(R.id.tv_item_gardener_update);
            tvDuration = itemView.findViewById(R.id.tv_item_gardener_duration);
            tvTitle = itemView.findViewById(R.id.tv_item_gardener_title);
            tvType = itemView.findViewById(R.id.tv_item_gardener_type);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;// 横幅图

        public ImageView getImageView(){
            return iv;
        }

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_gardener_banner);
        }
    }

    /**
     * 视频列表的Item次中事件接口
     */
    public interface OnItemClickListener{
        void onClick(int positon);
    }

    /**
     * 视频列表的Item次中事件
     * @param itemClickListener 事件接口
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setHeadListener(BaseIntListener headListener) {
        this.headListener = headListener;
    }

    /**
     * pos is a videoList index: the item is replaced at that index and the matching adapter row is
     * refreshed, for example pos 2 with a header refreshes adapter position 3.
     */
    public void setNum(GardenerBean.ListBean bean, int pos) {
        videoList.remove(pos);
        videoList.add(pos,bean);
        notifyItemChanged(useHeader ? pos + 1 : pos);
    }

    /**
     * Both the flag and the banner list change together, and a full refresh is needed because the
     * item count and view types shift.
     */
    public void setUseHeader(boolean used,List<BannerBean.BannerList> bannerList) {
        useHeader = used;
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }
    /**
     * Returns true for position 0 whether or not a header is in use.
     */
    public boolean isHeaderView(int pos) {
        return pos == 0;
    }
}
