/*
 * Callback with one notification, sent when a charge succeeds.
 */
package com.yyh.sdk;

public interface ChargeResultCallback {
    void onChargeSuccess();
}
