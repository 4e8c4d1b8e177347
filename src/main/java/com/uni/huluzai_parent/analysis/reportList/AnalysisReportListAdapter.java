/*
 * Binds report rows and routes taps on them. Each row shows the name, a red point for unread
 * reports, and a button whose look depends on the lock state and the current child's segment-pay
 * flag. A tap on a row whose lockStatus is 1 passes its position to the listener set by the
 * activity; any other row opens the report detail through ParentRouterHelper with its name and
 * URL. setData stores the caller's list itself, so the caller must call notifyDataSetChanged.
 */
package com.uni.huluzai_parent.analysis.reportList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnalysisReportListAdapter extends RecyclerView.Adapter<AnalysisReportListAdapter.ReportItemViewHolder> {

    /**
     * Can become null through setData; getItemCount then returns 0, so no row is bound.
     */
    private List<AnalysisReportBean> data = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView calls before it binds a new
     * holder, so onBindViewHolder can load drawables with it.
     */
    private Context context;

    private void onItemClick(final AnalysisReportBean data, final int position, final View view) {
        if (data.getLockStatus() == 1) {
            baseIntListener.onInt(position);
        } else {
            ParentRouterHelper.toAnalysisReportDetail(this.data.get(position).getReportName(), this.data.get(position).getReportUrl());
        }
    }

    /**
     * Must be set before a locked row is tapped, since onItemClick calls it without a check.
     */
    private BaseIntListener baseIntListener;

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ReportItemViewHolder holder, int position) {
        final AnalysisReportBean data = this.data.get(position);
        holder.reportName.setText(this.data.get(position).getReportName());
        holder.redPoint.setVisibility(this.data.get(position).getReadStatus() == 1?View.GONE:View.VISIBLE);
        // The redeem style needs both a locked row and the segment-pay flag; a locked row without
        // the flag gets the view style, while its tap still follows the lock status in
        // onItemClick.
        if (data.getLockStatus() == 1 && ChildUtils.getCurChild().isSegmentPay()) {
            holder.btn.setBackground(new PackageDrawable().setStroke(true).setStrokeWidth(1).
                    setConer(10).setColor(Color.parseColor("#FFFFAF02")).setStrockBackGroundColor(Color.WHITE).lock(context).Package());
            holder.btn.setText("立即兑换");
            holder.btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.btn.setBackground(null);
            holder.btn.setText("立即查看");
            holder.btn.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.report_list_more), null);
        }
        // Captures this bind's position and bean; every rebind installs a new listener.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(data, position, view);
        });
    }

    @NonNull
    @NotNull
    @Override
    public ReportItemViewHolder onCreateViewHolder(@NonNull @NotNull final ViewGroup parent, final int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.analysis_report_item_layout, parent, false);
        context = parent.getContext();
        return new ReportItemViewHolder(inflate);
    }

    public void setBaseIntListener(final BaseIntListener baseIntListener) {
        this.baseIntListener = baseIntListener;
    }

    public void setData(final List<AnalysisReportBean> data) {
        this.data = data;
    }

    public static class ReportItemViewHolder extends RecyclerView.ViewHolder {
        public TextView reportName;
        public ImageView redPoint;
        public TextView btn;

        public ReportItemViewHolder(@NonNull @NotNull final View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.report_to_detail);
            reportName = itemView.findViewById(R.id.report_name);
            redPoint = itemView.findViewById(R.id.report_point);
        }
    }

}
