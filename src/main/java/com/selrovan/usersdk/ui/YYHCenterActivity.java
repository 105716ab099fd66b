/*
 * Shows the signed-in account held by AccountManager and lets the user bind or change a phone
 * number, set or change a password, verify a real name, switch sub-accounts, recharge, and open
 * related pages. onCreate finishes at once unless a user is logged in and the app id and key are
 * set. Otherwise it binds the views, and refreshUi fills the rows from local state and starts the
 * balance and coupon requests. Every click goes through onClick, which matches the view id against
 * ids looked up by name. Form submissions go through showCaptchaForm; each request callback hides
 * the loading indicator, updates the shared account, redraws its row and dismisses the form.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import app.request.BeanCountRequest;
import app.request.CaptchaVerifyRequest;
import app.request.ChangePasswordRequest;
import app.request.PhoneBindingRequest;
import app.request.SetPasswordRequest;
import app.request.TicketLoginRequest;
import app.request.UserYydRequest;
import app.request.ViceAccountRequest;

import com.selrovan.usersdk.dialog.AccountSwitchDialog;
import com.selrovan.usersdk.dialog.AuthDialog;
import com.selrovan.usersdk.dialog.DownloadDialog;
import com.selrovan.usersdk.dialog.FormDialog;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.AccountPrefs;
import com.selrovan.usersdk.manager.LoginHelper;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.BaseResponse;
import com.selrovan.usersdk.model.CouponCount;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.DesCrypto;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.Logger;
import com.selrovan.usersdk.utils.Md5Util;
import com.selrovan.usersdk.utils.PayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.selrovan.usersdk.widget.BitmapCache;
import com.selrovan.usersdk.widget.CircleImageView;
import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 用户中心Activity
 */
