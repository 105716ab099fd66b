/*
 * Static entry points a game calls into the account SDK. init stores the CPInfo in the shared
 * public static cpInfo field, hands the account callback to AccountManager, then logs and uploads
 * an init event. login registers its callback before opening the login screen. Logout, login state
 * and offline reporting go straight to AccountManager or AccountRequests, and setDebugModel turns
 * Logger output on or off.
 */
package com.yyh.sdk;

import android.app.Activity;
import android.content.Context;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.SdkNavigator;
import com.selrovan.usersdk.utils.AccountRequests;
import com.selrovan.usersdk.utils.EventLogger;
import com.selrovan.usersdk.utils.Logger;

/**
 * 用户 SDK 对外接口
 */
public class YYHSDKAPI {

    public static CPInfo cpInfo;

    public static void init(Activity activity, CPInfo info, AccountCallback callback) {
        cpInfo = info;
        AccountManager.setAccountCallback(callback);
        EventLogger.logInit(activity);
        EventLogger.uploadLogs(activity);
    }

    public static void login(Activity activity, LoginCallback callback) {
        // The callback is set before the screen opens, so it is already in place when that screen
        // reports its result.
        AccountManager.setLoginCallback(callback);
        SdkNavigator.openLogin(activity);
    }

    public static void logout(Context context) {
        AccountManager.logout(context);
    }

    /**
     * 游戏退出时上报下线
     */
    public static void offline(Activity activity) {
        AccountRequests.uploadOfflineSession(activity);
    }

    public static boolean isLogined() {
        return AccountManager.isLoggedIn();
    }

    public static void setDebugModel(boolean debug) {
        Logger.enabled = debug;
    }
}
