/*
 * Generic response that adds a typed data value to BaseResponse: the static read takes the object
 * returned by the inherited read, hands its data field to a Reader, and turns JSON errors into
 * code -1, while parse reads a numeric data value with a default.
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse<T> extends BaseResponse {

    public T data;

    interface Reader<T> {
        T read(Object data) throws JSONException;
    }

    static <T> ApiResponse<T> read(String json, Reader<T> reader) {
        ApiResponse<T> response = new ApiResponse<>();
        try {
            Object data = response.read(json).opt("data");
            // Absent or JSON null data leaves data null without calling the reader.
            if (data != null && data != JSONObject.NULL) {
                response.data = reader.read(data);
            }
        } catch (JSONException e) {
            // A JSONException from parsing or from the reader marks the response with code -1 and
            // leaves data null.
            response.code = -1;
        }
        return response;
    }

    /**
     * 数值应答（应用豆余额），没有 data 时为 defaultValue
     */
    public static ApiResponse<Double> parse(String json, double defaultValue) throws JSONException {
        ApiResponse<Double> response = new ApiResponse<>();
        // Unlike read, JSON errors propagate to the caller; data missing with defaultValue 0 gives
        // 0.0.
        response.data = response.read(json).optDouble("data", defaultValue);
        return response;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
