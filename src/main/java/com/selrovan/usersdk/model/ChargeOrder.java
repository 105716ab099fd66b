package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * 应用豆充值下单结果
 */
public class ChargeOrder {

    public String payOrderId;
    public String payParams;
    private String sign;

    public static ApiResponse<ChargeOrder> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<ChargeOrder>() {
            @Override
            public ChargeOrder read(Object data) {
                JSONObject o = (JSONObject) data;
                ChargeOrder order = new ChargeOrder();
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
