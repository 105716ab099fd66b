/*
 * Single-method callback that receives an android.os.Message.
 */
package com.misaza.sdk;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message msg);
}
