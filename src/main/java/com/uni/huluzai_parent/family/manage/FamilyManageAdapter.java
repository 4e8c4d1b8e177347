/*
 * Binds each family member to a row showing the member's head image and a label of the current
 * child's name, 的, and the member's relation. A tap hides the previously checked row's mark and
 * shows the tapped row's mark. It records that position and forwards the member id and position to
 * the listener. After a successful deletion the activity calls doRemove, which clears the
 * selection and drops the item from the list the activity also holds.
 */
package com.uni.huluzai_parent.family.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.glide.GlideUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.family.FamilyMemberBean;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.utils.UserHelper;

/**
 * Lists family members with single selection. The check mark is tracked through the selected
 * position and the ImageView of the last tapped row.
 */
public class FamilyManageAdapter extends RecyclerView.Adapter<FamilyManageAdapter.MHolder> {

    public FamilyMemberBean memberBean;
    public BaseIntListener listener;
    public ImageView checkedImage;
    /**
     * -1 means no selection. On bind, the mark is shown only where the position matches, so
     * recycled views get the right visibility.
     */
    private int selectedPosition = -1;
    public Context context;

    public void setIntListener(BaseIntListener listener) {
        this.listener = listener;
    }

    public void setMemberBean(FamilyMemberBean memberBean) {
        this.memberBean = memberBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        UserHelper.getInstance().getFamilyDic();
        return new MHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmanage_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MHolder holder, int position) {
        GlideUtils.setImg(context, memberBean.getFamilyMembers().get(position).getHeadImg(),50,R.mipmap.family_head,holder.headerImage);
        holder.nameText.setText(ChildUtils.getCurChild().getName() + "的" + memberBean.getFamilyMembers().get(position).getRelationStr());
        if (position == selectedPosition) {
            holder.chooseImage.setVisibility(View.VISIBLE);
            // Re-pointing checkedImage on bind keeps a later tap hiding the view that currently
            // shows the mark, even after recycling.
            checkedImage = holder.chooseImage;
        } else {
            holder.chooseImage.setVisibility(View.GONE);
        }
        // The lambda captures the position at bind time. doRemove rebinds the following rows, so
        // their captured positions are refreshed.
        holder.itemLayout.setOnClickListener(v -> {
            onItemClick(holder, position, v);
        });
    }

    private void onItemClick(MHolder holder, int position, View v) {
        // Views are compared by identity, so tapping the already-checked row leaves its mark
        // visible.
        if(checkedImage != null && checkedImage != holder.chooseImage){
            checkedImage.setVisibility(View.GONE);
        }
        holder.chooseImage.setVisibility(View.VISIBLE);
        checkedImage = holder.chooseImage;
        selectedPosition = position;
        if (listener != null) {
            listener.onInt(memberBean.getFamilyMembers().get(position).getId(), position);
        }
    }

    /**
     * Selection is cleared first so no mark lingers on a recycled view. For example, with 5 items,
     * removing index 1 leaves 4. The range then rebinds 3 rows starting at 1, shifting their
     * captured positions down.
     */
    public void doRemove(int position) {
        if (checkedImage != null) {
            checkedImage.setVisibility(View.GONE);
        }
        checkedImage = null;
        selectedPosition = -1;
        memberBean.getFamilyMembers().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, memberBean.getFamilyMembers().size() - position);
    }

    @Override
    public int getItemCount() {
        // Before the first setMemberBean the bean is null, so the list shows no rows.
        if (memberBean == null || memberBean.getFamilyMembers() == null || memberBean.getFamilyMembers().size() == 0) {
            return 0;
        } else {
            return memberBean.getFamilyMembers().size();
        }
    }

    public class MHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView chooseImage;
        private ImageView headerImage;
        private TextView nameText;

        public MHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item_fmanage);
            chooseImage = itemView.findViewById(R.id.iv_item_fmanage_choose);
            headerImage = itemView.findViewById(R.id.iv_item_fmanage_header);
            nameText = itemView.findViewById(R.id.tv_item_fmanage_name);
        }
    }
}
