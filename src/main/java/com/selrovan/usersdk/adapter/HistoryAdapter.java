/*
 * List adapter over saved login accounts: each row shows a username, a tap hands that username and
 * password to the listener, and the delete icon removes the entry from both the list and local
 * storage. The list passed in is used directly, so removals are visible to whoever owns it.
 */
package com.selrovan.usersdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovan.usersdk.model.SavedAccount;
import com.selrovan.usersdk.utils.ResourceUtil;

import java.util.List;

/**
 * 登录记录列表，删除时同时删除本地保存的记录
 */
public class HistoryAdapter extends BaseAdapter {

    private final List<SavedAccount> history;
    /**
     * Must be set before rows are tapped, since both click handlers call it without a null check.
     */
    private HistoryItemListener listener;

    public interface HistoryItemListener {
        void onItemSelected(String username, String password);

        void onItemDeleted();
    }

    public HistoryAdapter(List<SavedAccount> history) {
        this.history = history;
    }

    public void setHistoryItemListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context ctx = parent.getContext();
        // Rows are reused; the text and both click listeners are reset on every call, so a
        // recycled row never keeps another account's handlers.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(ResourceUtil.getLayoutId(ctx, "yyh_item_history_account"), parent, false);
        }
        // Captured as final so the handlers act on this row's account even if positions shift
        // later.
        final SavedAccount account = history.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_history_username"))).setText(account.username);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(account.username, account.password);
            }
        });
        convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_image_history_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from memory, then from storage, then refreshes the list before telling
                // the listener, so onItemDeleted sees the updated count.
                history.remove(account);
                SavedAccount.deleteAccount(ctx, account);
                notifyDataSetChanged();
                listener.onItemDeleted();
            }
        });
        return convertView;
    }
}
