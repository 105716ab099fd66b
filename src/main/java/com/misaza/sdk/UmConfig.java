/*
 * Parses um_app_key and um_channel from the base config and passes them to UMConfigure.init for a
 * phone device; parseConfig returns false when the app key is missing, and init uses whatever
 * parseConfig last stored.
 */
package com.misaza.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

// 友盟配置
public class UmConfig {
    public String appKey;
    public String channel;

    public boolean parseConfig(JSONObject jsonBase) {
        appKey = jsonBase.optString("um_app_key", "");
        channel = jsonBase.optString("um_channel", "");
        return !TextUtils.isEmpty(appKey);
    }

    public void init(Context ctx) {
        UMConfigure.init(ctx, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
