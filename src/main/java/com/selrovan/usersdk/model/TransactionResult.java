/*
 * Parses a bean payment reply into orderId, cpOrderId, amount and sign, and verifySign checks the
 * server signature over the first three. Missing strings become null and a missing amount becomes
 * 0.
 */
package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * 应用豆支付结果
 */
public class TransactionResult {

    private String orderId;
    private String cpOrderId;
    private int amount;
    private String sign;

    public static ApiResponse<TransactionResult> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<TransactionResult>() {
            @Override
            public TransactionResult read(Object data) {
                JSONObject o = (JSONObject) data;
                TransactionResult result = new TransactionResult();
                result.orderId = o.optString("order_id", null);
                result.cpOrderId = o.optString("cp_order_id", null);
                result.amount = o.optInt("amount");
                result.sign = o.optString("sign", null);
                return result;
            }
        });
    }

    public boolean verifySign() {
        // Keys are joined in alphabetical order; for example, amount 100, cpOrderId C7 and orderId
        // O9 give "amount=100&cp_order_id=C7&order_id=O9".
        return BaseResponse.checkSign("amount=" + amount + "&cp_order_id=" + cpOrderId + "&order_id=" + orderId, sign);
    }
}
