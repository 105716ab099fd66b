/*
 * Real-name verification dialog. It collects a name and an ID card number, validates both locally,
 * and sends them to the server with the stored account's ticket. On success the returned account
 * replaces the stored one, a toast confirms it, the dialog closes and the listener is told. On
 * failure a toast shows the server message or a fallback text and the dialog stays open.
 * setListener must be called before the dialog is cancelled or submitted, since each callback
 * dereferences the listener directly.
 */
package com.selrovan.usersdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.request.FillRealInfoRequest;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.InputValidator;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;

/**
 * 实名认证弹窗，force 时不能被返回键或点击外部取消
 */
public class AuthDialog extends Dialog {

    private final EditText nameEdit, idCardEdit;
    private AuthDialogListener listener;

    public interface AuthDialogListener {
        default void onAuthSuccess() {
        }

        default void onShowLoading() {
        }

        default void onHideLoading() {
        }

        default void onCancel() {
        }
    }

    public AuthDialog(Context ctx, boolean force) {
        // Theme, layout and view ids are all looked up by name through ResourceUtil instead of
        // generated R constants.
        super(ctx, ResourceUtil.getStyleId(ctx, "YYHDialogTheme"));
        setContentView(ResourceUtil.getLayoutId(ctx, "yyh_widget_authentication_dialog"));
        nameEdit = (EditText) findViewById(ResourceUtil.getViewId(ctx, "yyh_edit_authentication_dialog_name"));
        idCardEdit = (EditText) findViewById(ResourceUtil.getViewId(ctx, "yyh_edit_authentication_dialog_idcard"));
        findViewById(ResourceUtil.getViewId(ctx, "yyh_button_authentication_dialog_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(ResourceUtil.getViewId(ctx, "yyh_layout_authentication_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Every cancel, whether from the close button or the back key, reaches the listener
        // through this one place.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        // When forced, the back key cannot cancel the dialog; the close button calls cancel()
        // directly, and that still runs the cancel listener.
        setCancelable(!force);
        // Touching outside never cancels the dialog, forced or not.
        setCanceledOnTouchOutside(false);
    }

    public AuthDialog setListener(AuthDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void submit() {
        String name = InputValidator.validateRealName(nameEdit);
        // Each validator returns null for bad input; a null stops the submit before any loading
        // state or request starts.
        if (name == null) {
            return;
        }
        String idCard = InputValidator.validateIdCard(idCardEdit);
        if (idCard == null) {
            return;
        }
        listener.onShowLoading();
        // The ticket comes from the stored account at submit time, so an account must already be
        // saved by a login.
        new FillRealInfoRequest(getContext(), AccountManager.getAccount().ticket, name, idCard, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Loading is hidden first, so the indicator clears whether the parsed response
                // turns out good or bad.
                listener.onHideLoading();
                ApiResponse<Account> res = Account.parseResponse(response);
                if (res != null && res.isSuccess()) {
                    // 服务器返回认证后的账号信息（实名状态、年龄）
                    if (res.data != null) {
                        // A success without data still counts as verified; the stored account is
                        // replaced only when data is present.
                        AccountManager.saveAccount(getContext(), res.data);
                    }
                    SdkInfo.showToast(getContext(), ResourceUtil.getStringId(getContext(), "yyh_toast_authentication_success"));
                    // dismiss, unlike cancel, does not run the cancel listener, so a successful
                    // submit reports only onAuthSuccess.
                    dismiss();
                    listener.onAuthSuccess();
                } else {
                    // A non-empty server message is shown; a null parse result or an empty message
                    // falls back to the generic failure string.
                    SdkInfo.showToast(getContext(), res != null && !TextUtils.isEmpty(res.getMessage()) ? res.getMessage()
                            : getContext().getString(ResourceUtil.getStringId(getContext(), "yyh_toast_authentication_failed")));
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error keeps the dialog open so the user can submit again.
                listener.onHideLoading();
                SdkInfo.showToast(getContext(), ResourceUtil.getStringId(getContext(), "yyh_toast_request_error"));
            }
        }).execute();
    }
}