public class YYHCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the activities started for a result, so onActivityResult can tell which
     * screen returned and refresh only the matching rows.
     */
    private static final int REQUEST_CODE_MESSAGE = 1001;
    private static final int REQUEST_CODE_COUPON = 1002;

    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView usernameView;
    private TextView balanceView;
    private TextView couponTipsView;
    private View messageDotView;
    private TextView messageTipsView;
    private TextView phoneNumberView;
    private TextView phoneLabelView;
    private TextView passwordLabelView;
    private TextView authStatusView;
    private ViewGroup switchAccountLayout;
    private ViewGroup modifyPhoneLayout;
    private ViewGroup passwordLayout;
    private ViewGroup installMarketLayout;
    /**
     * Recreated on every switch-account click, and filled later by loadAccountList, so it must be
     * assigned before that request is sent.
     */
    private AccountSwitchDialog accountListDialog;
    /**
     * Holds the most recently shown form. Each showCaptchaForm call overwrites it, so a success
     * callback can only dismiss the latest form.
     */
    private FormDialog captchaFormDialog;
    /**
     * Kept so showAuthDialog can skip opening a second dialog while one is still showing.
     */
    AuthDialog authDialog;
    // 头像请求队列，每个界面一个，销毁时停止
    private RequestQueue requestQueue;

    //切换小号的开关,点击头像6次，显示切换小号功能。
    private int portraitClickCount = 0;

    // formType: 1 绑定手机, 2 新手机号, 3 验证原手机号, 4 修改密码, 5 设置密码
    private void showCaptchaForm(final int formType) {
        (captchaFormDialog = new FormDialog(this, formType)
                .setSubmitListener(new FormDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(View view, WidgetYYHFormView v) {
                        // Type 3 only checks the old number. When that succeeds, verifyOldPhone
                        // opens type 2, so changing a phone takes two forms. Types 1 and 2 both
                        // call bindPhone and differ only in which field supplies the number.
                        if (formType == 3) {
                            verifyOldPhone(v.getOldPhone(), v.getCaptcha());
                        } else if (formType == 1) {
                            bindPhone(v.getPhone(), v.getCaptcha());
                        } else if (formType == 2) {
                            bindPhone(v.getNewPhone(), v.getCaptcha());
                        } else if (formType == 4) {
                            changePassword(v.getOldPassword(), v.getNewPassword());
                        } else if (formType == 5) {
                            setPassword(v.getPassword());
                        }
                    }
                }))
                .show();
    }

    /**
     * 启动用户中心
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // With a null context nothing is started.
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, YYHCenterActivity.class);
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends the current ticket, the number and the captcha. On success, the returned number is
     * copied into the shared account, the phone row is redrawn and the form is closed. A failure
     * toast uses the server message, or a fixed text when there is none.
     */
    private void bindPhone(String phone, String captcha) {
        showLoading("");
        new PhoneBindingRequest(this, AccountManager.getTicket(this), phone, captcha, new RequestCallback() {
            @Override
            public void onError(Exception error) {
                hideLoading();
                SdkInfo.showToast(YYHCenterActivity.this,
                        ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                ApiResponse<Account> result = Account.parseResponse(response);
                if (result != null && result.isSuccess()) {
                    SdkInfo.showToast(YYHCenterActivity.this, "");
                    // Only the phone field is copied; no other field of the returned account is
                    // merged into the current one.
                    AccountManager.getAccount().phone = result.data.phone;
                    updatePhoneDisplay(AccountManager.getAccount());
                    if (captchaFormDialog != null) {
                        captchaFormDialog.dismiss();
                    }
                } else {
                    SdkInfo.showToast(YYHCenterActivity.this,
                            result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "服务器返回出错");
                }
            }
        }).execute();
    }

    /**
     * The request queue is created once per activity and reused when refreshUi runs again, for
     * example after an account switch. It is stopped in onDestroy. If the nickname is empty, the
     * user name is shown in its place.
     */
    private void showAccountInfo(Account account) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        avatarView.setImageUrl(account.avatarUrl,
                new ImageLoader(requestQueue, new BitmapCache()));
        // An empty nickname falls back to the user name, so the nickname row is never left blank
        // for an account with a user name.
        nicknameView.setText(TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName);
        usernameView.setText(account.userName);
    }

    /**
     * Identifies the user by user name rather than ticket, and sends both passwords DES-encrypted
     * and Base64-encoded. If the response carries a new ticket, it replaces the ticket in memory
     * and the saved one, so later requests use the new ticket.
     */
    private void changePassword(final String oldPassword, final String newPassword) {
        showLoading("");
        new ChangePasswordRequest(this, AccountManager.getAccount().userName,
                DesCrypto.encryptBase64(oldPassword), DesCrypto.encryptBase64(newPassword),
                new RequestCallback() {
                    @Override
                    public void onError(Exception error) {
                        hideLoading();
                        SdkInfo.showToast(YYHCenterActivity.this,
                                ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        ApiResponse<Account> result = Account.parseResponse(response);
                        if (result != null && result.isSuccess()) {
                            SdkInfo.showToast(YYHCenterActivity.this, "密码修改成功");
                            if (!TextUtils.isEmpty(result.data.ticket)) {
                                // For an account whose isGsouLoginState check is true, the new
                                // plain password is also written to preferences under the quick
                                // login password key. This happens only when a new ticket came
                                // back.
                                if (AccountManager.getAccount().isGsouLoginState()) {
                                    AccountPrefs.putString(YYHCenterActivity.this,
                                            "yyh_quick_login_password", newPassword);
                                }
                                AccountManager.getAccount().ticket = result.data.ticket;
                                AccountManager.saveTicket(YYHCenterActivity.this, result.data.ticket);
                            }
                            if (captchaFormDialog != null) {
                                captchaFormDialog.dismiss();
                            }
                        } else {
                            SdkInfo.showToast(YYHCenterActivity.this,
                                    result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "服务器返回出错");
                        }
                    }
                }).execute();
    }

    /**
     * Picks one of two string resources from the account's real-name flag.
     */
    private void updateAuthStatus(Account account) {
        authStatusView.setText(ResourceUtil.getStringId(this,
                account.isRealNameAuthentication() ? "yyh_text_authentication" : "yyh_text_no_authentication_tips"));
    }

    /**
     * Sends the current ticket and the chosen password. On success, fastToNormal updates the
     * account, and refreshPasswordEntry reads isFastLoginState again to choose between the
     * set-password and modify-password labels.
     */
    private void setPassword(final String password) {
        showLoading("");
        new SetPasswordRequest(this, AccountManager.getTicket(this), password,
                new RequestCallback() {
                    @Override
                    public void onError(Exception error) {
                        hideLoading();
                        SdkInfo.showToast(YYHCenterActivity.this,
                                ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        BaseResponse result = BaseResponse.parse(response);
                        if (result.isSuccess()) {
                            SdkInfo.showToast(YYHCenterActivity.this, "");
                            Account account = AccountManager.getAccount();
                            account.fastToNormal();
                            refreshPasswordEntry(account);
                            if (captchaFormDialog != null) {
                                captchaFormDialog.dismiss();
                            }
                        } else {
                            SdkInfo.showToast(YYHCenterActivity.this,
                                    !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "服务器返回出错");
                        }
                    }
                }).execute();
    }

    /**
     * First step of changing a phone number: checks the captcha sent to the old number. A wrong
     * captcha with no server message shows the captcha-wrong string.
     */
    private void verifyOldPhone(String phone, String captcha) {
        showLoading("原手机号验证中...");
        new CaptchaVerifyRequest(this, phone, CaptchaVerifyRequest.TYPE_VERIFY_OLD_PHONE, captcha, new RequestCallback() {
            @Override
            public void onError(Exception error) {
                hideLoading();
                SdkInfo.showToast(YYHCenterActivity.this,
                        ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                BaseResponse result = BaseResponse.parse(response);
                if (result.isSuccess()) {
                    // The old form must be dismissed first, because showCaptchaForm(2) overwrites
                    // captchaFormDialog, and the old form could no longer be closed after that.
                    if (captchaFormDialog != null) {
                        captchaFormDialog.dismiss();
                    }
                    showCaptchaForm(2);
                } else {
                    SdkInfo.showToast(YYHCenterActivity.this, !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : getString(ResourceUtil.getStringId(
                            YYHCenterActivity.this, "yyh_toast_captcha_wrong")));
                }
            }
        }).execute();
    }

    /**
     * The password row appears only for a main account of type "YYH_ACCOUNT". onClick makes the
     * same isFastLoginState check, so the set-password label goes with form 5 and the modify label
     * with form 4.
     */
    private void refreshPasswordEntry(Account account) {
        if (account.isMainAccount() && "YYH_ACCOUNT".equals(account.accountType)) {
            passwordLabelView.setText(ResourceUtil.getStringId(YYHCenterActivity.this,
                    account.isFastLoginState() ? "yyh_text_set_password" : "yyh_text_modify_password"));
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Errors are only logged, so the balance row keeps its earlier text. Success is judged here by
     * code 0 rather than isSuccess.
     */
    private void loadBalance(String user) {
        new BeanCountRequest(this, user, new RequestCallback() {

            @Override
            public void onError(Exception error) {
                Logger.e("YYHCenterActivity", "Error -> " + error.getMessage());
            }

            @Override
            public void onResponse(String response) {
                ApiResponse<Double> result = null;
                try {
                    // A JSONException leaves result null, and the row is not touched.
                    result = ApiResponse.parse(response, 0.0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result != null && result.getCode() == 0) {
                    // Rounds to two decimals with Locale.US so the decimal point is '.', then
                    // parses the text back. The double's string form drops trailing zeros: 3.456
                    // becomes "3.46", and 10 becomes "10.00", then 10.0, then "10.0".
                    String balance = String.valueOf(Double.parseDouble(String.format(Locale.US, "%.2f",
                            result.data)));
                    balanceView.setText(getString(ResourceUtil.getStringId(
                            YYHCenterActivity.this.getBaseContext(), "yyh_text_balance"), balance));
                }
            }
        }).execute();
    }

    private void openWebPage(String title, String url) {
        YYHWebActivity.start(this, url, title);
    }

    /**
     * The row is shown for accounts of type "YYH_ACCOUNT" or for any account that has a phone. The
     * literal text "null" counts as no phone.
     */
    private void updatePhoneDisplay(Account account) {
        if (account.accountType.equals("YYH_ACCOUNT") || !TextUtils.isEmpty(account.phone)) {
            if (!TextUtils.isEmpty(account.phone) && !account.phone.equals("null")) {
                try {
                    // Keeps the first three and last four characters, so "12345678901" becomes
                    // "123****8901". A value shorter than four characters makes substring throw,
                    // and the catch shows it unmasked.
                    String phone = account.phone.substring(0, 3) + "****"
                            + account.phone.substring(account.phone.length() - 4);
                    phoneNumberView.setText(phone);
                } catch (Exception e) {
                    phoneNumberView.setText(account.phone);
                }
                phoneLabelView.setText(ResourceUtil.getStringId(this, "yyh_text_modify_phone"));
            } else {
                phoneLabelView.setText(ResourceUtil.getStringId(this, "yyh_text_bind_phone"));
                // Clears any number left from an earlier display, for example after switching to
                // an account without a phone.
                phoneNumberView.setText(null);
            }
            modifyPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            modifyPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the coupon count by ticket. A failed parse, a non-success response, missing data,
     * or a count of zero or less all show the default description; a positive count is formatted
     * into the other string. Network errors are only logged.
     */
    private void loadCoupon(String ticket) {
        new UserYydRequest(this, ticket, new RequestCallback() {

            @Override
            public void onError(Exception error) {
                Logger.e("YYHCenterActivity", "Error -> " + error.getMessage());
            }

            @Override
            public void onResponse(String response) {
                ApiResponse<CouponCount> result = CouponCount.parseResponse(response);
                if (result == null || !result.isSuccess() || result.data == null || result.data.count <= 0) {
                    couponTipsView.setText(getString(ResourceUtil.getStringId(
                            YYHCenterActivity.this.getBaseContext(), "yyh_text_coupon_exchange_desc_default")));
                } else {
                    couponTipsView.setText(getString(ResourceUtil.getStringId(
                            YYHCenterActivity.this.getBaseContext(), "yyh_text_coupon_exchange_desc"),
                            result.data.count));
                }
            }
        }).execute();
    }

    /**
     * The title argument is a string resource name, not display text; it is resolved here. Content
     * and button texts are the same for every caller.
     */
    private void showDownloadDialog(String title) {
        DownloadDialog dialog = new DownloadDialog(this);
        dialog.setTitleText(getString(ResourceUtil.getStringId(this, title)));
        dialog.setContentText(getString(ResourceUtil.getStringId(this, "yyh_text_download_content_center")));
        dialog.setButtonText(getString(ResourceUtil.getStringId(this, "yyh_btn_download_operate_center")));
        dialog.show();
    }

    /**
     * Called right after the switch dialog is shown, and fills it when the response arrives. On
     * failure a toast is shown and the dialog stays open.
     */
    private void loadAccountList() {
        new ViceAccountRequest(this, AccountManager.getTicket(this), new RequestCallback() {
            @Override
            public void onError(Exception error) {
                SdkInfo.showToast(YYHCenterActivity.this,
                        ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }

            @Override
            public void onResponse(String response) {
                ApiResponse<List<Account>> result = Account.parseListResponse(response);
                if (result != null && result.isSuccess()) {
                    accountListDialog.setAccounts(result.data);
                } else {
                    SdkInfo.showToast(YYHCenterActivity.this,
                            result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "小号获取失败");
                }
            }
        }).execute();
    }

    /**
     * The local parts are drawn first. The balance and coupon requests then update their rows when
     * they answer. Runs from onCreate and again after a successful account switch. The market row
     * is hidden when the market app is already installed.
     */
    private void refreshUi() {
        Account account = AccountManager.getAccount();
        showAccountInfo(account);
        updateMessageDot();
        updatePhoneDisplay(account);
        refreshPasswordEntry(account);
        updateSwitchAccountVisibility();
        updateAuthStatus(account);

        loadBalance(account.userName);
        loadCoupon(account.ticket);
        installMarketLayout.setVisibility(LoginHelper.isMarketInstalled(this) ? View.GONE : View.VISIBLE);
    }

    /**
     * View ids are resolved by name at runtime through ResourceUtil, not through generated
     * constants, so each name must exist in the yyh_activity_center layout. Views used only to
     * attach a click listener stay local.
     */
    private void bindViews() {
        avatarView = (CircleImageView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_image_center_portrait"));
        nicknameView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_nickname"));
        usernameView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_username"));
        balanceView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_balance"));
        TextView rechargeView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_btn_center_recharge"));
        ViewGroup billLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_bill"));
        ViewGroup couponLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_coupon"));
        ViewGroup messageLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_message"));
        couponTipsView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_coupon_tips"));
        messageDotView = findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_view_center_message_dot"));
        messageTipsView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_message_tips"));
        ViewGroup discussionLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_forum"));
        ViewGroup giftLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_gift"));
        modifyPhoneLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_modify_phone"));
        phoneLabelView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_phone"));
        phoneNumberView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_phone_number"));
        passwordLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_password"));
        passwordLabelView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_password"));
        ViewGroup authLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_auth"));
        authStatusView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_text_center_auth_status"));
        switchAccountLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_switch_account"));
        installMarketLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_install_market"));
        ViewGroup helpLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_faq"));
        ViewGroup problemLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_layout_center_contact_us"));
        TextView logoutView = (TextView) findViewById(ResourceUtil.getViewId(
                getBaseContext(), "yyh_btn_center_logout"));

        // Every clickable view shares the single onClick below.
        avatarView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        discussionLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        modifyPhoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        installMarketLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        problemLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    /**
     * If the market app is installed, its detail page is opened through its custom URI scheme. The
     * demo app uses a fixed package name, and any other host uses its own package. Without the
     * market app, a download dialog is shown.
     */
    private void openMarket() {
        if (LoginHelper.isMarketInstalled(this)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            String protocalUrl;
            if (SdkInfo.isDemoApp(this)) {
                protocalUrl = "selrovan://AppDetail?pkgname=com.yingyonghui.market";
            } else {
                protocalUrl = "selrovan://AppDetail?pkgname=" + getPackageName();
            }
            intent.setData(Uri.parse(protocalUrl));
            startActivity(intent);
        } else {
            showDownloadDialog("yyh_text_download_title_center");
        }
    }

    /**
     * 小号切换布局的状态（显示/隐藏）
     */
    private void updateSwitchAccountVisibility() {
        // The preference read here is set by six taps on the avatar in onClick. It is only read in
        // refreshUi, so the row appears the next time this screen is built.
        switchAccountLayout.setVisibility(
                AccountPrefs.getBoolean(getBaseContext(), "key_if_show_switch_little_account", false)
                        ? View.VISIBLE : View.GONE);
    }

    private void updateMessageDot() {
        // The dot is shown if either the private-letter flag or the notification flag is set.
        if (AccountPrefs.getBoolean(getBaseContext(), "key_private_letter_unread", false) ||
                AccountPrefs.getBoolean(getBaseContext(), "key_cp_notification_unread", false)) {
            messageDotView.setVisibility(View.VISIBLE);
            messageTipsView.setText(ResourceUtil.getStringId(getBaseContext(), "yyh_text_my_message_unread_desc"));
        } else {
            messageDotView.setVisibility(View.GONE);
            messageTipsView.setText(ResourceUtil.getStringId(getBaseContext(), "yyh_text_my_message_desc"));
        }
    }

    private void showAuthDialog() {
        // Returns early if a dialog is already showing, so repeated taps do not stack dialogs.
        if (authDialog != null && authDialog.isShowing()) {
            return;
        }
        // Success refreshes only the real-name row. The loading callbacks map onto this activity's
        // progress indicator, and cancelling does nothing.
        authDialog = new AuthDialog(this, false).setListener(new AuthDialog.AuthDialogListener() {
            @Override
            public void onAuthSuccess() {
                updateAuthStatus(AccountManager.getAccount());
            }

            @Override
            public void onShowLoading() {
                showProgress();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onHideLoading() {
                hideLoading();
            }
        });
        authDialog.show();
    }

    /**
     * Builds the dialog, shows it, then requests the list to fill it. Tapping an entry logs in
     * with that sub-account's ticket.
     */
    private void showSwitchAccountDialog() {
        accountListDialog = new AccountSwitchDialog(this);
        accountListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLoading("");
                Account account = accountListDialog.getAccount(position);
                new TicketLoginRequest(YYHCenterActivity.this, account.ticket, new RequestCallback() {
                    @Override
                    public void onError(Exception error) {
                        hideLoading();
                        SdkInfo.showToast(YYHCenterActivity.this,
                                ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        ApiResponse<Account> result = Account.parseResponse(response);
                        if (result != null && result.isSuccess() && result.data != null) {
                            // The switch callback runs before saveAccount, so
                            // AccountManager.getAccount() still returns the old account when it is
                            // passed in next to the new one.
                            if (AccountManager.getAccount() != null
                                    && AccountManager.getAccountCallback() != null) {
                                AccountManager.getAccountCallback().onSwitchAccount(AccountManager.getAccount(), result.data);
                            }
                            AccountManager.saveAccount(YYHCenterActivity.this, result.data);
                            SdkInfo.showToast(YYHCenterActivity.this, "小号切换成功");
                            refreshUi();
                        } else {
                            SdkInfo.showToast(YYHCenterActivity.this, "小号切换失败");
                        }
                        // Dismissed after any parsed response, success or not. A network error
                        // leaves the dialog open.
                        accountListDialog.dismiss();
                    }
                }).execute();
            }
        });
        accountListDialog.show();
        loadAccountList();
    }

    /**
     * Tab 1 opens only when private letters are unread and notifications are not. For example,
     * with both unread, tab 0 opens.
     */
    private void openMessages() {
        int tab = 0;
        if (!AccountPrefs.getBoolean(this, "key_cp_notification_unread", false)
                && AccountPrefs.getBoolean(this, "key_private_letter_unread", false)) {
            tab = 1;
        }
        YYHMessageActivity.startForResult(this, tab, REQUEST_CODE_MESSAGE);
    }

    /**
     * Exit animation, paired with the enter animation set in onStart.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(this, "yyh_anim_exit"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh. The message screen refreshes the dot; the coupon page
        // reloads both the balance and the coupon count.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MESSAGE) {
                updateMessageDot();
            } else if (requestCode == REQUEST_CODE_COUPON) {
                loadBalance(AccountManager.getAccount().userName);
                loadCoupon(AccountManager.getAccount().ticket);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch looks up an id by name and compares it. Since the ids are distinct, the
        // order of the branches does not change which branch runs.
        if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_coupon")) {
            String userName = AccountManager.getAccount().userName;
            // The coupon page URL carries the user name and an MD5 token of the user name plus a
            // fixed suffix. It is started for a result so REQUEST_CODE_COUPON can refresh
            // afterwards.
            String token = Md5Util.md5(userName + "TOKEN_SALT_PLACEHOLDER");
            YYHWebActivity.startForResult(this, "http://api.union.example/ticket/yyh_client/" + userName + "?token=" + token,
                    "", REQUEST_CODE_COUPON);
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_bill")) {
            YYHRecordActivity.start(this);
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_message")) {
            openMessages();
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_modify_phone")) {
            // An account with no phone goes straight to binding (type 1). Otherwise the old number
            // must be verified first (type 3).
            int formType = TextUtils.isEmpty(AccountManager.getAccount().phone)
                    ? 1 : 3;
            showCaptchaForm(formType);
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_password")) {
            int formType = AccountManager.getAccount().isFastLoginState()
                    ? 5 : 4;
            showCaptchaForm(formType);
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_forum")) {
            openMarket();
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_gift")) {
            YYHGiftActivity.start(this);
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_btn_center_recharge")) {
            recharge();
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_switch_account")) {
            showSwitchAccountDialog();
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_auth")) {
            showAuthDialog();
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_install_market")) {
            showDownloadDialog("yyh_text_download_title_center_2");
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_faq")) {
            openWebPage("", "http://huodong.example/backend-web/question/answer/list");
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_center_contact_us")) {
            openWebPage("", "http://huodong.example/backend-web/contact/page");
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_btn_center_logout")) {
            // The toast uses the base context because this activity finishes right after.
            YYHSDKAPI.logout(this);
            SdkInfo.showToast(getBaseContext(),
                    ResourceUtil.getStringId(this, "yyh_toast_account_logout"));
            finish();
        } else if (v.getId() == ResourceUtil.getViewId(this, "yyh_image_center_portrait")) {
            // The counter is never reset. On the sixth tap, or any later one, the flag is stored
            // if it is not already set; after that, taps do nothing more. The row itself is not
            // shown until refreshUi runs again.
            portraitClickCount++;
            if (portraitClickCount >= 6 && !AccountPrefs.getBoolean(getBaseContext(),
                    "key_if_show_switch_little_account", false)) {
                Toast.makeText(this, "开启切换小号,请重启游戏\n小号功能已废弃，后期将无法切换，请尽快转移账号", Toast.LENGTH_LONG).show();
                AccountPrefs.putBoolean(this, "key_if_show_switch_little_account", true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails, the activity finishes before setContentView and bindViews, so no
        // view fields are set.
        if (!AccountManager.isLoggedIn() || SdkInfo.getAppId() == 0
                || TextUtils.isEmpty(SdkInfo.getAppKey())) {
            finish();
        } else {
            setContentView(ResourceUtil.getLayoutId(this, "yyh_activity_center"));
            // The window takes 0.45 of the width in sensor landscape and 0.8 otherwise, with 0.97
            // of the height in both cases.
            if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                DisplayUtils.setLeftWindowSize(this, 0.45, 0.97, 7);
            } else {
                DisplayUtils.setLeftWindowSize(this, 0.8, 0.97, 7);
            }
            bindViews();
            refreshUi();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(ResourceUtil.getAnimId(this, "yyh_anim_enter"), 0);
    }

    @Override
    protected void onDestroy() {
        // Stopping the avatar queue drops any image loads still pending for this screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 启动充值
     */
    public void recharge() {
        // Checked again here because recharge is public and may be called apart from the logged-in
        // check in onCreate.
        if (!AccountManager.isLoggedIn()) {
            SdkInfo.showToast(YYHCenterActivity.this,
                    ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_login_first"));
            return;
        }
        // Only a successful charge is handled: it reloads the balance. Other outcomes leave the
        // row as it is.
        PayUtils.startCharge(YYHCenterActivity.this, new ChargeResultCallback() {
            @Override
            public void onChargeSuccess() {
                SdkInfo.showToast(YYHCenterActivity.this,
                        ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_charge_success"));
                loadBalance(AccountManager.getAccount().userName);
            }
        });
    }
}
