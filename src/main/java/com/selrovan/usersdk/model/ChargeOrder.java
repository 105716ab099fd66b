/*
 * Parses a recharge order reply into a fresh ChargeOrder through SignedOrder.read.
 */
package com.selrovan.usersdk.model;

/**
 * 应用豆充值下单结果
 */
public class ChargeOrder extends SignedOrder {

    public static ApiResponse<ChargeOrder> parseResponse(String json) {
        return read(json, new ChargeOrder());
    }
}
