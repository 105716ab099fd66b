// Billing stand-in for the payment SDK (com.selrovan.pay): the order handed to PaySdk.pay.
package com.selrovan.pay;

public class PayOrder {
    final String payOrderId;

    public PayOrder(String payOrderId, String payParams) {
        this.payOrderId = payOrderId;
    }
}
