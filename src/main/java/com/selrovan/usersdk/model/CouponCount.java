/*
 * Parses an API response whose data object carries a single count. A missing count reads as 0, and
 * data must be a JSONObject for the cast to succeed.
 */
package com.selrovan.usersdk.model;

import org.json.JSONObject;

public class CouponCount {

    public int count;

    public static ApiResponse<CouponCount> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<CouponCount>() {
            @Override
            public CouponCount read(Object data) {
                CouponCount result = new CouponCount();
                result.count = ((JSONObject) data).optInt("count");
                return result;
            }
        });
    }
}
