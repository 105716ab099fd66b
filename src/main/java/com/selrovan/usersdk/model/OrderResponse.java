/*
 * Parses a goods payment order reply into a fresh OrderResponse through SignedOrder.read.
 */
package com.selrovan.usersdk.model;

/**
 * 商品支付下单结果
 */
public class OrderResponse extends SignedOrder {

    public static ApiResponse<OrderResponse> parseResponse(String json) {
        return read(json, new OrderResponse());
    }
}
