/*
 * Form used for several account flows: setUseType picks which inputs are visible and how the
 * captcha field behaves, checkInput validates only the inputs for the current type, and the
 * getters return trimmed field text. The view registers itself as the captcha field's callback, so
 * getPhoneNumber supplies the number a captcha is sent to. Call setUseType before checkInput or
 * getPhoneNumber, because useType starts at 0, which takes the password-only branch.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.utils.InputValidator;
import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 绑定手机/修改密码等表单
 */
public class WidgetYYHFormView extends LinearLayout implements CaptchaEditText.CaptchaCallback {

    private final EditText phoneEdit, newPhoneEdit, oldPasswordEdit, newPasswordEdit, passwordEdit;
    private final CaptchaEditText captchaEdit;
    private final VoiceCaptchaView voiceCaptchaView;
    private int useType;

    public WidgetYYHFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, ResourceUtil.getLayoutId(context, "yyh_widget_form"), this);
        phoneEdit = (EditText) findViewById(ResourceUtil.getViewId(context, "yyh_edit_widget_form_phone"));
        newPhoneEdit = (EditText) findViewById(ResourceUtil.getViewId(context, "yyh_edit_widget_form_newPhone"));
        captchaEdit = (CaptchaEditText) findViewById(ResourceUtil.getViewId(context, "yyh_edit_widget_form_captcha"));
        voiceCaptchaView = (VoiceCaptchaView) findViewById(ResourceUtil.getViewId(context, "yyh_view_widget_form_voiceCaptcha"));
        oldPasswordEdit = (EditText) findViewById(ResourceUtil.getViewId(context, "yyh_edit_widget_form_oldPassword"));
        newPasswordEdit = (EditText) findViewById(ResourceUtil.getViewId(context, "yyh_edit_widget_form_newPassword"));
        passwordEdit = (EditText) findViewById(ResourceUtil.getViewId(context, "yyh_edit_widget_form_password"));
        captchaEdit.setCallback(this);
        captchaEdit.setVoiceCaptchaView(voiceCaptchaView);
    }

    /**
     * @param type 1 绑定手机, 2 绑定新手机号, 3 验证原手机号, 4 修改密码, 5 设置密码
     */
    public void setUseType(int type) {
        useType = type;
        // Any type up to 3, including 0 or a negative value, shows the captcha input and the voice
        // entry.
        boolean captcha = type <= 3;
        show(phoneEdit, type == 1 || type == 3);
        show(newPhoneEdit, type == 2);
        show(captchaEdit, captcha);
        show(voiceCaptchaView, captcha);
        show(oldPasswordEdit, type == 4);
        show(newPasswordEdit, type == 4);
        show(passwordEdit, type == 5);
        captchaEdit.setUsage(type == 3 ? 5 : 4);
        // For type 3 the phone field is filled from the current account and disabled; it keeps
        // that text and stays disabled if the type changes later.
        if (type == 3) {
            phoneEdit.setText(AccountManager.getAccount().phone);
            phoneEdit.setEnabled(false);
        }
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean checkInput() {
        switch (useType) {
            case 1:
            case 3:
                // Both validators must return non-null, and && stops at the first failure, so the
                // captcha is checked only when the phone passes.
                return InputValidator.validatePhone(phoneEdit) != null && InputValidator.validateCaptcha(captchaEdit) != null;
            case 2:
                return InputValidator.validateNewPhone(newPhoneEdit) != null && InputValidator.validateCaptcha(captchaEdit) != null;
            case 4:
                return InputValidator.validateOldPassword(oldPasswordEdit) != null
                        && InputValidator.validateNewPassword(newPasswordEdit) != null;
            // Covers type 5 and any value outside 1 to 4, including the initial 0.
            default:
                return InputValidator.validatePassword(passwordEdit) != null;
        }
    }

    @Override
    public String getPhoneNumber() {
        // Type 2 validates the new-number field and every other type validates the phone field;
        // the result is whatever InputValidator returns, and checkInput treats null as invalid.
        return useType == 2 ? InputValidator.validateNewPhone(newPhoneEdit) : InputValidator.validatePhone(phoneEdit);
    }

    private static String text(EditText edit) {
        // Trims surrounding whitespace, so " abc " becomes "abc".
        return edit.getText().toString().trim();
    }

    /**
     * Reads the same field as getPhone; in type 3 that field holds the account's current number.
     */
    public String getOldPhone() {
        return text(phoneEdit);
    }

    public String getPhone() {
        return text(phoneEdit);
    }

    public String getNewPhone() {
        return text(newPhoneEdit);
    }

    public String getCaptcha() {
        return text(captchaEdit);
    }

    public String getOldPassword() {
        return text(oldPasswordEdit);
    }

    public String getNewPassword() {
        return text(newPasswordEdit);
    }

    public String getPassword() {
        return text(passwordEdit);
    }
}
