/*
 * Shared fields, JSON parsing and sample building for notices and private messages.
 */
package com.selrovan.usersdk.model;

import android.text.format.DateFormat;

import org.json.JSONObject;

/**
 * 公告与私信的公共字段；isRead、isDelete 为本地状态
 */
public abstract class NotificationBase {

    public long id;
    public String title;
    public String content;
    public String link;
    public String time;
    public int isRead;
    public int isDelete;

    <T extends NotificationBase> T read(JSONObject o) {
        // isRead and isDelete are not read from JSON and keep their defaults of 0.
        id = o.optLong("id");
        title = o.optString("title", null);
        content = o.optString("content", null);
        link = o.optString("link", null);
        time = o.optString("time", null);
        // Returning this cast to T lets a subclass call read and get its own type back; the cast
        // is unchecked, so T must match the runtime class.
        @SuppressWarnings("unchecked") T self = (T) this;
        return self;
    }

    /**
     * 演示包在没有消息时展示的示例
     */
    <T extends NotificationBase> T sample(int i, String kind) {
        id = i;
        title = kind + (i + 1);
        content = "这是第" + (i + 1) + "条" + kind + "的内容";
        // Samples are stamped with the current time in year-month-day hour:minute form.
        time = DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()).toString();
        @SuppressWarnings("unchecked") T self = (T) this;
        return self;
    }
}
