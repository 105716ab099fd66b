/*
 * Reports whether the device has an active network that is connected or still connecting. It
 * returns false for a null context, a missing ConnectivityManager or no active network.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtils {

    static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // This also returns true while the connection is still being set up.
                    return networkInfo.isConnectedOrConnecting();
                }
            }
            return false;
        }
    }
}
