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
            if (data != null && data != JSONObject.NULL) {
                response.data = reader.read(data);
            }
        } catch (JSONException e) {
            response.code = -1;
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    public static <T> ApiResponse<T> parse(String json, T defaultValue) throws JSONException {
        ApiResponse<T> response = new ApiResponse<>();
        JSONObject o = response.read(json);
        Object data = defaultValue instanceof Double ? o.optDouble("data", (Double) defaultValue) : o.opt("data");
        response.data = data == null || data == JSONObject.NULL ? defaultValue : (T) data;
        return response;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
