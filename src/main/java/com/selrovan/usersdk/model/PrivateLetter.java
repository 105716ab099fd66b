/*
 * Parses private letter replies through ApiResponse.read, casting the data to a JSONObject and
 * filling a new instance with the inherited read; createSample builds an instance from an index
 * and fixed text.
 */
package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * 用户私信
 */
public class PrivateLetter extends NotificationBase {

    public static PrivateLetter createSample(int i) {
        return new PrivateLetter().sample(i, "示例私信");
    }

    public static ApiResponse<PrivateLetter> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<PrivateLetter>() {
            @Override
            public PrivateLetter read(Object data) {
                return new PrivateLetter().read((JSONObject) data);
            }
        });
    }
}
