// Billing stand-in for the payment SDK (com.selrovan.pay): no payment is made here, so every payment
// answers unpaid; only a test's own call to answerPaidForTest(true) makes it answer paid (code 1001).
package com.selrovan.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaySdk {
    private static boolean answerPaid;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void pay(Activity activity, PayChannel channel, PayOrder order, final PayCallback callback) {
        final PayResult result = answerPaid
                ? new PayResult(1001, order.payOrderId, "支付成功")
                : new PayResult(1002, order.payOrderId, "未支付");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
