/*
 * Named ad position parsed from one JSON object of the position list, holding its ad items in
 * order plus optional timer and linked-position settings. Items are used in rotation, with
 * getNextItem wrapping from the last back to the first.
 */
package com.misaza.sdk;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 广告位: 广告项按顺序轮换, itemId 即序号
public class AdPosition {
    public String name;
    public ArrayList<AdItem> items = new ArrayList<>();
    //定时广告 延迟/间隔(秒)
    public int timerDelay = 0;
    public int timerPeriod = 0;
    //关闭后展示的广告位
    public String linkedPosName;

    public boolean parseConfig(JSONObject jsonPos) {
        name = jsonPos.optString("pos_name", "");
        timerDelay = jsonPos.optInt("timer_delay", 0);
        timerPeriod = jsonPos.optInt("timer_period", 0);
        linkedPosName = jsonPos.optString("link_pos_name", "");
        JSONArray jsonItems = jsonPos.optJSONArray("ad_list");
        for (int index = 0; jsonItems != null && index < jsonItems.length(); index++) {
            JSONObject jsonItem = jsonItems.optJSONObject(index);
            // The id is the current list size, so each added item's id equals its index, and a
            // rejected entry does not use up an id.
            AdItem item = new AdItem(items.size());
            if (jsonItem != null && item.parseItem(jsonItem)) {
                items.add(item);
            }
        }
        // Returns false when pos_name is missing or empty; the items are still parsed either way.
        return !TextUtils.isEmpty(name);
    }

    public String getName() {
        return name;
    }

    public AdItem getItem(int itemId) {
        // Out-of-range ids, including -1, give null.
        return itemId >= 0 && itemId < items.size() ? items.get(itemId) : null;
    }

    public AdItem getNextItem(int itemId) {
        // Wraps with modulo: with 3 items, id 2 gives item 0 and id 0 gives item 1; an empty list
        // gives null.
        return items.isEmpty() ? null : items.get((itemId + 1) % items.size());
    }

    public int getTimerDelay() {
        return timerDelay;
    }

    public int getTimerPeriod() {
        return timerPeriod;
    }

    public boolean hasLinkedPosition() {
        return !TextUtils.isEmpty(linkedPosName);
    }

    public String getLinkedPosName() {
        return linkedPosName;
    }
}
