/*
 * Binds the video list to one of two item layouts, chosen once when the adapter is built. View
 * type 0 uses the gardener item layout and shows the duration formatted as time; any other type
 * uses the category item layout and shows the date part of the creation time in the same view. A
 * tap on an item's image passes its position to the registered OnHolderClick. The list is held by
 * reference: setVideoList stores the caller's list and redraws everything, and setNum swaps one
 * entry and redraws that row.
 */
package com.uni.huluzai_parent.gardener.category;

import android.content.Context;
import android.icu.util.TimeUnit;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.gardener.GardenerBean;
import com.uni.huluzai_parent.utils.UserHelper;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Assigned directly by setVideoList, so it is the caller's own list; changes made by the
     * activity show up here on the next notify.
     */
    public List<GardenerBean.ListBean> videoList;

    public Context context;

    public OnHolderClick holderClickListener;

    /**
     * Every row returns this type, so all rows share one layout.
     */
    public int viewType;

    public interface OnHolderClick {
        void onClick(int position);
    }

    public CategoryAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (videoList == null || videoList.size() == 0) ? 0 : videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than 0 selects the category layout.
        if (viewType != 0)
            return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_category_rv, parent, false));

        return new SaveHolder(LayoutInflater.from(context).inflate(R.layout.item_gardener_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (viewType == 0)
            setSaveHolder((SaveHolder) holder, position);
        else setTypeHolder((TypeHolder) holder, position);
    }

    private void setSaveHolder(SaveHolder holder, int position) {
        // The user token is appended to the image URL as an authorization query parameter.
        GlideUtils.setImg(context, videoList.get(position).getVideoImg() + "?authorization=" + UserHelper.getInstance().getToken(),
                3.0F, holder.iv);


        // The gardener layout's update and type labels are not used on this screen.
        holder.tvUpdate.setVisibility(View.GONE);

        holder.tvType.setVisibility(View.GONE);

        // A rounded background in ARGB 0x4e000000, which is black at alpha 0x4e.
        holder.tvDuration.setBackground(
                new PackageDrawable()
                        .setConer(2)
                        .setColor(0x4e000000)
                        .lock(context)
                        .Package()
        );

        // android.icu.util.TimeUnit exists only from API 24 (N), so on older devices the duration
        // text is never set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.tvDuration.setText(DateUtils.changeSecond2Time(videoList.get(position).getVideoDuration().intValue(), TimeUnit.SECOND));

        holder.tvTitle.setText(videoList.get(position).getVideoTitle());

        // The click reports the position captured when the row was bound.
        holder.iv.setOnClickListener(v -> {
            onSaveItemClick(position, v);
        });

    }

    private void onSaveItemClick(int position, View v) {

        if (holderClickListener != null)
            holderClickListener.onClick(position);
    }

    private void setTypeHolder(TypeHolder holder, int position) {
        GlideUtils.setImg(context, videoList.get(position).getVideoImg() + "?authorization=" + UserHelper.getInstance().getToken(),
                5.0F, holder.iv);

        holder.tvTitle.setText(videoList.get(position).getVideoTitle());

        // Keeps the text before the first space of the creation time; if there is no space, the
        // whole string is kept.
        holder.tvDuration.setText(videoList.get(position).getCreateTime().split(" ")[0]);

        holder.tvDuration.setBackground(
                new PackageDrawable()
                        .setConer(2)
                        .setColor(0x4e000000)
                        .lock(context)
                        .Package()
        );

        holder.iv.setOnClickListener(v -> {
            onTypeItemClick(position, v);
        });

    }

    private void onTypeItemClick(int position, View v) {
        if (holderClickListener != null)
            holderClickListener.onClick(position);
    }

    public void setVideoList(List<GardenerBean.ListBean> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    public void setNum(GardenerBean.ListBean item, int index) {
        // Replaces the entry at index with item and redraws only that row; index must be within
        // the list.
        videoList.remove(index);
        videoList.add(index, item);

        notifyItemChanged(index);
    }

    public void setOnHolderClick(OnHolderClick holderClick) {
        holderClickListener = holderClick;
    }

    /**
     * Holder for view type 0, built from the gardener item layout.
     */
    public class SaveHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tvUpdate, tvDuration, tvTitle, tvType;

        public SaveHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_gardener);
            tvUpdate = itemView.findViewById(R.id.tv_item_gardener_update);
            tvDuration = itemView.findViewById(R.id.tv_item_gardener_duration);
            tvTitle = itemView.findViewById(R.id.tv_item_gardener_title);
            tvType = itemView.findViewById(R.id.tv_item_gardener_type);
        }
    }

    /**
     * Holder for the category layout. Its tvDuration shows the creation date, not a duration.
     */
    public class TypeHolder extends RecyclerView.ViewHolder {

        private ImageView iv;

        private TextView tvTitle, tvDuration;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_cate);
            tvDuration = itemView.findViewById(R.id.tv_item_cate_duration);
            tvTitle = itemView.findViewById(R.id.tv_item_cate_title);
        }
    }
}
