/*
 * Renders message rows in one of two layouts chosen by sendId. A value of 3 gives system rows with
 * a title, time, content and an optional clickable bottom bar; any other value gives user rows
 * with content and time. Every row reports the same view type, so sendId must be set before any
 * rows are created and must not change while the list is shown. setMessages supplies the rows and
 * redraws the whole list, and bottom-bar clicks reach the int listener as 0 or 1.
 */
package com.uni.huluzai_parent.message.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.huluzai_parent.R;

import java.util.List;

public class MessageDetailAdapter extends RecyclerView.Adapter {

    public List<MessageDetailBean> messages;

    public BaseIntListener intListener;

    public int sendId;

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return messages == null || messages.size() == 0 ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns sendId, so all rows share a single holder type.
        return sendId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (sendId == 3) {
            // This cast matches the holder built by onCreateViewHolder only while sendId stays the
            // same as when that holder was created.
            MessageSysHolder holderSys = (MessageSysHolder) holder;
            holderSys.tvSTitle.setText(messages.get(position).getMessageTitle());
            holderSys.tvSTime.setText(messages.get(position).getCreateTime());
            holderSys.tvSContent.setText(messages.get(position).getMessageContext());
            // getMessageType() must be non-null for system rows. Types "21" and "22" reveal the
            // bottom bar and send 0 or 1 to the listener; other rows (also recycled ones) hide it.
            holderSys.llSBottom.setVisibility(View.GONE);
            if (messages.get(position).getMessageType().equals("21")) {
                holderSys.llSBottom.setVisibility(View.VISIBLE);
                holderSys.llSBottom.setOnClickListener(this::onFirstButtonClick);
            }
            if (messages.get(position).getMessageType().equals("22")) {
                holderSys.llSBottom.setVisibility(View.VISIBLE);
                holderSys.llSBottom.setOnClickListener(this::onSecondButtonClick);
            }
        } else {
            // User rows show only the content and time; their title and type are not displayed.
            MessageUserHolder holderUser = (MessageUserHolder) holder;
            holderUser.tvUContent.setText(messages.get(position).getMessageContext());
            holderUser.tvUTime.setText(messages.get(position).getCreateTime());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (sendId == 3)
            return new MessageSysHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail_system, parent, false));
        else
            return new MessageUserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail_user, parent, false));
    }

    private void onFirstButtonClick(View view) {
        // Called for rows whose type is "21". intListener must have been set before any such
        // click, or this call fails.
        intListener.onInt(0);
    }

    private void onSecondButtonClick(View view) {
        intListener.onInt(1);
    }

    public void setIntListener(BaseIntListener intListener) {
        this.intListener = intListener;
    }

    /**
     * The list is kept by reference and not copied. A caller that appends to it and passes it in
     * again gets the added rows drawn.
     */
    public void setMessages(List<MessageDetailBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public class MessageUserHolder extends RecyclerView.ViewHolder {

        private TextView tvUTime;
        private TextView tvUContent;

        public MessageUserHolder(@NonNull View itemView) {
            super(itemView);
            tvUTime = itemView.findViewById(R.id.tv_item_message_detail_u_time);
            tvUContent = itemView.findViewById(R.id.tv_item_message_detail_u_content);
        }

    }

    public class MessageSysHolder extends RecyclerView.ViewHolder {

        private TextView tvSTitle;
        private TextView tvSTime;
        private TextView tvSContent;
        private LinearLayout llSBottom;

        public MessageSysHolder(@NonNull View itemView) {
            super(itemView);
            tvSTime = itemView.findViewById(R.id.tv_item_message_detail_s_time);
            tvSTitle = itemView.findViewById(R.id.tv_item_message_detail_s_title);
            tvSContent = itemView.findViewById(R.id.tv_item_message_detail_s_content);
            llSBottom = itemView.findViewById(R.id.ll_item_message_detail_s_bottom);
        }

    }

}
