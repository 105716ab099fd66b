// Stand-in for Umeng analytics' MobclickAgent: keeps whether a page session is open.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Only tracks a flag; Umeng records and reports page sessions instead.
     */
    public static boolean resumed;

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
