/*
 * Delegates login to the app market client. It builds a view intent for a custom login URI aimed
 * at the market package, starts it for a result, and turns the returned ticket into one of three
 * callbacks. create returns an instance only when that client can resolve the intent, so callers
 * must check for null. The host activity must forward onActivityResult for the callback to fire.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 通过应用市场客户端登录
 */
public class LoginHelper {

    private static final String MARKET_PACKAGE = "com.yingyonghui.market";
    private static final int REQUEST_CODE_LOGIN = 1101;

    public interface ClientLoginCallback {
        void onTicket(String ticket);

        void onNoTicket();

        void onCancel();
    }

    private final ClientLoginCallback callback;

    private LoginHelper(ClientLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * 客户端不可登录时返回null
     */
    public static LoginHelper create(Activity activity, ClientLoginCallback callback) {
        return isLoginAvailable(activity) ? new LoginHelper(callback) : null;
    }

    /** 已安装且支持登录的客户端才可登录，版本过低的需更新 */
    public static boolean isLoginAvailable(Context context) {
        // Resolving the intent, instead of only looking up the package as isMarketInstalled does,
        // also rules out installs that do not handle the login URI.
        return context.getPackageManager().resolveActivity(loginIntent(context, false), 0) != null;
    }

    public static boolean isMarketInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Intent loginIntent(Context context, boolean fromClient) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("selrovan://Login?pkgname="
                + context.getPackageName() + "&fromClient=" + fromClient)).setPackage(MARKET_PACKAGE);
    }

    public boolean login(Activity activity, boolean fromClient) {
        try {
            activity.startActivityForResult(loginIntent(activity, fromClient), REQUEST_CODE_LOGIN);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host can forward every result here.
        if (requestCode != REQUEST_CODE_LOGIN) {
            return;
        }
        // Any result other than OK, including the user backing out, counts as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        // An OK result with no data or an empty ticket is reported as onNoTicket, not as a cancel.
        String ticket = data == null ? null : data.getStringExtra("ticket");
        if (TextUtils.isEmpty(ticket)) {
            callback.onNoTicket();
        } else {
            callback.onTicket(ticket);
        }
    }
}
