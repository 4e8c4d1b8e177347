/*
 * Binds the collected video entries to rows that show a thumbnail, date, duration and title, and
 * reports row taps by list position through OnHolderClick. The list is held by reference from
 * setList, so the activity and this adapter work on one list. The activity appends later pages to
 * it, and notifySingle removes rows from it after an uncollect.
 */
package com.uni.huluzai_parent.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.utils.date.DateUtils;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;

import java.util.HashMap;
import java.util.List;

public class CollectRvAdapter extends RecyclerView.Adapter<CollectRvAdapter.CollectHolder> {

    public Context context;
    public List<CollectBean.ListBean> list;
    public OnHolderClick holderClickListener;

    public CollectRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CollectRvAdapter.CollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new CollectHolder(LayoutInflater.from(context).inflate(R.layout.item_collect_rv, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectHolder holder, int position) {
        // The image URL carries the user's token as an authorization query parameter.
        GlideUtils.setImg(context,list.get(position).getVideoImg()+"?authorization="+UserHelper.getInstance().getToken(),2, R.mipmap.app_pic_image_placeholder_s,holder.iv);
        // Only the date part before the first 'T' is parsed with the yyyy-MM-dd pattern. An empty
        // creation time is replaced by placeholder text before parsing.
        HashMap<String, String> m = DateUtils.splitTimeByPattern(TextUtils.isEmpty(list.get(position).getCreateTime()) ? "未知时间" : list.get(position).getCreateTime().split("T")[0], "yyyy-MM-dd");
        // The date label is set only when the split returns a map. It is formatted as year, month
        // and day, each followed by its Chinese unit character.
        if (m != null) holder.tvDate.setText(m.get("year") + "年" + m.get("month") + "月" + m.get("day") + "日");
        holder.tvDuration.setText(DateUtils.changeSecond2Time2(list.get(position).getVideoDuration(), 2));
        holder.tvTitle.setText(list.get(position).getTagName());
        // The listener captures the position at bind time. It stays correct because notifySingle
        // rebinds the shifted rows after a removal.
        holder.rlRoot.setOnClickListener((v)->onItemClick(position,v));
    }

    /**
     * @description 条目点击事件
     */
    private void onItemClick(int position, View v) {
        if(holderClickListener!=null){
            holderClickListener.onClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty, so the view can be attached before the
        // first page arrives.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    /**
     * @description 局部刷新
     */
    public void notifySingle(int position) {
        // Removes the entry from the shared list, then rebinds every row after it so their click
        // positions shift. For example, with 5 items, removing position 1 leaves 4, and rows 1 to
        // 3 are rebound.
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size() - position);
    }

    public class CollectHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlRoot;
        private ImageView iv;
        private TextView tvDate, tvDuration, tvTitle;

        public CollectHolder(@NonNull View itemView) {
            super(itemView);

            rlRoot = itemView.findViewById(R.id.rl_item_collect);
            iv = itemView.findViewById(R.id.iv_item_collect);
            tvDate = itemView.findViewById(R.id.tv_item_collect_date);
            tvDuration = itemView.findViewById(R.id.tv_item_collect_duration);
            tvTitle = itemView.findViewById(R.id.tv_item_collect_title);
        }
    }

    public void setList(List<CollectBean.ListBean> list) {
        // Keeps the given list itself rather than a copy, so changes the activity later makes to
        // it appear on the next notify.
        this.list = list;
        notifyDataSetChanged();
    }
    public void setOnHolderClick(OnHolderClick listener) {
        this.holderClickListener = listener;
    }

    public interface OnHolderClick {
        void onClick(int position);
    }
}
