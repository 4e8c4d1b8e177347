/*
 * Lists relationship choices as tappable labels and reports the one picked. setRelationships
 * replaces the data and rebinds all rows. onBindViewHolder draws each label as selected or plain
 * by comparing its position with selectedPosition. A tap redraws the previous label and the new
 * one directly, records the new position and passes the RelationshipBean to objectListener, so
 * only one label looks selected at a time.
 */
package com.uni.huluzai_parent.family;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.listener.BaseObjectListener;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.huluzai_parent.R;

import java.util.List;

public class FamilyDicAdapter extends RecyclerView.Adapter<FamilyDicAdapter.DicHolder> {

    public List<FamilyDirectory.RelationshipBean> relationships;
    private Context context;
    /**
     * The label last drawn as selected, kept so a later tap can redraw it as plain without a
     * rebind.
     */
    private TextView lastTv;
    /**
     * A value of -1 means nothing is picked yet, so every label binds plain until the first tap.
     */
    private int selectedPosition = -1;
    public BaseObjectListener objectListener;//点击监听器

    public void setObjectListener(BaseObjectListener objectListener) {
        this.objectListener = objectListener;
    }

    public void setRelationships(List<FamilyDirectory.RelationshipBean> relationships) {
        this.relationships = relationships;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows, so onBindViewHolder never reads a null
        // list.
        return relationships == null || relationships.size() == 0 ? 0 : relationships.size();
    }

    @NonNull
    @Override
    public DicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for PackageDrawable.lock, which every background built in this adapter calls.
        this.context = parent.getContext();
        return new DicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DicHolder holder, int position) {
        holder.tv.setText(relationships.get(position).getrName());
        // Every bind draws the look that matches whether this position is the selected one.
        if (position == selectedPosition) {
            holder.tv.setBackground(new PackageDrawable().setConer(2).setStroke(true).setStrokeWidth(1).setColor(Color.parseColor("#000000")).setStrockBackGroundColor(Color.parseColor("#FFAF02")).lock(context).Package());
            holder.tv.setTextColor(Color.parseColor("#000000"));
            lastTv = holder.tv;
        } else {
            holder.tv.setBackground(new PackageDrawable().setConer(2).setColor(Color.parseColor("#F4F6FA")).lock(context).Package());
            holder.tv.setTextColor(Color.parseColor("#FF333333"));
        }
        holder.tv.setOnClickListener(v -> onItemClick(holder, position, v));
    }

    private void onItemClick(DicHolder holder, int position, View v) {
        // The reset is skipped when the same label is tapped twice, so it stays selected and the
        // listener fires again with the same bean.
        if (lastTv != null && lastTv != holder.tv) {
            this.lastTv.setBackground(new PackageDrawable().setConer(2).setColor(Color.parseColor("#F4F6FA")).lock(context).Package());
            this.lastTv.setTextColor(Color.parseColor("#FF333333"));
        }
        holder.tv.setBackground(new PackageDrawable().setConer(2).setStroke(true).setStrokeWidth(1).setColor(Color.parseColor("#000000")).setStrockBackGroundColor(Color.parseColor("#FFAF02")).lock(context).Package());
        holder.tv.setTextColor(Color.parseColor("#000000"));
        // The selection is tracked by position; the TextView is kept so its look can be cleared.
        selectedPosition = position;
        lastTv = holder.tv;
        //数据回调
        if (objectListener != null) {
            // The listener is optional; without one, a tap only changes the look.
            objectListener.onObject(relationships.get(position));
        }
    }

    public class DicHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        public DicHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_item_family);
        }
    }
}
