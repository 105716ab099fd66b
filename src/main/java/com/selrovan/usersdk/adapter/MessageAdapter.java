package com.selrovan.usersdk.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovan.usersdk.model.NotificationBase;
import com.selrovan.usersdk.utils.ResourceUtil;

import java.util.List;

/**
 * Holds the caller's list by reference; removeMessage changes that same list.
 */
public class MessageAdapter extends BaseAdapter {

    private final List<NotificationBase> data;
    private final OnMessageActionListener listener;

    public interface OnMessageActionListener {
        void onItemClick(int position, NotificationBase message);

        void onItemLongClick(int position, View view, NotificationBase message);
    }

    public MessageAdapter(List<NotificationBase> data, OnMessageActionListener listener) {
        this.data = data;
        this.listener = listener;
    }

    /**
     * A message that is not in the list leaves it unchanged but still triggers a redraw.
     */
    public void removeMessage(NotificationBase message) {
        data.remove(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(ResourceUtil.getLayoutId(ctx, "yyh_item_message"), parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_item_message_title"));
            holder.content = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_item_message_content"));
            holder.time = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_item_message_time"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NotificationBase message = data.get(position);
        holder.title.setText(message.title);
        // Any value other than 1, including the parsed default 0, counts as unread.
        holder.title.setTypeface(null, message.isRead != 1 ? Typeface.BOLD : Typeface.NORMAL); // 未读加粗
        holder.content.setText(message.content);
        holder.time.setText(message.time);
        // Listeners are replaced on every bind so a recycled row reports its current position and
        // message.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, message);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position, v, message);
                // Returning true consumes the long press, so a normal click does not also fire
                // when the finger lifts.
                return true;
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView title, content, time;
    }
}
