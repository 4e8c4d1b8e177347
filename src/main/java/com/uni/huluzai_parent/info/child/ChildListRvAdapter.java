/*
 * Binds the cached child list from ChildUtils to cards showing avatar, name, school and class. The
 * list is read in the constructor and read again on each refresh, which then redraws every row.
 * Tapping a card routes to ChildInfoActivity with that child's id as the childId extra. Each bind
 * also builds two outlined PackageDrawable backgrounds, one for the avatar frame and one for the
 * card. ViewHolder exposes its views only through static getters that take the holder as an
 * argument.
 */
package com.uni.huluzai_parent.info.child;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.List;

public class ChildListRvAdapter extends RecyclerView.Adapter<ChildListRvAdapter.ViewHolder> {

    public Context context;
    public List<LoginBean.ChildListBean> childList;

    public ChildListRvAdapter(Context context) {
        this.context = context;
        this.childList = ChildUtils.getChildList();
    }

    /**
     * position is the one captured at bind time; the id is read from the list as it stands when
     * the click happens.
     */
    private void openChildInfo(int  position, View v) {
        ARouter.getInstance().build("/parent/info/child/ChildInfoActivity")
                .withInt("childId", childList.get(position).getId())
                .navigation();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so binding never runs without data.
        return childList == null || childList.size() == 0 ? 0 : childList.size();
    }

    public void refresh() {
        if (childList != null) childList.clear();
        childList = ChildUtils.getChildList();
        // No per-item change is tracked, so every visible row is rebound against the newly fetched
        // list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Uses the caching image loader, with person_child_head as the fallback image.
        GlideUtils.setImgWithCache(context, childList.get(position).getHeadImg(), 55, R.mipmap.person_child_head, ViewHolder.getHeadImage(holder));
        ViewHolder.getSchoolNameView(holder).setText(childList.get(position).getSchoolName());
        ViewHolder.getNameView(holder).setText(childList.get(position).getName());
        ViewHolder.getClassView(holder).setText(childList.get(position).getClassName());
        // The lambda captures this bind's position; a row bound again after a data change gets a
        // fresh listener.
        ViewHolder.getItemLayout(holder).setOnClickListener((v) -> openChildInfo(position, v));
        // Avatar frame: black outline of width 1 with corner value 57; the card background below
        // uses corner 30 and also sets setStrockBackGroundColor to white.
        PackageDrawable headerWrapper = new PackageDrawable()
                .setColor(Color.parseColor("#000000"))
                .setConer(57)
                .setStroke(true)
                .setStrokeWidth(1);
        ViewHolder.getHeaderWrapper(holder)
                .setBackground(headerWrapper
                        .lock(context)
                        .Package());
        PackageDrawable wrapperg = new PackageDrawable()
                .setColor(Color.parseColor("#000000"))
                .setConer(30)
                .setStroke(true)
                .setStrokeWidth(1)
                .setStrockBackGroundColor(Color.parseColor("#FFFFFF"));
        ViewHolder.getItemWrapper(holder)
                .setBackground(wrapperg
                        .lock(context)
                        .Package());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The int parameter is the view type, named position here; every row uses the same layout,
        // and attachToRoot false lets RecyclerView add the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_childe_info_rv, parent, false));
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not search the
     * hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlHeaderWrapper;
        private View viewWrapper;
        private RelativeLayout rlItemCinfo;
        private TextView tvItemCinfoSchoolName;
        private ImageView ivItemCinfoHeader;
        private TextView tvItemCinfoName;
        private TextView tvItemCinfoClass;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlHeaderWrapper = itemView.findViewById(R.id.rl_item_cinfo_header);
            viewWrapper = itemView.findViewById(R.id.view_item_cinfo);
            rlItemCinfo = itemView.findViewById(R.id.rl_item_cinfo);
            tvItemCinfoSchoolName = itemView.findViewById(R.id.tv_item_cinfo_school_name);
            ivItemCinfoHeader = itemView.findViewById(R.id.iv_item_cinfo_header);
            tvItemCinfoName = itemView.findViewById(R.id.tv_item_cinfo_name);
            tvItemCinfoClass = itemView.findViewById(R.id.tv_item_cinfo_class);
        }

        /**
         * The adapter reaches the private view fields only through these static accessors, passing
         * the holder explicitly.
         */
        public static ImageView getHeadImage(ViewHolder viewHolder) {
            return viewHolder.ivItemCinfoHeader;
        }

        public static TextView getSchoolNameView(ViewHolder viewHolder) {
            return viewHolder.tvItemCinfoSchoolName;
        }

        public static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.tvItemCinfoName;
        }

        public static TextView getClassView(ViewHolder viewHolder) {
            return viewHolder.tvItemCinfoClass;
        }

        public static RelativeLayout getItemLayout(ViewHolder viewHolder) {
            return viewHolder.rlItemCinfo;
        }

        public static RelativeLayout getHeaderWrapper(ViewHolder viewHolder) {
            return viewHolder.rlHeaderWrapper;
        }

        public static View getItemWrapper(ViewHolder viewHolder) {
            return viewHolder.viewWrapper;
        }

    }
}
