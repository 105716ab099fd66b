/*
 * Schedules play-time limit events on one main-thread Handler from the logged-in account's minutes
 * left: warning toasts five and one minute before the end, then a blocking dialog on the current
 * activity, the game's onPlayTimeLimit callback and a logout. Scheduling always cancels everything
 * pending first, so calling it again after a new login replaces the old timers.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.yyh.sdk.AccountCallback;

/**
 * 防沉迷游戏时长限制：剩余5分钟、1分钟时提醒，时间用完后提示并登出
 */
public class TimeLimitManager {

    /**
     * One minute in milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * Shared by all timers, so cancelLoginOutAlarms clears them all at once.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void scheduleLoginOutAlarms(Context context) {
        cancelLoginOutAlarms(context);
        Account account = AccountManager.getAccount();
        if (account == null || account.leftTime < 0) { // -1 为不限时
            return;
        }
        // The application context keeps the timers from holding on to the activity passed in.
        final Context appContext = context.getApplicationContext();
        // Example: leftTime 12 gives 720000 ms, with toasts at 420000 and 660000 ms and time-up at
        // 720000; leftTime 3 skips the five-minute toast, and leftTime 0 posts time-up with no
        // delay.
        long left = account.leftTime * MINUTE;
        scheduleToast(appContext, left - 5 * MINUTE, "yyh_toast_five_min_time_limit");
        scheduleToast(appContext, left - MINUTE, "yyh_toast_one_min_time_limit");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeUp(appContext);
            }
        }, left);
    }

    public static void cancelLoginOutAlarms(Context context) {
        // A null token removes every callback and message on this handler, time-up included.
        handler.removeCallbacksAndMessages(null);
    }

    private static void scheduleToast(final Context context, long delay, final String message) {
        // A negative delay means that warning point has already passed, so nothing is posted.
        if (delay < 0) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkInfo.showToast(context, ResourceUtil.getStringId(context, message));
            }
        }, delay);
    }

    private static void onTimeUp(Context context) {
        // Dialog first, then the game callback, then logout.
        showTimeLimitDialog(SdkNavigator.getCurrentActivity());
        AccountCallback callback = AccountManager.getAccountCallback();
        if (callback != null) {
            callback.onPlayTimeLimit();
        }
        AccountManager.logout(context);
    }

    private static void showTimeLimitDialog(final Activity activity) {
        // No dialog when no activity is current or it is finishing; the callback and logout still
        // run.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(ResourceUtil.getStringId(activity, "yyh_title_time_limit_dialog"));
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "yyh_activity_time_limit"));
        // Not cancelable; the exit text is the only way out, and it finishes the activity.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "yyh_text_time_limit_message")))
                .setText(ResourceUtil.getStringId(activity, "yyh_message_time_limit_dialog_default"));
        dialog.findViewById(ResourceUtil.getViewId(activity, "yyh_text_time_limit_exit"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
        dialog.show();
    }
}
