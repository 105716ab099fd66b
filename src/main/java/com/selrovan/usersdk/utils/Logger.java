/*
 * Thin wrappers over Log.println that share one static switch; each method maps to DEBUG, INFO or
 * ERROR and prints nothing while enabled is false.
 */
package com.selrovan.usersdk.utils;

import android.util.Log;

/**
 * SDK 日志，仅在 Debug 模式（YYHSDKAPI.setDebugModel）下输出
 */
public class Logger {

    private static final String TAG = "YYHSDK";

    /**
     * False by default, so nothing is logged until it is set to true.
     */
    public static boolean enabled;

    public static void log(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into "null", so Log.println always receives
            // text.
            Log.println(level, tag, String.valueOf(msg));
        }
    }
}
