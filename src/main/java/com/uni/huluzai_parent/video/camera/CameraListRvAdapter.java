/*
 * Shows camera names in a RecyclerView and highlights the row at selectedPosition. setCameras
 * supplies the list and the starting selection, then triggers a full rebind. onBindViewHolder
 * styles each row and wires its click to selectItem, which restyles the old and new rows directly
 * and reports the tapped position through intListener. setTextViewStyle builds its background
 * drawables with the context captured in onCreateViewHolder.
 */
package com.uni.huluzai_parent.video.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.huluzai_parent.R;

import java.util.List;

public class CameraListRvAdapter extends RecyclerView.Adapter<CameraListRvAdapter.CameraListHolder> {

    public List<CameraBean.CamerasBean> cameras;

    /**
     * Index into cameras of the highlighted row. It is 0 until setCameras gives another value, and
     * it changes on each tap.
     */
    public int selectedPosition = 0;

    /**
     * The TextView currently drawn as selected, kept so selectItem can reset its style without
     * rebinding the whole list.
     */
    public TextView selectedView;

    public Context context;

    public BaseIntListener intListener;

    /**
     * Order matters here: the previous view is unstyled first, then the tapped one is styled and
     * remembered, and only then is the listener told, so the callback sees the new selection
     * already in place.
     */
    private void selectItem(CameraListHolder holder, int position, View view) {
        if (selectedView != null)
            setTextViewStyle(selectedView, false);
        setTextViewStyle(holder.itemText, true);
        selectedView = holder.itemText;
        selectedPosition = position;
        if (intListener != null) {
            intListener.onInt(position);
        }
    }

    /**
     * Builds a background with corner 5 for the given state. Selected rows get a black fill with a
     * 1-wide white stroke and black text; other rows get a white fill and grey text. It needs
     * context, which is set in onCreateViewHolder.
     */
    private void setTextViewStyle(TextView tv, boolean select) {
        if (select) {
            tv.setBackground(
                    new PackageDrawable()
                            .setColor(Color.parseColor("#000000"))
                            .setConer(5)
                            .setStrockBackGroundColor(Color.parseColor("#FFFFFF"))
                            .setStroke(true)
                            .setStrokeWidth(1)
                            .lock(context)
                            .Package());
        } else {
            tv.setBackground(
                    new PackageDrawable()
                            .setColor(Color.parseColor("#FFFFFF"))
                            .setConer(5)
                            .lock(context)
                            .Package());
        }
        tv.setTextColor(Color.parseColor(select ? "#000000" : "#666666"));
    }

    public void setCameras(List<CameraBean.CamerasBean> cameras, int selectedPosition) {
        this.cameras = cameras;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setIntListener(BaseIntListener intListener) {
        this.intListener = intListener;
    }

    @Override
    public int getItemCount() {
        // cameras must be supplied through setCameras before the list is measured, because its
        // size is read directly.
        return cameras.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CameraListHolder holder, int position) {
        // Every bind restyles the row in both branches because holders are recycled; without the
        // else branch a reused view could keep the selected look.
        if (position == selectedPosition) {
            setTextViewStyle(holder.itemText, true);
            selectedView = holder.itemText;
        } else {
            setTextViewStyle(holder.itemText, false);
        }
        holder.itemText.setText(cameras.get(position).getName());
        // The lambda captures the position from bind time, and that is the value selectItem
        // reports to the listener.
        holder.itemText.setOnClickListener(view -> {
            selectItem(holder, position, view);
        });
    }

    @NonNull
    @Override
    public CameraListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_list, parent, false);
        return new CameraListHolder(view);
    }

    public static class CameraListHolder extends RecyclerView.ViewHolder {

        public TextView itemText;

        public CameraListHolder(@NonNull View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.tv_item_camera_list);
        }
    }

}
