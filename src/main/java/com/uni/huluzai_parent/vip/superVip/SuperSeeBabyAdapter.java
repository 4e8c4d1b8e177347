/*
 * Lists each relative with two permission marks, highlight and see-baby, beneath a fixed header
 * row of column titles. Row 0 is always the header, and data rows are shifted by one, so relative
 * i appears at position i + 1. Each permission flag equal to 1 shows the checked icon, and any
 * other value shows the normal icon.
 */
package com.uni.huluzai_parent.vip.superVip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.List;

public class SuperSeeBabyAdapter extends RecyclerView.Adapter<SuperSeeBabyAdapter.SuperBabyViewHolder> {

    /**
     * May be null until setmData is called, and getItemCount treats null like an empty list.
     */
    private List<RelativeListBean> mData;

    public SuperSeeBabyAdapter() {
        super();
    }

    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size() + 1;
        } else {
            return 1;
        }
    }

    public List<RelativeListBean> getmData() {
        return mData;
    }

    /**
     * Only stores the list; the caller must call notifyDataSetChanged afterwards, as
     * getRelativeSuccess does, or the rows stay stale.
     */
    public void setmData(List<RelativeListBean> mData) {
        this.mData = mData;
    }

    @Override
    public void onBindViewHolder(@NonNull SuperSeeBabyAdapter.SuperBabyViewHolder holder, int position) {
        // The first row is the header with the column titles
        if (position == 0) {
            // Every visibility is set in both branches, because a recycled holder may last have
            // been used for the other kind of row.
            holder.babyCheck.setVisibility(View.GONE);
            holder.highlightCheck.setVisibility(View.GONE);
            holder.highlightTitle.setVisibility(View.VISIBLE);
            holder.babyTitle.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.babyCheck.setVisibility(View.VISIBLE);
            holder.highlightCheck.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the title views taking up space, so data rows keep
            // the header's column layout.
            holder.highlightTitle.setVisibility(View.INVISIBLE);
            holder.babyTitle.setVisibility(View.INVISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);

            // The position is shifted back by one because of the header; position 1 reads element
            // 0.
            RelativeListBean bean = mData.get(position - 1);
            holder.nameText.setText(bean.getRelaName());

            // Only the exact value 1 counts as granted; 0 or any other value shows the unchecked
            // icon.
            if (bean.getHighlightFlag() == 1) {
                holder.highlightCheck
                        .setImageResource(R.mipmap.ic_permission_detail_checked);
            } else {
                holder.highlightCheck
                        .setImageResource(R.mipmap.ic_permission_detail_normal);
            }

            if (bean.getMonitorFlag() == 1) {
                holder.babyCheck
                        .setImageResource(R.mipmap.ic_permission_detail_checked);
            } else {
                holder.babyCheck
                        .setImageResource(R.mipmap.ic_permission_detail_normal);
            }

        }
    }

    @NonNull
    @Override
    public SuperSeeBabyAdapter.SuperBabyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_vip_baby_list_item_layout, parent, false);
        return new SuperBabyViewHolder(view);
    }


    public class SuperBabyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView highlightTitle;
        private TextView babyTitle;
        private ImageView highlightCheck;
        private ImageView babyCheck;

        public SuperBabyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.people_name);
            highlightTitle = itemView.findViewById(R.id.title_highlight_text);
            babyTitle = itemView.findViewById(R.id.title_see_baby_text);
            highlightCheck = itemView.findViewById(R.id.highlight_permission_check);
            babyCheck = itemView.findViewById(R.id.see_baby_permission_check);
        }
    }

}
