package com.uni.huluzai_parent.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.huluzai_parent.R;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frag_message_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class MessageHolder extends RecyclerView.ViewHolder{

        private ImageView ivItemMessageHeader;
        private TextView tvItemMessageTitle;
        private TextView tvItemMessageContent;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);

            ivItemMessageHeader = itemView.findViewById(R.id.iv_item_message_header);
            tvItemMessageTitle = itemView.findViewById(R.id.tv_item_message_title);
            tvItemMessageContent = itemView.findViewById(R.id.tv_item_message_content);
        }
    }

}
