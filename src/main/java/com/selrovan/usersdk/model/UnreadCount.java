package com.selrovan.usersdk.model;

import org.json.JSONObject;

public class UnreadCount {

    public int count;

    public static ApiResponse<UnreadCount> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<UnreadCount>() {
            @Override
            public UnreadCount read(Object data) {
                UnreadCount result = new UnreadCount();
                result.count = ((JSONObject) data).optInt("count");
                return result;
            }
        });
    }
}
