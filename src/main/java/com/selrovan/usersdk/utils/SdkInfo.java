/*
 * Exposes app identity values from the static YYHSDKAPI.cpInfo, giving empty strings or 0 while
 * that field is null. It also provides the SDK version, short toasts and dp-to-pixel conversion.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

public class SdkInfo {
    /**
     * Compares the running package name, ignoring case, with the demo package name; a null context
     * counts as not the demo.
     */
    public static boolean isDemoApp(Context context) {
        if (context == null) {
            return false;
        }
        return "com.sdkdemo.yyh".equalsIgnoreCase(context.getPackageName());
    }

    public static String getAppKey() {
        CPInfo cpInfo = YYHSDKAPI.cpInfo;
        if(cpInfo != null) {
            return cpInfo.appKey;
        }
        return "";
    }

    public static String getPrivateKey() {
        CPInfo cpInfo = YYHSDKAPI.cpInfo;
        if(cpInfo != null) {
            return cpInfo.privateKey;
        }
        return "";
    }

    public static String getPublicKey() {
        CPInfo cpInfo = YYHSDKAPI.cpInfo;
        if(cpInfo != null) {
            return cpInfo.publicKey;
        }
        return "";
    }

    public static int getAppId() {
        CPInfo cpInfo = YYHSDKAPI.cpInfo;
        if(cpInfo != null) {
            return cpInfo.appId;
        }
        return 0;
    }

    public static String getSdkVersion() {
        return "9.2.0";
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId){
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5, which truncates to 28 px.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Same rounding as the int overload, for fractional dp values.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
