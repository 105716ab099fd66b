/*
 * Parses a page of gifts: each element of the "gifts" array in the data object becomes one
 * ActivityGift, kept in the same order.
 */
package com.selrovan.usersdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GiftPage {

    public List<ActivityGift> gifts;

    public static ApiResponse<GiftPage> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<GiftPage>() {
            @Override
            public GiftPage read(Object data) throws JSONException {
                JSONArray array = ((JSONObject) data).optJSONArray("gifts");
                GiftPage page = new GiftPage();
                page.gifts = new ArrayList<>();
                // A missing or non-array "gifts" gives an empty list, never null; an element that
                // is not an object makes getJSONObject throw a JSONException out of the reader.
                for (int i = 0; array != null && i < array.length(); i++) {
                    page.gifts.add(new ActivityGift(array.getJSONObject(i)));
                }
                return page;
            }
        });
    }
}
