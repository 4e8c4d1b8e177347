/*
 * Grid adapter showing relatives with a checkbox each, where mData is the displayed list and
 * selectData holds the beans currently selected. A row click toggles both the bean's selected flag
 * and its membership in selectData, refuses to deselect the last selected bean, and reports the
 * new count to the optional listener. setmData seeds selectData from beans already flagged
 * selected, so the minimum-one rule counts them.
 */
package com.uni.huluzai_parent.vip.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.utils.toast.ToastFactory;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.payment.bean.RelativeListBean;

import java.util.ArrayList;
import java.util.List;

public class VipSelectPeopleAdapter extends RecyclerView.Adapter<VipSelectPeopleAdapter.VipSelectPeopleHolder> {

    // 可选择的亲属列表
    private List<RelativeListBean> mData = new ArrayList<>();
    // 已选择的亲属
    private List<RelativeListBean> selectData = new ArrayList<>();

    private SelectChangeListener selectChangeListener;

    private void onItemClicked(RelativeListBean bean, int pos, View v) {

        // Beans that cannot be checked ignore clicks entirely, so no toast is shown and the
        // listener is not called.
        if (!bean.isEnableCheck()) {
            return;
        }

        // Keeps at least one relative selected: deselecting the only selected bean shows a toast
        // and changes nothing.
        if (bean.isSelected() && (getSelectItems().size() == 1)) {

            ToastFactory.getInstance().useDeepToast()
                    .show(v.getContext(), "至少选择一个");
            return;
        }

        // The list and the flag are changed together so getSelectItems and the checkboxes agree;
        // only the clicked row is redrawn before the listener gets the new count.
        if (bean.isSelected()) {
            selectData.remove(bean);
        } else {
            selectData.add(bean);
        }

        bean.setSelected(!bean.isSelected());
        notifyItemChanged(pos);

        if (selectChangeListener != null) {
            selectChangeListener.selectChanged(selectData.size());
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<RelativeListBean> getSelectItems() {
        return selectData;
    }

    public void setSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    /**
     * data must not be null, since the loop iterates it directly.
     */
    public void setmData(List<RelativeListBean> data) {
        mData = data;

        for (RelativeListBean bean : data) {
            if (bean.isSelected()) {
                selectData.add(bean);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VipSelectPeopleHolder holder, int position) {

        RelativeListBean bean = mData.get(position);

        // Checked state always mirrors the bean's flag; only the enabled state differs between the
        // two branches.
        if (bean.isEnableCheck()) {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setChecked(bean.isSelected());
        } else {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setChecked(bean.isSelected());
        }

        holder.nameText.setText(bean.getRelaName());

        // The click passes the bean and position bound here, so only that row is redrawn on
        // toggle.
        holder.itemView.setOnClickListener(v -> onItemClicked(bean, position, v));


    }

    @NonNull
    @Override
    public VipSelectPeopleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipSelectPeopleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.super_vip_people_item_layout, parent, false));
    }

    public static class VipSelectPeopleHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView nameText;

        public VipSelectPeopleHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.select_people_checkbox);
            nameText = (TextView) itemView.findViewById(R.id.select_people_name);
        }
    }

    public interface SelectChangeListener {
        void selectChanged(int selectNumber);
    }
}
