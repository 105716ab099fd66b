/*
 * Reports a payment's result: success, cancellation, or failure with a code and message.
 */
package com.yyh.sdk;

public interface PayResultCallback {
    void onPaySuccess();

    void onPayCanceled();

    void onPayFailed(int code, String msg);
}
