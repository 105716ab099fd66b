/*
 * Sizes and places views and activity windows as fractions of the default display's size, with
 * optional minimum sizes in dp converted through SdkInfo.dpToPx. The window helpers write size and
 * offset into the activity's window attributes and then set its gravity. The layout helper only
 * returns plain layout params. Screen size comes from the WindowManager display, falling back to
 * the resources' display metrics when that service is unavailable.
 */
package com.selrovan.usersdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Same as the five-argument form with both minimums at 0, which turns clamping off.
     */
    public static ViewGroup.LayoutParams createLayoutParams(Context context, double widthWeight, double heightWeight) {
        return createLayoutParams(context, widthWeight, heightWeight, 0, 0);
    }

    /**
     * Each side is its weight times the screen size, truncated to int, then raised to the minimum
     * if one is given. Example: on a 1080 px wide screen at density 3, weight 0.5 gives 540, and
     * minWidthDp 200 raises it to 600.
     */
    public static ViewGroup.LayoutParams createLayoutParams(Context context, double widthWeight, double heightWeight, int minWidthDp, int minHeightDp) {
        int width = (int) (widthWeight * getScreenWidth(context));
        int height = (int) (heightWeight * getScreenHeight(context));
        if (minWidthDp > 0) {
            int minWidthPx = SdkInfo.dpToPx(context, minWidthDp);
            if (width < minWidthPx) {
                width = minWidthPx;
            }
        }
        if (minHeightDp > 0) {
            int minHeightPx = SdkInfo.dpToPx(context, minHeightDp);
            if (height < minHeightPx) {
                height = minHeightPx;
            }
        }
        return new ViewGroup.LayoutParams(width, height);
    }

    public static void setCenteredWindowSize(Activity activity, double widthWeight, double heightWeight) {
        setCenteredWindowSize(activity, widthWeight, heightWeight, 0, 0);
    }

    /**
     * Uses the weighted size with no minimums. The window is pinned to the start edge and shifted
     * inward by leftDpForActivity, converted to pixels and set as params.x.
     */
    public static void setLeftWindowSize(Activity activity, double widthWeight, double heightWeight, int leftDpForActivity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int width = (int) (widthWeight * getScreenWidth(activity));
        int height = (int) (heightWeight * getScreenHeight(activity));
        params.width = width;
        params.height = height;
        int leftPx = SdkInfo.dpToPx(activity, leftDpForActivity);
        params.x = leftPx;
        activity.getWindow().setAttributes(params);
        activity.getWindow().setGravity(Gravity.START);
    }

    /**
     * Clamps like createLayoutParams, but the result is written into the window's attributes
     * before the window is centered.
     */
    public static void setCenteredWindowSize(Activity activity, double widthWeight, double heightWeight, int minWidthDp, int minHeightDp) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int width = (int) (widthWeight * getScreenWidth(activity));
        int height = (int) (heightWeight * getScreenHeight(activity));
        params.width = width;
        params.height = height;
        if (minWidthDp > 0) {
            int minWidthPx = SdkInfo.dpToPx(activity, minWidthDp);
            if (params.width < minWidthPx) {
                params.width = minWidthPx;
            }
        }
        if (minHeightDp > 0) {
            int minHeightPx = SdkInfo.dpToPx(activity, minHeightDp);
            if (params.height < minHeightPx) {
                params.height = minHeightPx;
            }
        }
        activity.getWindow().setAttributes(params);
        activity.getWindow().setGravity(Gravity.CENTER);
    }

    public static void toggleOrientation(Activity activity, int orientation) {
        // Nothing is requested for a null activity or on API level 26 exactly. Any orientation
        // other than sensor landscape is treated as sensor portrait.
        if (activity == null || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Display.getSize reports the usable area, which can leave out system decorations such as the
     * navigation bar, so it may be smaller than the physical screen.
     */
    public static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.y;
        } else {
            return ctx.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        } else {
            return ctx.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels. It
     * returns 0 when resources are missing or the dimension is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        if (res == null) {
            return 0;
        }
        int resourceId  = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
