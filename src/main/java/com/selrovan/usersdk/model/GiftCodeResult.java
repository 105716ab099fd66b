/*
 * Parses a gift code claim reply: the reader casts the data to a JSONObject and copies six fields
 * by their snake_case keys. Missing keys leave strings null and numbers 0, so a reply without
 * result_id reads as resultId 0, not -1.
 */
package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * 领取礼包码结果，resultId 为 -1 时 message 为失败原因
 */
public class GiftCodeResult {

    public int resultId;
    public String message;
    public long activityId;
    public String code;
    public long codeId;
    public long grantUserId;

    public static ApiResponse<GiftCodeResult> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<GiftCodeResult>() {
            @Override
            public GiftCodeResult read(Object data) {
                JSONObject o = (JSONObject) data;
                GiftCodeResult result = new GiftCodeResult();
                result.resultId = o.optInt("result_id");
                result.message = o.optString("message", null);
                result.activityId = o.optLong("activity_id");
                result.code = o.optString("code", null);
                result.codeId = o.optLong("code_id");
                result.grantUserId = o.optLong("grant_user_id");
                return result;
            }
        });
    }
}
