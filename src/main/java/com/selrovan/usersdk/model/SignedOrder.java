/*
 * Shared parsing and signature check for order replies: read fills the caller's order from
 * pay_order_id, pay_params and sign, and verifySign checks that sign against the other two values.
 */
package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * 下单结果（商品支付与应用豆充值共用）：交给支付 SDK 的订单与服务端签名
 */
abstract class SignedOrder {

    public String payOrderId;
    public String payParams;
    String sign;

    static <T extends SignedOrder> ApiResponse<T> read(String json, final T order) {
        return ApiResponse.read(json, new ApiResponse.Reader<T>() {
            @Override
            public T read(Object data) {
                JSONObject o = (JSONObject) data;
                order.payOrderId = o.optString("pay_order_id", null);
                order.payParams = o.optString("pay_params", null);
                order.sign = o.optString("sign", null);
                return order;
            }
        });
    }

    public boolean verifySign() {
        // Missing values enter the text as "null"; for example, id A1 with no params checks
        // "pay_order_id=A1&pay_params=null".
        return BaseResponse.checkSign("pay_order_id=" + payOrderId + "&pay_params=" + payParams, sign);
    }
}
