/*
 * Reads the Settings.Secure ANDROID_ID string through the context's content resolver and returns
 * it unchanged.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * 设备标识：Android 10 起无法读取 IMEI，使用 ANDROID_ID
     */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
