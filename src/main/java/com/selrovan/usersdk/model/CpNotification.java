/*
 * Parses notification replies through ApiResponse.read, casting the data to a JSONObject and
 * filling a new instance with the inherited read; createSample builds an instance from an index
 * and fixed text.
 */
package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * CP 公告
 */
public class CpNotification extends NotificationBase {

    public static CpNotification createSample(int i) {
        return new CpNotification().sample(i, "示例公告");
    }

    public static ApiResponse<CpNotification> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<CpNotification>() {
            @Override
            public CpNotification read(Object data) {
                return new CpNotification().read((JSONObject) data);
            }
        });
    }
}
