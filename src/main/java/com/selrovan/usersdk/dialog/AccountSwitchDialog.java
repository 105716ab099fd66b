/*
 * Shows a list of saved accounts other than the one currently signed in, so the user can pick
 * another. The constructor inflates the layout and sizes it by the screen orientation in
 * YYHSDKAPI.cpInfo. setAccounts then filters the caller's list and swaps it in, and the inner
 * adapter renders from that same field on each refresh. Callers attach an item click listener and
 * map the clicked position back through getAccount, which reads the same filtered list, so
 * positions line up. Inside this class, only the close view dismisses the dialog.
 */
package com.selrovan.usersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.yyh.sdk.YYHSDKAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountSwitchDialog extends Dialog {

    private AccountAdapter adapter;
    private ListView listView;
    private List<Account> accounts;
    private TextView emptyView;

    public AccountSwitchDialog(Activity ctx) {
        super(ctx, ResourceUtil.getStyleId(ctx, "YYHDialogTheme"));
        // Landscape sensor orientation picks one pair of size values for the content; any other
        // orientation picks the other pair.
        if(YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            addContentView(createView(), DisplayUtils.createLayoutParams(ctx, 0.5555555555555556, 0.7222222222222222));
        }else{
            addContentView(createView(), DisplayUtils.createLayoutParams(ctx, 0.8888888888888888, 0.3611111111111111));
        }
    }

    private View createView() {
        View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_widget_little_dialog"), null);
        ViewGroup closeView = (ViewGroup) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_layout_switch_account_close"));
        listView = (ListView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_list_little_dialog_content"));
        emptyView = (TextView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "yyh_text_little_dialog_empty"));
        adapter = new AccountAdapter(getContext());
        // Assigned before setAdapter so that getCount never reads a null list when the list view
        // first asks the adapter for its size.
        accounts = new ArrayList<Account>();
        listView.setAdapter(adapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    /**
     * Indexes into the filtered list, so a position from the item click listener maps to the
     * account shown in that row. An index outside the list throws.
     */
    public Account getAccount(int index) {
        return accounts.get(index);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored, so this cannot clear a listener that is already set.
        if (listView == null || listener == null)
            return;
        listView.setOnItemClickListener(listener);
    }

    /**
     * Returns early without changing the shown list when the input is null or no account is signed
     * in. Entries whose ticket equals the current account's ticket are removed from the passed
     * list itself through the iterator, so the caller's list changes too. For example, three saved
     * accounts, one of them current, leave two rows. The empty text shows only when nothing
     * remains.
     */
    public void setAccounts(List<Account> accounts) {
        if (accounts == null) return;
        Account currentAccount = AccountManager.getAccount();
        if (currentAccount == null) return;
        for (Iterator<Account> it = accounts.iterator(); it.hasNext(); ) {
            Account account = it.next();
            if (TextUtils.equals(account.ticket, currentAccount.ticket)) {
                it.remove();
            }
        }
        this.accounts = accounts;
        emptyView.setVisibility(accounts.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private class AccountAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        AccountAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Account getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Account account = accounts.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(ResourceUtil.getLayoutId(parent.getContext(), "yyh_item_little_num"), parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(ResourceUtil.getViewId(parent.getContext(), "yyh_text_little_account_username"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Falls back to the user name when the nickname is null or empty.
            String displayName = TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName;
            holder.textView.setText(displayName);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }
}
