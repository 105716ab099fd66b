/*
 * Holds the logged-in account and the SDK's account and login callbacks in static fields shared
 * across the process. A ticket is persisted in two places: encrypted with DesCrypto in
 * AccountPrefs under "yyhAccount", and through TicketStorage. getTicket prefers the preferences
 * copy. It falls back to TicketStorage only when LoginHelper.isLoginAvailable is false. logout
 * uploads the offline session, cancels the timers, clears the account and both stored tickets, and
 * then notifies the account callback.
 */
package com.selrovan.usersdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.utils.AccountRequests;
import com.selrovan.usersdk.utils.DesCrypto;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.LoginCallback;

public class AccountManager {

    /**
     * Null means logged out; isLoggedIn tests only this field, not the stored ticket.
     */
    private static Account currentAccount;

    private static AccountCallback accountCallback;

    private static LoginCallback loginCallback;

    public static AccountCallback getAccountCallback() {
        return accountCallback;
    }

    public static void clearStoredAccount(Context context) {
        // Clearing writes an empty string, which getTicket treats the same as no entry.
        AccountPrefs.putString(context, "yyhAccount", "");
        TicketStorage.removeTicket(context);
    }

    public static void setAccount(Context context, Account account) {
        currentAccount = account;
        // Passing null clears only the in-memory account and leaves the stored tickets in place.
        if (account != null)
            saveTicket(context, account.ticket);
    }

    public static void saveTicket(Context context, String yyhTicket) {
        // A null or empty ticket is ignored, so the previously stored ticket stays.
        if (TextUtils.isEmpty(yyhTicket)) {
            return;
        }
        AccountPrefs.putString(context, "yyhAccount", DesCrypto.encryptBase64(yyhTicket));
        TicketStorage.saveTicket(context, yyhTicket);
    }

    public static void setTicketFromClient(Context context, boolean ticketFromClient) {
        AccountPrefs.putBoolean(context, "KEY_HAS_GOT_TICKET_FROM_CLIENT", ticketFromClient);
    }

    public static void setAccountCallback(AccountCallback accountCallback) {
        AccountManager.accountCallback = accountCallback;
    }

    public static void setLoginCallback(LoginCallback loginCallback) {
        AccountManager.loginCallback = loginCallback;
    }

    public static Account getAccount() {
        return currentAccount;
    }

    public static String getTicket(Context context) {
        String yyhAccount = AccountPrefs.getString(context, "yyhAccount", "");
        if (!TextUtils.isEmpty(yyhAccount)) {
            // If decryption yields an empty value, the method falls through to the later checks
            // instead of returning it.
            yyhAccount = DesCrypto.decryptBase64(yyhAccount);
            if (!TextUtils.isEmpty(yyhAccount))
                return yyhAccount;
        }
        // When login is available this returns null and does not consult TicketStorage.
        if (LoginHelper.isLoginAvailable(context))
            return null;

        return TicketStorage.readTicket(context);
    }

    public static void saveAccount(Context context, Account account) {
        currentAccount = account;
        // Unlike setAccount, this reads account.ticket without a null check, so account must be
        // non-null.
        saveTicket(context, account.ticket);
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static boolean isTicketFromClient(Context context) {
        return AccountPrefs.getBoolean(context, "KEY_HAS_GOT_TICKET_FROM_CLIENT",
                false);
    }

    /**
     * Steps run in order: upload the session, cancel the alarms, drop the account, clear the
     * stored ticket, and finally fire onLogout if a callback is set.
     */
    public static void logout(Context context) {

        // 上传离线计时
        AccountRequests.uploadOfflineSession(context);
        // 取消登出的所有定时器
        TimeLimitManager.cancelLoginOutAlarms(context);

        currentAccount = null;
        // 清除ticket
        clearStoredAccount(context);
        // 回调
        if (getAccountCallback() != null)
            getAccountCallback().onLogout();
    }

    public static boolean isLoggedIn() {
        return getAccount() != null;
    }
}
