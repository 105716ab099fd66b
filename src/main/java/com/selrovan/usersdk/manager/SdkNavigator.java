package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.content.Context;

import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHSplashActivity;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.lang.ref.WeakReference;

/**
 * Static entry points that open the SDK's login, splash and center screens. openLogin and
 * openSplash record the launching activity in a weak reference, which getCurrentActivity can
 * return later without keeping that activity alive. openCenter opens the center only when the SDK
 * reports a login, and otherwise shows a toast.
 */
public class SdkNavigator {
    private static WeakReference<Activity> currentActivity;

    public static Activity getCurrentActivity() {
        // Returns null if no activity was ever recorded or if the recorded one has been
        // garbage-collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void openLogin(Activity from) {
        setCurrentActivity(from);
        YYHLoginActivity.start(from);
    }

    public static void openSplash(Activity from, int time, long localTime) {
        setCurrentActivity(from);
        YYHSplashActivity.start(from, time, localTime);
    }

    public static void openCenter(Context from) {
        // Login state comes from YYHSDKAPI.isLogined. When not logged in, the user sees the "login
        // first" toast and no screen opens.
        if (YYHSDKAPI.isLogined())
            YYHCenterActivity.start(from);
        else
            SdkInfo.showToast(from,
                    ResourceUtil.getStringId(from, "yyh_toast_login_first"));
    }

    public static void setCurrentActivity(Activity currentActivity) {
        // Each call replaces the previous reference, so only the most recent launching activity is
        // remembered.
        SdkNavigator.currentActivity = new WeakReference<>(currentActivity);
    }
}
