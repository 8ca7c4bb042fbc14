/*
 * Binds Message items from a list held by reference into item_message_row rows. Each row shows the
 * sender, the newest text, the day as formatted by TimeUtils.formatDay and the unread badge. The
 * owner fills the list and calls notifyDataSetChanged.
 */
package com.telvefen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.R;
import com.telvefen.models.Message;
import com.telvefen.utilities.TimeUtils;

import java.util.List;

/**
 * One row per sender: name, newest message, its day and the unread count.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    private final Context context;
    private final List<Message> messages;

    public MessagesAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.tvSender.setText(message.getSender());
        holder.tvMessage.setText(message.getNewestMessage());
        // MessagesActivity builds this value from the stored messageTime column; how it reads
        // depends entirely on formatDay.
        holder.tvDay.setText(TimeUtils.formatDay(message.getDay()));
        // The count text is set even when it is 0. Rows are recycled, so both the visible and the
        // gone state must be set on every bind.
        holder.tvUnreadCount.setText(String.valueOf(message.getUnreadCount()));
        // For example, 3 unread shows "3", and 0 hides the badge.
        holder.tvUnreadCount.setVisibility(message.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the list passed in must not be null; MessagesActivity passes its
        // final ArrayList.
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSender, tvMessage, tvDay, tvUnreadCount;

        ViewHolder(View itemView) {
            super(itemView);
            tvSender = itemView.findViewById(R.id.tvSender);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvUnreadCount = itemView.findViewById(R.id.tvUnreadCount);
        }
    }
}
