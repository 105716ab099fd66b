// Billing stand-in for the payment SDK (com.selrovan.pay): the result of a payment; 1001 means paid.
package com.selrovan.pay;

public class PayResult {
    private final int code;
    private final String orderId;
    private final String message;

    PayResult(int code, String orderId, String message) {
        this.code = code;
        this.orderId = orderId;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMessage() {
        return message;
    }
}
