/*
 * Static helpers over a private SharedPreferences file named hero_sdk and the package version
 * name, falling back to the Application stored by init whenever a caller passes a null context.
 */
package com.misaza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SdkUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    // 没有 Context 时用 init 传入的 Application
    private static Context orApp(Context ctx) {
        // Returns null when both ctx and the stored Application are null.
        return ctx != null ? ctx : application;
    }

    private static SharedPreferences prefs(Context ctx) {
        return orApp(ctx).getSharedPreferences("hero_sdk", Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key) {
        // A missing key reads as an empty string, not null.
        return prefs(ctx).getString(key, "");
    }

    public static String getVersionName(Context ctx) {
        Context context = orApp(ctx);
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
