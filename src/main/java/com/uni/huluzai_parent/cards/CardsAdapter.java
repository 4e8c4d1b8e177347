/*
 * Renders each card as a row: an icon chosen by type, the total amount with its unit, then either
 * the remaining amount with a use button or an expired or used label, and finally the expiry date
 * and the acquisition source. setCardsBean replaces the whole list and redraws. Tapping use sends
 * the card's type to the listener set through setBaseEventListener, which the activity uses to
 * navigate.
 */
package com.uni.huluzai_parent.cards;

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
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.huluzai_parent.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> {
    //适配器的列表数据
    public List<CardsBean.ListBean> items;

    //点击事件路由
    public BaseIntListener listener;

    //上下文对象
    public Context context;
    //图标集合
    private int[] mips = {
            R.mipmap.card_highlight_title,
            R.mipmap.card_camera_title,
            R.mipmap.card_grow_title,
            R.mipmap.card_ai_title
    };

    private void onItemClick(CardsBean.ListBean bean, View view) {
        if (listener != null) {
            // The type is wrapped in an array because onInt takes an int[]; the activity reads
            // element 0.
            int[] cardType = {bean.getType()};
            listener.onInt(cardType);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    //设置点击事件监听
    public void setBaseEventListener(BaseIntListener listener) {
        this.listener = listener;
    }

    //设置field的ListBean列表
    public void setCardsBean(List<CardsBean.ListBean> items) {
        // Keeps the caller's list reference, and the activity later appends pages to that same
        // list before calling this again.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CardsAdapter.ViewHolder holder, int position) {
        CardsBean.ListBean bean = items.get(position);
        //设置左边ImageView的图标
        holder.getIvItemCardTitle().setImageResource(mips[bean.getType() - 1]);

        // Type 2 amounts are in minutes after the presenter's conversion; the other types count
        // items.
        String context_1 = bean.getType() == 2 ? "分钟" : "张";

        String context_2 = bean.getOrgCount() + "";
        // Shows the number at size 17 and the unit at size 12; for example, orgCount 10 on a type
        // 1 card shows "10" followed by "张".
        SpanUtils.create()
                .addAbsSizeSection(context_2, 17)
                .addAbsSizeSection(context_1, 12)
                .showIn(holder.getTvItemCardNum());
        //获取当前时间的时间戳 比较是否大于到期时间  是的话 显示已过期
        if (System.currentTimeMillis() - bean.getExpireTime() > 0) {
            // Expiry is in epoch milliseconds. Once the current time passes it, the remaining text
            // and the use button are hidden and the label reads expired.
            holder.getTvItemCardNum2().setVisibility(View.GONE);
            holder.getTvItemCardBtn().setText("已过期");

            holder.getTvItemCardBtn().setVisibility(View.VISIBLE);
            holder.getTvItemCardBtnUse().setVisibility(View.GONE);
        } else {//未过期 显示剩余量和使用按钮
            String unit = "";
            if (bean.getType() == 2)
                unit = "分钟";
            else
                unit = "张";
            // For example, remainCount 3 on a type 2 card gives "还剩3分钟".
            String text = String.format("还剩%d%s", bean.getRemainCount(), unit);
            holder.getTvItemCardNum2().setVisibility(View.VISIBLE);
            holder.getTvItemCardBtn().setVisibility(View.GONE);


            holder.getTvItemCardNum2().setText(text);

            holder.getTvItemCardBtnUse().setVisibility(View.VISIBLE);
            // Uses the context captured in onCreateViewHolder to build the button's rounded,
            // stroked background.
            holder.getTvItemCardBtnUse().setBackground(new PackageDrawable()
                    .setConer(20)
                    .setStrokeWidth(1)
                    .setStroke(true)
                    .setStrockBackGroundColor(Color.WHITE)
                    .setColor(0xFFE9C097)
                    .lock(context)
                    .Package());
            // The click listener is set only in this branch; in expired rows the button is hidden.
            holder.getTvItemCardBtnUse().setOnClickListener(view -> onItemClick(bean, view));
        }
        //判断剩余量是不是0 是的话 显示已使用
        if (bean.getRemainCount() == 0) {
            // Runs after the expiry check, so a card with nothing left shows as used even if it
            // has also expired.
            holder.getTvItemCardNum2().setVisibility(View.GONE);
            holder.getTvItemCardBtn().setText("已使用");

            holder.getTvItemCardBtn().setVisibility(View.VISIBLE);
            holder.getTvItemCardBtnUse().setVisibility(View.GONE);
        }

        // getFrom values 1 to 5 pick a source name from CardsPresenter.card; for example, 4 gives
        // "新人大礼包". The expiry is formatted as year.month.day in the device's default time zone.
        String text = "到期时间:" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(bean.getExpireTime())) + "\n获得方式:" + CardsPresenter.card[bean.getGetFrom() - 1];
        holder.getTvItemCardContent().setText(text);
    }

    @NonNull
    @Override
    public CardsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's context for building the use button's background in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemCardTitle;
        private TextView tvItemCardNum;
        private TextView tvItemCardNum2;
        private TextView tvItemCardContent;
        private TextView tvItemCardBtn;
        private TextView tvItemCardBtnUse;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItemCardTitle = itemView.findViewById(R.id.iv_item_card_title);
            tvItemCardNum = itemView.findViewById(R.id.tv_item_card_num);
            tvItemCardNum2 = itemView.findViewById(R.id.tv_item_card_num2);
            tvItemCardContent = itemView.findViewById(R.id.tv_item_card_content);
            tvItemCardBtn = itemView.findViewById(R.id.tv_item_card_btn);
            tvItemCardBtnUse = itemView.findViewById(R.id.tv_item_card_btn_use);
        }

        //图片对象
        public ImageView getIvItemCardTitle() {
            return ivItemCardTitle;
        }

        //总数量 张数或分钟
        public TextView getTvItemCardNum() {
            return tvItemCardNum;
        }

        //剩余量
        public TextView getTvItemCardNum2() {
            return tvItemCardNum2;
        }

        //已使用/已过期
        public TextView getTvItemCardBtn() {
            return tvItemCardBtn;
        }

        //使用按钮
        public TextView getTvItemCardBtnUse() {
            return tvItemCardBtnUse;
        }

        //到期时间和获得方式
        public TextView getTvItemCardContent() {
            return tvItemCardContent;
        }
    }
}
