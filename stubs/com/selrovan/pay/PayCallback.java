// Billing stand-in for the payment SDK (com.selrovan.pay): hears the result of PaySdk.pay.
package com.selrovan.pay;

public interface PayCallback {
    void onResult(PayResult result);
}
