package com.selrovan.usersdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selrovan.usersdk.dialog.MessageDialog;
import com.selrovan.usersdk.dialog.PersonalMessageDialog;
import com.selrovan.usersdk.manager.AccountPrefs;
import com.selrovan.usersdk.manager.SdkNavigator;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.CpNotification;
import com.selrovan.usersdk.model.NotificationBase;
import com.selrovan.usersdk.model.PrivateLetter;

public class NotificationHelper {

    public static final String PACKAGE_NAME = "com.selrovan.usersdk";

    public static final String ACTION_NEW_MESSAGE = PACKAGE_NAME + ".ACTION_NEW_MESSAGE";

    public static final String ACTION_READED = PACKAGE_NAME + ".ACTION_READED";

    /**
     * 延迟（5秒钟）显示用户私信弹框
     */
    private static void showPrivateLetterDialogLater() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The activity is looked up when the delay fires, not when posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Activity activity = SdkNavigator.getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    new PersonalMessageDialog(activity).show();
                    // The unread flag is set only when the dialog was actually shown.
                    AccountPrefs.putBoolean(activity, "key_private_letter_unread", true);
                }
            }
        }, 5000);

    }

    /**
     * With showDialog, a new notice is stored and shown later. An already-stored latest notice is
     * shown again while the preference is true and isDelete is 0. Without showDialog, a new notice
     * is stored and announced by broadcast instead.
     */
    public static void handleCpMessage(Context context, String respJson, boolean showDialog) {
        ApiResponse<CpNotification> resp = CpNotification.parseResponse(respJson);
        if (resp != null && resp.isSuccess() && resp.data != null) {
            // Stays -1 when nothing is stored, so the first response counts as new unless its id
            // is -1.
            long latestId = -1;
            boolean shouldShowAgain = false;
            NotificationBase latestCpNotify = MessageStore.getInstance(context).getLatestNotify();
            if (latestCpNotify != null) {
                latestId = latestCpNotify.id;
                shouldShowAgain = AccountPrefs.getBoolean(context, "key_if_show_cp_notification_dialog", true)
                        && latestCpNotify.isDelete == 0;
            }
            if (showDialog) {
                if (latestId != resp.data.id) {
                    // 发现未读消息
                    if (MessageStore.getInstance(context).insertNotify(resp.data) == 0) {
                        showCpNotificationDialog(resp.data.title, resp.data.content);
                    }
                } else if (shouldShowAgain) {
                    // 已是最新消息，但仍需再次弹框
                    showCpNotificationDialog(resp.data.title, resp.data.content);
                }
            } else {
                if (latestId != resp.data.id) {
                    // 发现未读消息
                    if (MessageStore.getInstance(context).insertNotify(resp.data) == 0) {
                        // 随便在哪个Activity面前刷新一下即可
                        Activity activity = SdkNavigator.getCurrentActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
                            AccountPrefs.putBoolean(activity, "key_cp_notification_unread", true);
                        }
                    }
                }
            }
        }
    }

    private static void showCpNotificationDialog(final String title, final String content) {
        // 让新消息提醒延迟显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again three seconds after posting, since the activity may have finished
                // in between.
                Activity curActivity = SdkNavigator.getCurrentActivity();
                if (curActivity == null || curActivity.isFinishing()) {
                    return;
                }
                new MessageDialog(curActivity, true).setTitle(title)
                        .setContent(content)
                        .show();
            }
        }, 3000);
    }

    /**
     * 处理用户私信
     */
    public static void handlePrivateLetter(Context context, String respJson, boolean showDialog) {
        ApiResponse<PrivateLetter> resp = PrivateLetter.parseResponse(respJson);
        if (resp != null && resp.isSuccess() && resp.data != null) {

            // Same id comparison as handleCpMessage. Unlike notices, a letter that is already the
            // latest is never shown again.
            long oldId = -1;
            NotificationBase old = MessageStore.getInstance(context).getLatestLetter();
            if (old != null) {
                oldId = old.id;
            }

            if (oldId != resp.data.id) {
                // Only a 0 insert result leads to the dialog or the broadcast and unread flag.
                if (MessageStore.getInstance(context).insertLetter(resp.data) == 0) {
                    // 是否弹窗提示
                    if (showDialog) {
                        showPrivateLetterDialogLater();
                    } else {
                        Activity activity = SdkNavigator.getCurrentActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
                            AccountPrefs.putBoolean(activity, "key_private_letter_unread", true);
                        }
                    }

                }
            }

        }
    }
}
