/*
 * Static helpers that read the app's label from the package manager and whether an activity's
 * current configuration is landscape.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class AppUtils {
    public static String getAppName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
