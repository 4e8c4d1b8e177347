/*
 * RecyclerView adapter that binds each RecordBean to a row showing payer, product text, price and
 * date. The divider is hidden on the last row.
 */
package com.uni.huluzai_parent.vip.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.huluzai_parent.R;

import java.util.List;

public class PaymentRecordAdapter extends RecyclerView.Adapter<PaymentRecordAdapter.PaymentRecordViewHolder> {
  /**
   * Null until setmData is called; getItemCount then reports 0, so binding never runs on a null
   * list.
   */
  private List<RecordBean> mData;

  @Override
  public int getItemCount() {
    if (mData == null) {
      return 0;
    }
    return mData.size();
  }

  /**
   * Stores the caller's list reference and does not notify; the caller must call
   * notifyDataSetChanged.
   */
  public void setmData(List<RecordBean> mData) {
    this.mData = mData;
  }

  @Override
  public void onBindViewHolder(@NonNull PaymentRecordViewHolder holder, int position) {
    RecordBean bean = mData.get(position);
    holder.parentNameText.setText(bean.getPayRelaName());
    holder.paymentContent.setText(bean.getProductShown());
    holder.priceText.setText(bean.getPriceText());
    holder.payTime.setText(bean.getShownDate());
    // Example: with 3 records, position 2 hides its divider and positions 0 and 1 show it. The
    // else branch is needed because holders are recycled.
    if (position == mData.size() - 1) {
      holder.divLine.setVisibility(View.GONE);
    } else {
      holder.divLine.setVisibility(View.VISIBLE);
    }
  }

  @NonNull
  @Override
  public PaymentRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.vip_record_item_layout, parent, false);
    return new PaymentRecordViewHolder(view);
  }

  public static class PaymentRecordViewHolder extends RecyclerView.ViewHolder {
    public TextView parentNameText;
    public TextView paymentContent;
    public TextView priceText;
    public TextView payTime;
    public View divLine;

    public PaymentRecordViewHolder(@NonNull View itemView) {
      super(itemView);
      parentNameText = itemView.findViewById(R.id.parent_name_text);
      paymentContent = itemView.findViewById(R.id.payment_content);
      priceText = itemView.findViewById(R.id.price_text);
      payTime = itemView.findViewById(R.id.pay_time);
      divLine = itemView.findViewById(R.id.div_line);
    }
  }
}
