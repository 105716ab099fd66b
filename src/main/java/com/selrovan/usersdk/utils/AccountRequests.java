/*
 * Wraps each account-related server call in a fire-and-forget request whose callback decides what
 * happens with the reply. Most calls first read the current account from AccountManager and return
 * silently when there is none or its ticket is empty. Session tracking is split across two calls
 * that share one stored preference. startOnlineSession generates a session id, stores it and
 * reports it with flag 1. uploadOfflineSession later reads that id, clears it and reports it with
 * flag 0, so each stored id is reported as ended at most once. Business logs that fail to upload
 * are appended to a local log file, which uploadSdcardLog sends and deletes on success.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.text.TextUtils;

import app.request.BusinessLogRequest;
import app.request.LoginTimeUpdateRequest;
import app.request.LogoutRequest;
import app.request.MessageLatestRequest;
import app.request.NoticeLatestRequest;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.AccountPrefs;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.BaseResponse;
import com.selrovan.usersdk.net.comm.RequestCallback;

import java.util.UUID;

public class AccountRequests {
    /**
     * Fetches the newest notice for the logged-in account. With no account or an empty ticket
     * nothing is sent and no toast appears. The raw reply goes to
     * NotificationHelper.handleCpMessage, and a failure only shows a generic error toast.
     */
    public static void fetchLatestNotice(final Context appContext) {
        Account currentAccount = AccountManager.getAccount();
        if (currentAccount == null) {
            return;
        }

        String userTicket = currentAccount.ticket;
        if (TextUtils.isEmpty(userTicket)) {
            return;
        }

        // appContext is final because the anonymous callback captures it and uses it after this
        // method has returned.
        NoticeLatestRequest request = new NoticeLatestRequest(appContext, userTicket, new RequestCallback() {
            @Override
            public void onFailure(Exception e) {
                SdkInfo.showToast(appContext,
                        ResourceUtil.getStringId(appContext, "yyh_toast_request_error"));
            }

            @Override
            public void onSuccess(String resp) {
                NotificationHelper.handleCpMessage(appContext, resp, true);
            }
        });
        request.execute();
    }

    /**
     * Unlike the fetch methods, the ticket comes from the caller and is not checked here, so an
     * empty ticket is still sent. The outcome is only logged: "success", the reply's message when
     * it is not a success, or "failed" when the reply cannot be parsed.
     */
    public static void updateLoginTime(Context context, String ticket) {
        LoginTimeUpdateRequest request = new LoginTimeUpdateRequest(context, ticket, new RequestCallback() {
            @Override
            public void onFailure(Exception e) {
                Logger.logError("yyh_login_time_update","Error -> " + e.getMessage());
            }

            @Override
            public void onSuccess(String resp) {
                BaseResponse response = BaseResponse.parse(resp);
                if(response != null) {
                    Logger.log("yyh_login_time_update", response.isSuccess() ? "success" : response.getMessage());
                } else {
                    Logger.logError("yyh_login_time_update", "failed");
                }
            }
        });
        request.execute();
    }

    /**
     * Same flow as fetchLatestNotice, but for the newest private letter, whose reply is handed to
     * NotificationHelper.handlePrivateLetter.
     */
    public static void fetchLatestLetter(final Context appContext) {
        Account currentAccount = AccountManager.getAccount();
        if (currentAccount == null) {
            return;
        }

        String ticket = currentAccount.ticket;
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        MessageLatestRequest request = new MessageLatestRequest(appContext, ticket, new RequestCallback() {
            @Override
            public void onFailure(Exception e) {
                SdkInfo.showToast(appContext,
                        ResourceUtil.getStringId(appContext, "yyh_toast_request_error"));
            }

            @Override
            public void onSuccess(String resp) {
                NotificationHelper.handlePrivateLetter(appContext, resp, true);
            }
        });

        request.execute();
    }

    /**
     * Sends one business log entry. The entry is kept for later by appending it to the local log
     * file when the request fails, when the reply cannot be parsed, or when the reply is not a
     * success. Empty entries are never written back.
     */
    public static void uploadLog(final Context context, final String logJson) {
        BusinessLogRequest request = new BusinessLogRequest(context, logJson, new RequestCallback() {
            @Override
            public void onFailure(Exception e) {
                if (!TextUtils.isEmpty(logJson)) {
                    // The trailing comma separates successive entries appended to the same file.
                    EventLogger.appendToLogFile(context, logJson + ",");
                }
            }

            @Override
            public void onSuccess(String resp) {
                BaseResponse response = BaseResponse.parse(resp);
                if (response == null || !response.isSuccess()) {
                    if (!TextUtils.isEmpty(logJson)) {
                        EventLogger.appendToLogFile(context, logJson + ",");
                    }
                }
            }
        });
        request.execute();
    }

    public static void uploadOfflineSession(Context context) {
        Account currentAccount = AccountManager.getAccount();
        if (currentAccount == null) {
            return;
        }

        String ticket = currentAccount.ticket;
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        // The id was stored by startOnlineSession. The empty default means no session is pending,
        // and then nothing is sent.
        String sessionID = AccountPrefs.getString(context, "key_user_login_session_id", "");
        if (!sessionID.isEmpty()) {
            // The id is cleared before the request goes out, so a failed upload is not retried and
            // a repeated call cannot report the same id twice.
            AccountPrefs.putString(context, "key_user_login_session_id", "");

            // Flag 0 marks the session as ended, pairing with the flag 1 that startOnlineSession
            // sent for the same id.
            LogoutRequest request = new LogoutRequest(context, ticket, sessionID, 0, new RequestCallback() {
                @Override
                public void onFailure(Exception ex) {
                    Logger.log("upload_offline_session", "failed");
                }
                @Override
                public void onSuccess(String response) {
                    Logger.log("upload_offline_session", "success");
                }
            });
            request.execute();
        }
    }

    /**
     * Sends the accumulated log file contents in one request. The file is deleted only after a
     * parsed success reply. On failure or a non-success reply it stays in place for a later
     * attempt.
     */
    public static void uploadSdcardLog(final Context context, String eventLog) {
        BusinessLogRequest businessLogRequest = new BusinessLogRequest(context, eventLog, new RequestCallback() {
            @Override
            public void onFailure(Exception e) {
                Logger.logError("send_yyh_sdcard_log","Error -> " + e.getMessage());
            }

            @Override
            public void onSuccess(String resp) {
                BaseResponse response = BaseResponse.parse(resp);
                if (response != null && response.isSuccess()) {
                    EventLogger.deleteLogFile(context);
                }
            }
        });
        businessLogRequest.execute();
    }

    /**
     * Starts a new online session for the current account; without an account or ticket it does
     * nothing and stores no id.
     */
    public static void startOnlineSession(final Context appContext) {
        Account currentAccount = AccountManager.getAccount();
        if (currentAccount == null) {
            return;
        }

        String ticket = currentAccount.ticket;
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        // A UUID string has 36 characters including 4 dashes, so removing them leaves a
        // 32-character hex id.
        String sessionID = UUID.randomUUID().toString().replace("-", "");
        // The id is stored before sending and overwrites any earlier id, so uploadOfflineSession
        // can later report this session's end even if this request fails.
        AccountPrefs.putString(appContext, "key_user_login_session_id", sessionID);

        LogoutRequest request = new LogoutRequest(appContext, ticket, sessionID, 1,  new RequestCallback() {
            @Override
            public void onFailure(Exception ex) {
                Logger.log("upload_online_session", "failed");
            }

            @Override
            public void onSuccess(String response) {
                Logger.log("upload_online_session", "success");
            }
        });
        request.execute();
    }
}
