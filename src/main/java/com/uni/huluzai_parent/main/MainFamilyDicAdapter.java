/*
 * Lists relationship names as tappable items with at most one highlighted, and reports the tapped
 * RelationshipBean to objectListener. setRelationships replaces the list and rebinds everything.
 * onBindViewHolder draws the item at selectedPosition highlighted and the rest plain, while a
 * click restyles the old and new views directly instead of rebinding. The Context used for the
 * drawables is captured in onCreateViewHolder, which RecyclerView calls before any bind.
 */
package com.uni.huluzai_parent.main;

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
import com.uni.huluzai_parent.family.FamilyDirectory;

import java.util.List;

public class MainFamilyDicAdapter extends RecyclerView.Adapter<MainFamilyDicAdapter.DicHolder> {

    public List<FamilyDirectory.RelationshipBean> relationships;
    public BaseObjectListener objectListener;
    /**
     * This holds the highlighted view, and selectedPosition its position. It gives single
     * selection: a click restores the previous view's plain style.
     */
    private TextView lastTv;
    private int selectedPosition = -1;

    private Context context;

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items, so binding never reads a null list.
        return relationships != null && relationships.size() != 0 ? relationships.size() : 0;
    }

    public void setObjectListener(BaseObjectListener objectListener) {
        this.objectListener = objectListener;
    }

    public class DicHolder extends RecyclerView.ViewHolder {


        private TextView tv;

        public DicHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_item_family);
        }
    }


    /**
     * selectedPosition is not reset here, so after a new list the same index is drawn highlighted
     * if it still exists.
     */
    public void setRelationships(List<FamilyDirectory.RelationshipBean> relationships) {
        this.relationships = relationships;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DicHolder holder, int position) {

        holder.tv.setText(relationships.get(position).getrName());
        // Binding the selected position also refreshes lastTv, so a recycled view showing that
        // item stays the one a later click restores.
        if (position == selectedPosition) {
            holder.tv.setBackground(new PackageDrawable().setConer(2).setStroke(true)
                    .setStrokeWidth(1).setColor(Color.parseColor("#000000"))
                    .setStrockBackGroundColor(Color.parseColor("#FFAF02")).lock(context).Package());
            holder.tv.setTextColor(Color.parseColor("#000000"));
            lastTv = holder.tv;
        } else {
            holder.tv.setTextColor(Color.parseColor("#FF333333"));
            holder.tv.setBackground(new PackageDrawable().setConer(2).setColor(Color.parseColor("#F4F6FA"))
                    .lock(context).Package());
        }
        // The click uses the position captured at bind time.
        holder.tv.setOnClickListener(v -> {

            onItemClicked(holder, position,v);
        });
    }

    private void onItemClicked(DicHolder holder, int position,View v) {
        // Skips restoring when the same view is tapped again, since it is restyled as selected
        // just below.
        if(lastTv!=null&&lastTv!=holder.tv){
            lastTv.setBackground(new PackageDrawable().setConer(2).setColor(Color.parseColor("#F4F6FA"))
                    .lock(context).Package());
            lastTv.setTextColor(Color.parseColor("#FF333333"));
        }
        holder.tv.setBackground(new PackageDrawable().setConer(2).setStroke(true)
                .setStrokeWidth(1).setColor(Color.parseColor("#000000"))
                .setStrockBackGroundColor(Color.parseColor("#FFAF02")).lock(context).Package());
        holder.tv.setTextColor(Color.parseColor("#000000"));
        lastTv = holder.tv;
        selectedPosition = position;

        // The listener is optional; with none set, a tap only changes the highlight.
        if (objectListener != null)
            objectListener.onObject(relationships.get(position));
    }

    @NonNull
    @Override
    public DicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's Context for the drawables built in bind and click.
        context = parent.getContext();
        return new DicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_family_tv, parent, false));
    }

}
