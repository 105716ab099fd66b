/*
 * Model for one activity gift, filled from a JSON object. Missing numbers default to 0 and missing
 * strings to null, and a local flag tracks an in-progress claim.
 */
package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * 活动礼包
 */
public class ActivityGift {

    public long id;
    public String title;
    public String content;
    public String startTime;
    public String endTime;
    public int status; // 0 进行中，否则未开始
    public int leftCount;
    public long grantUserId; // 已领取时为领取者 id
    public String code;
    public long codeId;
    public boolean getting; // 本地：正在领取

    /**
     * Package-private, so instances come from parsing code in this package or from createSample.
     */
    ActivityGift(JSONObject o) {
        id = o.optLong("id");
        title = o.optString("title", null);
        content = o.optString("content", null);
        startTime = o.optString("start_time", null);
        endTime = o.optString("end_time", null);
        status = o.optInt("status");
        leftCount = o.optInt("left_count");
        grantUserId = o.optLong("grant_user_id");
        code = o.optString("code", null);
        codeId = o.optLong("code_id");
    }

    /**
     * 演示包在没有礼包时展示的示例
     */
    public static ActivityGift createSample(int i) {
        // An empty JSON object leaves status and grantUserId at 0, so samples count as begun and
        // unclaimed. With i = 2 the title ends in 3, the content offers 300 coins, and 98 are
        // left.
        ActivityGift gift = new ActivityGift(new JSONObject());
        gift.id = i;
        gift.title = "示例礼包" + (i + 1);
        gift.content = "礼包内容：金币 x" + (i + 1) * 100;
        gift.endTime = "2099-12-31";
        gift.leftCount = 100 - i;
        return gift;
    }
}
