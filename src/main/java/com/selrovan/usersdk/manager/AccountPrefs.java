/*
 * Static helpers over one private SharedPreferences file for account data, fetched again on each
 * call. Writes use apply, so the disk write happens asynchronously, but later reads in the same
 * process see the new value at once.
 */
package com.selrovan.usersdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("yyh_account_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
