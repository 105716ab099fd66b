/*
 * Runs the login screen, which switches between phone-plus-captcha login and
 * username-plus-password login, and reports results to the hosting activity through LoginCallback.
 * onCreate checks that the activity implements that interface, and onViewCreated binds the views
 * and reapplies the current mode. The submit button picks loginByPhone or loginByPassword from the
 * phoneMode flag. Both login paths validate input, show the shared progress dialog, send a request
 * and dismiss the dialog in either callback, then pass the parsed response to handleLoginResult,
 * which hands a good Account to the activity or shows an error toast. A successful password login
 * also saves the credentials to the history that the drop-down popup reads.
 */
package com.selrovan.usersdk.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.request.FastLoginRequest;
import app.request.LoginRequest;
import app.request.VerifyPackageRequest;

import com.selrovan.usersdk.adapter.HistoryAdapter;
import com.selrovan.usersdk.dialog.DownloadDialog;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.BaseResponse;
import com.selrovan.usersdk.model.SavedAccount;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.ui.YYHWebActivity;
import com.selrovan.usersdk.utils.DesCrypto;
import com.selrovan.usersdk.utils.InputValidator;
import com.selrovan.usersdk.utils.Logger;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;
import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

public class LoginFragment extends BaseLoadingFragment implements View.OnClickListener,
        CaptchaEditText.CaptchaCallback {

    private static final String TAG = "YYHLoginFragment";

    private EditText phoneInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private CaptchaEditText captchaInput;
    private ImageView historyButton;
    private TextView switchLoginButton;
    private TextView fastLoginTips;
    private VoiceCaptchaView voiceCaptchaView;

    private View usernameContainer;
    private View passwordContainer;

    /**
     * Starts true, so a fresh screen opens in phone mode; because the instance is retained, the
     * value outlives view recreation and onViewCreated reapplies it.
     */
    private boolean phoneMode = true;
    /**
     * The same list object is given to HistoryAdapter, and onItemDeleted reads its size to decide
     * whether the history button stays visible.
     */
    private List<SavedAccount> loginHistory;

    /**
     * Implemented by the hosting activity; getLoginCallback finds it by casting getActivity(), and
     * onCreate refuses to run without it.
     */
    public interface LoginCallback {
        /**
         * 关闭登录
         */
        void onClose();

        /**
         * 登录成功
         *
         * @param account 账号
         */
        void onAccountReady(Account account);

        /**
         * 找回密码
         */
        void onRetrievePassword();
    }

    /**
     * Shared look for the two agreement links: link color from the yyh_blue resource and no
     * underline, replacing the default ClickableSpan styling; subclasses supply only onClick.
     */
    abstract class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourceUtil.getColor(getContext(), "yyh_blue"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 注册协议
     */
    class RegisterAgreementSpan extends LinkSpan {

        @Override
        public void onClick(View widget) {
            // Opens the registration agreement page in the SDK web activity with a localized
            // title.
            YYHWebActivity.launch(getActivity(), "http://www.store.example/static/protocol-cli.html",
                    getString(ResourceUtil.getStringId(getContext(),"yyh_title_register_web")));
        }
    }

    /**
     * 隐私协议
     */
    class PrivacyAgreementSpan extends LinkSpan {

        @Override
        public void onClick(View widget) {
            YYHWebActivity.launch(getActivity(), "http://www.store.example/static/privacy_protocol.html",
                    getString(ResourceUtil.getStringId(getContext(),"yyh_title_privacy_web")));
        }
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with phoneMode and loginHistory, across configuration changes; only
        // the views are rebuilt.
        setRetainInstance(true);
        // Throws a RuntimeException when the activity does not implement LoginCallback, so a
        // wrongly hosted fragment fails at creation rather than on the first click.
        checkLoginCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id in this class are looked up by resource name through
        // ResourceUtil at runtime.
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yyh_fragment_login"),
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameInput = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_edit_login_username"));
        passwordInput = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_edit_login_password"));
        historyButton = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_image_login_record"));
        phoneInput = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_edit_login_phone"));
        captchaInput = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_view_login_captcha"));
        voiceCaptchaView = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_view_login_voiceCaptcha"));
        fastLoginTips = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_text_login_fastLoginTips"));
        switchLoginButton = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_text_login_switchNormalLogin"));
        usernameContainer = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_frame_login_username_container"));
        passwordContainer = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_frame_login_password_container"));

        view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_layout_login_close")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_button_login_submit")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_text_login_retrieve_password")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_text_login_thirdPartyLogin")).setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        setupProtocolText();
        captchaInput.setSendChannel(1);
        captchaInput.setUsage(1);
        // Links the voice captcha view to the captcha field; setPhoneMode later shows or hides
        // both of them.
        captchaInput.setVoiceCaptchaView(voiceCaptchaView);
        // Registers this fragment as the CaptchaCallback, which is how getPhoneNumber below is
        // reached.
        captchaInput.setCallback(this);
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole field text, so an action fires only when the full
                // content equals one of the three exact strings, not when it merely contains one.
                handleInput(s.toString());
            }

            private void handleInput(String content) {
                if (".info".equals(content)) {
                    SdkInfo.showToast(getActivity(), "版本号：" + SdkInfo.getSdkVersion());
                } else if (".verify".equals(content)) {
                    verifyCpAccount();
                } else if (".debug".equals(content)) {
                    YYHSDKAPI.setDebugModel(true);
                    SdkInfo.showToast(getActivity(), "开启Debug模式");
                }
            }
        });

        // Must run after the views are bound: loadLoginHistory sets historyButton visibility and
        // setPhoneMode switches the phone, captcha and credential views.
        loadLoginHistory();
        setPhoneMode(phoneMode);
    }

    private void setupProtocolText() {
        String tips = getString(ResourceUtil.getStringId(getContext(),"yyh_text_login_phone_tips"));
        String register = getString(ResourceUtil.getStringId(getContext(),"yyh_text_login_agreement_register"));
        String connector = getString(ResourceUtil.getStringId(getContext(),"yyh_text_login_agreement_separator"));
        String privacy = getString(ResourceUtil.getStringId(getContext(),"yyh_text_login_agreement_privacy"));

        // Builds tips + register + connector + privacy and puts a clickable span on each link
        // part; for example, tips of 10 chars, register 4, connector 1 and privacy 4 give spans
        // [10,14) and [15,19).
        SpannableStringBuilder builder = new SpannableStringBuilder(tips)
                .append(register);
        builder.setSpan(new RegisterAgreementSpan(),
                tips.length(),
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(connector);
        builder.append(privacy);
        // The start offset skips tips, register and connector; the end is the builder length right
        // after privacy is appended.
        builder.setSpan(new PrivacyAgreementSpan(),
                tips.length() + register.length() + connector.length(),
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        fastLoginTips.setText(builder);
        // Without LinkMovementMethod the TextView would draw the spans but not deliver clicks to
        // them.
        fastLoginTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadLoginHistory() {
        loginHistory = SavedAccount.loadSavedAccounts(getActivity());
        // Hides the history button when the load returned null or no saved accounts.
        historyButton.setVisibility(
                loginHistory != null && loginHistory.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showHistoryPopup() {
        // Does nothing when the history is null or empty.
        if (loginHistory != null && loginHistory.size() > 0) {
            final PopupWindow popup = new PopupWindow();
            final ListView listView = new ListView(getActivity());
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setDivider(getResources().getDrawable(ResourceUtil.getDrawableId(getContext(),"yyh_history_divider_line")));

            final HistoryAdapter adapter = new HistoryAdapter(loginHistory);
            adapter.setHistoryItemListener(new HistoryAdapter.HistoryItemListener() {
                @Override
                public void onItemSelected(String username, String password) {
                    popup.dismiss();
                    // Fills the username and password fields from the chosen entry after closing
                    // the popup.
                    usernameInput.setText(username);
                    passwordInput.setText(password);
                }

                @Override
                public void onItemDeleted() {
                    popup.dismiss();
                    // Reads the list shared with the adapter; the button is hidden only when that
                    // list is now empty.
                    if (loginHistory.size() <= 0) {
                        historyButton.setVisibility(View.GONE);
                    }
                }
            });
            listView.setAdapter(adapter);

            // The width is the username field width minus 30 dp, and the popup is shifted 15 dp
            // right, so it sits centered under the field; for a 300 px field at 2 px per dp that
            // is 240 px wide, starting 30 px in.
            popup.setWidth(usernameInput.getWidth() - SdkInfo.dpToPx(getContext(), 30));
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getContext(),"yyh_history_popup_bg")));
            // Being focusable with a background drawable lets the popup close on an outside touch
            // or the back key, and either way the dismiss listener below runs.
            popup.setFocusable(true);
            popup.setContentView(listView);
            popup.showAsDropDown(usernameInput, SdkInfo.dpToPx(getContext(), 15), 0);

            // The arrow points up while the popup is open; the dismiss listener turns it back down
            // however the popup closes.
            historyButton.setImageResource(ResourceUtil.getDrawableId(getActivity(),"yyh_arrow_up"));

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    historyButton.setImageResource(ResourceUtil.getDrawableId(getActivity(),"yyh_arrow_down"));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // View ids come from ResourceUtil method calls, not compile-time constants, so an if/else
        // chain is used instead of a switch.
        int id = v.getId();

        // 关闭
        if (id == ResourceUtil.getViewId(getActivity(),"yyh_layout_login_close")) {
            LoginCallback callback = getLoginCallback();
            if (callback != null) {
                callback.onClose();
            }

            // 登录记录
        } else if (id == ResourceUtil.getViewId(getActivity(),"yyh_image_login_record")) {
            showHistoryPopup();

            // 登录
        } else if (id == ResourceUtil.getViewId(getActivity(),"yyh_button_login_submit")) {
            // The same submit button serves both modes; phoneMode picks the request.
            if (phoneMode) {
                loginByPhone();
            } else {
                loginByPassword();
            }

            // 找回密码
        } else if (id == ResourceUtil.getViewId(getActivity(),"yyh_text_login_retrieve_password")) {
            LoginCallback callback = getLoginCallback();
            if (callback != null) {
                callback.onRetrievePassword();
            }

            // 手机快速登陆 / 账号密码登陆
        } else if (id == ResourceUtil.getViewId(getActivity(),"yyh_text_login_switchNormalLogin")) {
            // Toggles between the two modes; setPhoneMode also updates the switch button's label.
            setPhoneMode(!phoneMode);


            // 第三方登录
        } else if (id == ResourceUtil.getViewId(getActivity(),"yyh_text_login_thirdPartyLogin")) {
            // Third-party login only shows a download prompt dialog here.
            showDownloadDialog();
        }
    }

    private void setPhoneMode(boolean phoneMode) {
        // The flag is stored before any view changes so that the submit handler and later view
        // recreation use the same mode.
        this.phoneMode = phoneMode;
        if (phoneMode) {
            // 密码输入隐藏
            phoneInput.setVisibility(View.VISIBLE);
            captchaInput.setVisibility(View.VISIBLE);
            voiceCaptchaView.setVisibility(View.VISIBLE);
            usernameContainer.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.GONE);

            // The label names the mode the button switches to, not the current one: in phone mode
            // it shows the account-login text.
            switchLoginButton.setText(ResourceUtil.getStringId(getContext(),"yyh_text_account_login"));
        } else {
            // 密码输入显示
            phoneInput.setVisibility(View.GONE);
            captchaInput.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the voice captcha view keeps its layout space in
            // password mode while the other phone views collapse.
            voiceCaptchaView.setVisibility(View.INVISIBLE);
            usernameContainer.setVisibility(View.VISIBLE);
            passwordContainer.setVisibility(View.VISIBLE);

            switchLoginButton.setText(ResourceUtil.getStringId(getContext(),"yyh_text_phone_login"));
        }
    }

    /**
     * 得到登陆回调
     *
     * @return 登陆回调
     */
    private LoginCallback getLoginCallback() {
        // Returns null when the activity is null or does not implement LoginCallback; instanceof
        // is false for null, so no separate null check is needed.
        if (getActivity() instanceof LoginCallback) {
            return (LoginCallback) getActivity();
        }
        return null;
    }

    /**
     * 帐号密码登陆
     */
    private void loginByPassword() {
        // A null or empty result from either validator ends the method before any dialog or
        // request.
        final String username = InputValidator.validateAccount(usernameInput);
        final String password = InputValidator.validatePassword(passwordInput);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        showProgress(getString(ResourceUtil.getStringId(getContext(),"yyh_text_progress_login")));

        // The request gets the password after DesCrypto.encryptBase64, while the typed value is
        // kept for the history entry.
        new LoginRequest(getContext(), username, DesCrypto.encryptBase64(password), new RequestCallback() {
            @Override
            public void onError(Exception e) {
                // Both callbacks dismiss the progress dialog first, so it closes whichever way the
                // request ends.
                dismissProgress();
                Logger.error(TAG, "login error -> " + e.getMessage());
                SdkInfo.showToast(getActivity(), getString(ResourceUtil.getStringId(getContext(),"yyh_toast_request_error")));
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();

                ApiResponse<Account> res = Account.parseResponse(response);
                if (res != null && res.isSuccess() && res.data != null) {
                    // History is saved only for a success response that carries an account, and
                    // before handleLoginResult hands that account to the activity.
                    saveLoginHistory(username, password);
                }
                handleLoginResult(res);
            }
        }).execute();
    }

    /**
     * 手机号快速登录
     */
    private void loginByPhone() {
        // Same early exit as loginByPassword: a null or empty phone or captcha sends nothing.
        final String phone = InputValidator.validatePhone(phoneInput);
        final String captcha = InputValidator.validateCaptcha(captchaInput);
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha)) {
            return;
        }

        showProgress(getString(ResourceUtil.getStringId(getContext(),"yyh_text_progress_login")));
        FastLoginRequest request = new FastLoginRequest(getContext(), phone, captcha, new RequestCallback() {
            @Override
            public void onError(Exception e) {
                dismissProgress();
                Logger.error(TAG, "login error -> " + e.getMessage());
                SdkInfo.showToast(getActivity(), getString(ResourceUtil.getStringId(getContext(),"yyh_toast_request_error")));
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                // Phone login saves no history entry; the parsed result goes straight to
                // handleLoginResult.
                handleLoginResult(Account.parseResponse(response));
            }
        });
        request.execute();
    }

    /**
     * 处理登陆结果
     *
     * @param response 登陆结果
     */
    private void handleLoginResult(ApiResponse<Account> response) {
        // Login counts as good only when the response is non-null, reports success and carries an
        // account; anything else takes the error branch.
        if (response != null && response.isSuccess() && response.data != null) {
            Logger.info(TAG, "login success ...");
            LoginCallback callback = getLoginCallback();
            if (callback != null) {
                callback.onAccountReady(response.data);
            }
        } else {
            // The log reason is chosen in order: null response, then missing account (even when
            // success is false), otherwise the server message.
            Logger.error(TAG, "login error -> " + (response == null ? "login response is null" :
                    (response.data == null ? "login response account is null" : "login response message is " + response.getMessage())));
            // The toast prefers the server message and falls back to the localized login-failed
            // text when the response is null or its message is empty.
            String message = response != null && !TextUtils.isEmpty(response.getMessage()) ?
                    response.getMessage() : getString(ResourceUtil.getStringId(getContext(),"yyh_message_login_failed"));
            SdkInfo.showToast(getActivity(), message);
        }
    }

    @Override
    public String getPhoneNumber() {
        // Answers the CaptchaCallback with the phone field run through the same validator that
        // phone login uses.
        return InputValidator.validatePhone(phoneInput);
    }

    /**
     * 保存登陆记录
     *
     * @param username 用户名
     * @param password 密码
     */
    private void saveLoginHistory(String username, String password) {
        // The entry is stamped with System.currentTimeMillis(); how entries are stored or ordered
        // is decided by SavedAccount.saveAccount.
        SavedAccount account = new SavedAccount(username, password, System.currentTimeMillis());
        SavedAccount.saveAccount(getActivity(), account);
    }

    /**
     * 检测登陆回调
     */
    private void checkLoginCallback() {
        if (getLoginCallback() == null) {
            throw new RuntimeException("Activity must be implements LoginCallback");
        }
    }

    /**
     * 显示下载的弹窗
     */
    private void showDownloadDialog() {
        // A new dialog is built on every click, and only its title, content and button texts are
        // set here.
        DownloadDialog downloadDialog = new DownloadDialog(getActivity());
        downloadDialog.setTitleText(getString(ResourceUtil.getStringId(getContext(),"yyh_text_download_title_login")));
        downloadDialog.setContentText(getString(ResourceUtil.getStringId(getContext(),"yyh_text_download_content_login")));
        downloadDialog.setButtonText(getString(ResourceUtil.getStringId(getContext(),"yyh_btn_download_operate_login")));
        downloadDialog.show();
    }

    /**
     * CP的账号验证
     */
    private void verifyCpAccount() {
        // No progress dialog is shown for this request; results appear only as toasts and a log
        // line.
        new VerifyPackageRequest(getContext(), new RequestCallback() {
            @Override
            public void onError(Exception ex) {
                SdkInfo.showToast(getActivity(), getString(ResourceUtil.getStringId(getContext(),"yyh_toast_request_error")));
            }

            @Override
            public void onSuccess(String response) {
                BaseResponse res = BaseResponse.parse(response);
                SdkInfo.showToast(getActivity(), res.isSuccess() ? "验证成功" : "验证失败");
                Logger.info(TAG, "CP verify -> " + res.getMessage());
            }
        }).execute();
    }

}
