/*
 * Error-level logging under "herosdk", enabled only by the game's debug flag.
 */
package com.misaza.sdk;

import android.util.Log;

public class SdkLog
{
    public static void log(String info)
    {
        if(!HeroSdk.getGameValue().getDebug())
        {
            return;
        }
        Log.e("herosdk",info);
    }
}
