/*
 * Binds a list of activity gifts to list rows. Each row is inflated once and its views are cached
 * in a ViewHolder kept in the row's tag. A row shows the title and content, a start or end time
 * depending on whether the gift has begun, the remaining count, and a button whose label follows a
 * fixed priority of states. Clicks on the button and on the code area go to the listener with the
 * row position and the gift, so the caller decides how to fetch or copy a code.
 */
package com.selrovan.usersdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovan.usersdk.model.ActivityGift;
import com.selrovan.usersdk.utils.ResourceUtil;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private final List<ActivityGift> gifts;
    private final OnGiftActionListener listener;

    public interface OnGiftActionListener {
        void onGetCode(int position, ActivityGift gift);

        void onCopyCode(int position, ActivityGift gift);
    }

    public GiftAdapter(List<ActivityGift> gifts, OnGiftActionListener listener) {
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(ResourceUtil.getLayoutId(ctx, "yyh_item_gift"), parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_gift_item_title"));
            holder.content = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_gift_item_content"));
            holder.time = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_gift_item_dead_time"));
            holder.left = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_gift_item_left_num"));
            holder.operate = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_btn_gift_item_operate"));
            holder.copyArea = convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_layout_gift_item_copyArea"));
            holder.code = (TextView) convertView.findViewById(ResourceUtil.getViewId(ctx, "yyh_text_gift_item_code"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ActivityGift gift = gifts.get(position);
        // Status 0 means the gift is in progress; any other value is treated as not yet started,
        // so the row shows the start time instead of the end time.
        boolean begun = gift.status == 0;
        holder.title.setText(gift.title);
        holder.content.setText(gift.content);
        holder.time.setText(ctx.getString(string(ctx, begun ? "yyh_text_gift_end_time" : "yyh_text_gift_start_time"),
                begun ? gift.endTime : gift.startTime));
        // A left count of zero or below, for example -1, uses the separate "none left" string
        // instead of formatting the number.
        holder.left.setText(gift.leftCount > 0 ? ctx.getString(string(ctx, "yyh_text_gift_left"), gift.leftCount)
                : ctx.getString(string(ctx, "yyh_text_gift_left_zero")));

        // 已领取 > 领取中 > 未开始 > 已领完 > 领取
        String state = gift.grantUserId > 0 ? "yyh_btn_gift_have_got" : gift.getting ? "yyh_btn_gift_getting"
                : !begun ? "yyh_btn_gift_not_begun" : gift.leftCount <= 0 ? "yyh_btn_gift_sold_out" : "yyh_btn_gift_get";
        // The chosen state name doubles as the name of the string resource used for the button
        // label.
        holder.operate.setText(string(ctx, state));
        // Only the plain "get" state leaves the button enabled; claimed, in-flight, not-started
        // and sold-out rows disable it.
        holder.operate.setEnabled("yyh_btn_gift_get".equals(state));
        // Listeners are attached again on every bind, because a recycled row would otherwise still
        // report the position and gift of the row it last showed.
        holder.operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGetCode(position, gift);
            }
        });

        // The code area appears only when the gift has a grantee and a non-empty code.
        boolean hasCode = gift.grantUserId > 0 && !TextUtils.isEmpty(gift.code);
        holder.copyArea.setVisibility(hasCode ? View.VISIBLE : View.GONE);
        // The code text is set whether or not the area is visible; visibility alone decides
        // whether it is seen.
        holder.code.setText(ctx.getString(string(ctx, "yyh_text_gift_click_prefix")) + gift.code);
        holder.copyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCopyCode(position, gift);
            }
        });
        return convertView;
    }

    /**
     * Resolves a string resource id by name at runtime, as the ResourceUtil calls above do for
     * layouts and views.
     */
    private static int string(Context ctx, String name) {
        return ResourceUtil.getStringId(ctx, name);
    }

    static class ViewHolder {
        TextView title, content, time, left, operate, code;
        View copyArea;
    }
}
