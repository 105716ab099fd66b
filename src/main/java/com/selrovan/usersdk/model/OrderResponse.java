package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * 商品支付下单结果
 */
public class OrderResponse {

    public String payOrderId;
    public String payParams;
    private String sign;

    public static ApiResponse<OrderResponse> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<OrderResponse>() {
            @Override
            public OrderResponse read(Object data) {
                JSONObject o = (JSONObject) data;
                OrderResponse order = new OrderResponse();
                order.payOrderId = o.optString("pay_order_id", null);
                order.payParams = o.optString("pay_params", null);
                order.sign = o.optString("sign", null);
                return order;
            }
        });
    }

    public boolean verifySign() {
        return BaseResponse.checkSign("pay_order_id=" + payOrderId + "&pay_params=" + payParams, sign);
    }
}
