/*
 * Runs the SDK login screen. onCreate checks the app id, app key and login callback, sizes the
 * window for the screen orientation, and then startLoginFlow picks one route. That route is either
 * a stored ticket, a login through the client helper, an update dialog, or the in-window login
 * form. Ticket responses and accounts from the client reach finishAccountLogin, which shows a
 * real-name AuthDialog first when the account requires it, then completeLogin. Each outcome is
 * reported to the LoginCallback taken from AccountManager, the stored account is set or cleared,
 * and the activity usually finishes. currentTab and the two lazily built fragments are shared by
 * showTab and the back button.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.request.TicketLoginRequest;

import com.selrovan.usersdk.dialog.AuthDialog;
import com.selrovan.usersdk.dialog.DownloadDialog;
import com.selrovan.usersdk.fragment.BaseLoadingFragment;
import com.selrovan.usersdk.fragment.LoginFragment;
import com.selrovan.usersdk.fragment.RetrievePasswordFragment;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.LoginHelper;
import com.selrovan.usersdk.manager.TimeLimitManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.AccountRequests;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.SdkInfo;
import com.selrovan.usersdk.utils.Logger;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.EventLogger;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

/**
 * 登錄界面 Activity
 */
public class YYHLoginActivity extends BaseActivity implements
        LoginFragment.LoginCallback, RetrievePasswordFragment.RetrievePasswordCallback,
        LoginHelper.ClientLoginCallback {

    private static final String TAG = "YYHLoginActivity";

    /**
     * Only these two values are passed to showTab, and onBackPressed switches on them through
     * currentTab.
     */
    private static final int TAB_LOGIN = 0; // 登录标签
    private static final int TAB_RETRIEVE_PASSWORD = 1; // 找回密码标签

    /**
     * Each fragment is created on first use in showTab and reused on later switches.
     */
    private LoginFragment loginFragment; // 登录Fragment
    private RetrievePasswordFragment retrievePasswordFragment; // 找回密码Fragment
    /**
     * Assigned in startLoginFlow and may be null there, in which case onActivityResult forwards
     * nothing.
     */
    private LoginHelper clientManager; // 客户端登录管理
    /**
     * Filled by checkLoginConfig before anything else runs, so later null checks only guard
     * against AccountManager having returned null.
     */
    private LoginCallback loginCallback; // 登录回调

    private int currentTab = TAB_LOGIN; // 当前显示的标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // checkLoginConfig runs after super.onCreate, so an invalid config still finishes a
        // properly created activity.
        super.onCreate(savedInstanceState);

        // 检测登录配置
        if (!checkLoginConfig()) {
            // The callback has already received error 2001 or 2002 from checkLoginConfig, so the
            // activity just closes. A missing callback throws before this point.
            finish();
            return;
        }

        setContentView(ResourceUtil.getLayoutId(this, "yyh_activity_login"));
        // These are the portrait fractions and dp minimums; the landscape branch replaces all
        // four.
        double widthPercent = 0.8888888888888888, heightPercent = 0.4375;
        int minWidthDp = 300, minHeightDp = 310;
        // Only SENSOR_LANDSCAPE selects the landscape sizing; any other orientation value keeps
        // the portrait values.
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            widthPercent = 0.5;
            minWidthDp = 360;
            heightPercent = 0.8888888888888888;
            minHeightDp = 300;
        }
        DisplayUtils.setCenteredWindowSize(this,
                widthPercent,
                heightPercent,
                minWidthDp, minHeightDp);
        // A touch outside the window does not close the activity, so it closes only through the
        // finish calls in this class.
        setFinishOnTouchOutside(false);

        // 开始登录流程
        startLoginFlow();
    }

    /**
     * 显示指定的标签页
     *
     * @param tab 要显示的标签
     */
    private void showTab(int tab) {
        // Set before the transaction so onBackPressed sees the new tab straight away.
        currentTab = tab;

        BaseLoadingFragment target = null;
        // Both known tabs set target; any other value would leave it null for replace.
        switch (tab) {
            case TAB_LOGIN:
                if (loginFragment == null)
                    loginFragment = LoginFragment.newInstance();
                target = loginFragment;
                break;
            case TAB_RETRIEVE_PASSWORD:
                if (retrievePasswordFragment == null)
                    retrievePasswordFragment = RetrievePasswordFragment.newInstance();
                target = retrievePasswordFragment;
                break;
        }

        // 切换到指定的标签页
        getSupportFragmentManager().beginTransaction().replace(
                ResourceUtil.getViewId(this, "yyh_layout_login_activity"), target).commit();
    }

    // 显示欢迎提示
    private void showWelcomeToast(Activity context, Account account) {
        // The nickname is used when present, otherwise the user name. A 15-character name becomes
        // its first 11 characters plus "..", giving 13; a 12-character name is kept whole.
        String name = TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName;
        if (name.length() > 12) {
            name = name.substring(0, 11) + "..";
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The progress-dialog layout is reused as the custom toast view, with the greeting placed
        // in its text view.
        View toastView = inflater.inflate(
                ResourceUtil.getLayoutId(this, "yyh_dialog_progress"), null);
        TextView messageText = (TextView) (toastView.findViewById(ResourceUtil.getViewId(this, "yyh_text_dialog_progress")));
        String message = String.format("%1$s\n欢迎回来", name);
        messageText.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // The offset is 80dp minus the status bar height. For example, at density 2 with a 48px
        // bar it is 160 - 48 = 112px below the top.
        int toastOffset = SdkInfo.dpToPx(context, 80) - DisplayUtils.getStatusBarHeight(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                0, toastOffset);

        toast.setView(toastView);
        toast.show();
    }

    /**
     * 开启登录
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // A null context is ignored and no activity starts.
        if (context == null) return;

        Intent intent = new Intent(context, YYHLoginActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 通知登录失败
    private void notifyLoginError(ErrorMsg errorMsg) {
        // The callback hears the error first, and then the in-memory account is set to null.
        if (loginCallback != null) {
            loginCallback.onLoginError(this, errorMsg);
        }
        AccountManager.setAccount(this, null);
    }

    // 处理登录结果
    private void handleLoginResponse(ApiResponse<Account> response) {
        // A null response, an unsuccessful one, or one without data all count as failure, and the
        // stored account is cleared before any retry.
        if (response == null || !response.isSuccess() || response.data == null) { // 请求失败
            AccountManager.clearStoredAccount(this);

            String errorMsg;
            // The checks run in this order, so an unsuccessful response that carries no data is
            // logged as "account is null" rather than by its message.
            if (response == null) {
                errorMsg = "login response is null";
            } else if (response.data == null) {
                errorMsg = "login response account is null";
            } else {
                errorMsg = "login response message is " + response.getMessage();
            }

            Logger.error(TAG, "login error -> " + errorMsg);
            // When client login is available the client is launched again with the flag true, and
            // the server message is shown as a toast only if that launch starts.
            if (LoginHelper.isLoginAvailable(this)) { // 客户端登录有效
                boolean loginResult = clientManager.login(this, true); // 重新通过客户端登录
                if (loginResult) { // 启动客户端成功
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else { // 启动客户端失败
                    notifyLoginError(new ErrorMsg(2003, getString(ResourceUtil.getStringId(
                            this, "yyh_message_start_client_failed"))));
                    finish(); // 关闭
                }
            } else { // 客户端登录无效
                // Without a usable client the error is reported as 2005 and the manual login form
                // is shown so the user can retry.
                notifyLoginError(new ErrorMsg(2005, errorMsg));
                showTab(TAB_LOGIN);
            }

            return;
        }

        Logger.debug(TAG, "ticket login success ...");
        finishAccountLogin(response.data);
    }

    // Finish account login.
    private void finishAccountLogin(Account account) {
        // The account is stored first because completeLogin reads it back from AccountManager
        // rather than taking a parameter.
        AccountManager.setAccount(this, account);
        fetchLatestMessages();

        // A forced, not yet verified account must pass AuthDialog. On success it completes; on
        // cancel cancelAndExit also wipes the stored account.
        if (account.isForceAuthentication && !account.isRealNameAuthentication()) {
            new AuthDialog(this, true).setListener(new AuthDialog.AuthDialogListener() {
                @Override
                public void onAuthSuccess() {
                    completeLogin();
                }

                @Override
                public void onShowLoading() {
                    showProgress();
                }

                @Override
                public void onCancel() {
                    cancelAndExit();
                }

                @Override
                public void onHideLoading() {
                    dismissProgressDialog();
                }
            }).show();
        } else {
            completeLogin();
        }
    }

    /**
     * 使用Ticket代码登录
     *
     * @param ticket 要登录的ticket
     */
    private void loginWithTicket(String ticket) {
        // Both request callbacks dismiss this dialog before handling the outcome.
        showProgressDialog(getString(ResourceUtil.getStringId(this, "yyh_text_progress_login")));
        TicketLoginRequest request = new TicketLoginRequest(this, ticket, new RequestCallback() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                handleLoginResponse(Account.parseResponse(response));
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();

                // On a network error the callback gets error 2004 in every case, even when the
                // login form is shown afterwards for a manual retry.
                notifyLoginError(new ErrorMsg(2004, getString(ResourceUtil.getStringId(
                        getBaseContext(), "yyh_message_login_failed"))));
                Logger.error(TAG, "login error -> " + e.getMessage());
                if (LoginHelper.isLoginAvailable(getBaseContext())) { // 客户端可用
                    // 对于通过客户端登录的, 如果自动登录失败, 直接关闭界面
                    finish();
                } else { // 客户端不可用
                    showTab(TAB_LOGIN);
                }
            }
        });
        request.execute();
    }

    /**
     * 检测登录所需的配置
     */
    private boolean checkLoginConfig() {

        // 检测回调代码
        if ((loginCallback = AccountManager.getLoginCallback()) == null) {
            // With no callback there is nothing to report to, so this throws instead of returning
            // false.
            throw new IllegalArgumentException("login callback is null");
        }

        ErrorMsg errorMsg = null;
        // The app id is checked first, so when both values are invalid only 2001 is reported.
        if (SdkInfo.getAppId() <= 0) {
            errorMsg = new ErrorMsg(2001, "invalid appId");
        } else if (TextUtils.isEmpty(SdkInfo.getAppKey())) {
            errorMsg = new ErrorMsg(2002, "invalid appKey");
        }

        if (errorMsg == null)
            return true;
        loginCallback.onLoginError(this, errorMsg);
        return false;
    }

    // 取消并退出所有界面
    private void cancelAndExit() {
        if (loginCallback != null)
            loginCallback.onLoginCancel();
        // Unlike cancelLogin, this also clears the stored account; it is reached when the
        // AuthDialog is cancelled.
        AccountManager.setAccount(this, null);
        AccountManager.clearStoredAccount(this);
        finish();
    }

    // 取消登录，退出登录界面
    private void cancelLogin() {
        if (loginCallback != null)
            loginCallback.onLoginCancel();
        // Only the in-memory account is dropped here; the stored account is kept.
        AccountManager.setAccount(this, null);
        finish();
    }

    // 完成登录
    private void completeLogin() {
        Account account = AccountManager.getAccount();
        showWelcomeToast(this, account);

        // The online session, login event and logout alarms are all started before the success
        // callback runs.
        AccountRequests.startOnlineSession(this);

        // 日志上报
        EventLogger.logLogin(this);

        TimeLimitManager.scheduleLoginOutAlarms(this);

        // 回调账号登录成功
        if (loginCallback != null)
            loginCallback.onLoginSuccess(this, AccountManager.getAccount());
        // The activity closes only after the callback has received the account.
        finish();
    }

    /**
     * Called from finishAccountLogin right after the account is stored.
     */
    private void fetchLatestMessages() {
        // 获取最新公告与私信
        AccountRequests.fetchLatestNotice(this);
        AccountRequests.fetchLatestLetter(this);
    }

    /*
    ****************************************************************************************
                                        回调接口
    ****************************************************************************************
    */

    @Override
    public void onAccountReady(Account account) {
        // The client supplied a full account, so the ticket request is skipped.
        finishAccountLogin(account);
    }

    @Override
    public void onTicket(String ticket) {
        loginWithTicket(ticket);
        // The flag is recorded so a later startLoginFlow passes true to clientManager.login.
        AccountManager.setTicketFromClient(this, true);
    }

    @Override
    public void onClose() {
        cancelLogin();
    }

    @Override
    public void onNoTicket() {
        // When the client gives no ticket, the error is reported as 2006 and the window closes
        // without showing the form.
        AccountManager.setTicketFromClient(this, true);
        notifyLoginError(new ErrorMsg(2006, getString(ResourceUtil.getStringId(
                this, "yyh_message_login_failed"))));
        Logger.error(TAG, "login failed from client");
        finish();
    }

    @Override
    public void onRetrieveSuccess() {
        // After a successful password recovery the user is returned to the login form.
        SdkInfo.showToast(this, ResourceUtil.getStringId(this, "yyh_toast_retrieve_password_success"));
        showTab(TAB_LOGIN);
    }

    @Override
    public void onCancel() {
        // Behaves like onClose; both end in cancelLogin.
        cancelLogin();
        Logger.debug(TAG, "login cancel from client");
    }

    @Override
    public void onRetrievePassword() {
        showTab(TAB_RETRIEVE_PASSWORD);
    }

    @Override
    public void onBackClicked() {
        showTab(TAB_LOGIN);
    }

    /*
    ****************************************************************************************
                                            显示流程
    ****************************************************************************************
    */

    public void startLoginFlow() {
        // A stored ticket is tried first, then the client helper, then the update dialog, and the
        // login form only as the last resort.
        String ticket = AccountManager.getTicket(this);
        Logger.debug(TAG, "ticket is -> " + ticket);

        // create may return null, which moves the flow on to the market and form branches.
        clientManager = LoginHelper.create(this, this);
        if (!TextUtils.isEmpty(ticket)) { // 使用Ticket登录
            loginWithTicket(ticket);
        } else if (clientManager != null) { // 发起客户端登录请求
            boolean isFromClient = AccountManager.isTicketFromClient(this);
            // If the client cannot be started, error 2003 is reported and the activity closes.
            boolean startResult = clientManager.login(this, isFromClient);
            if (!startResult) {
                notifyLoginError(new ErrorMsg(2003, getString(ResourceUtil.getStringId(
                        this, "yyh_message_start_client_failed"))));
                finish();
            }
        } else if (LoginHelper.isMarketInstalled(this)) { // 提示更新客户端
            // This route notifies no login callback in this method. Cancelling or dismissing the
            // dialog simply finishes the activity.
            DownloadDialog dialog = new DownloadDialog(this);
            dialog.setTitleText(getString(ResourceUtil.getStringId(this, "yyh_text_download_title_update")));
            dialog.setContent(getString(ResourceUtil.getStringId(this, "yyh_text_download_content_update")));
            dialog.setButtonText(getString(ResourceUtil.getStringId(this, "yyh_btn_download_operate_update")));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } else {
            // Reached when there is no ticket, no client helper and no market app.
            showTab(TAB_LOGIN);
        }
    }

    /*
    ****************************************************************************************
                                            系统回调
    ****************************************************************************************
    */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a client helper exists.
        if (clientManager != null) {
            clientManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back on the login tab does nothing and the window stays open; on
        // the recovery tab it returns to the login form.
        switch (currentTab) {
            case TAB_LOGIN:
                break;
            case TAB_RETRIEVE_PASSWORD: // 切换到账号登录
                showTab(TAB_LOGIN);
                break;
        }
    }
}
