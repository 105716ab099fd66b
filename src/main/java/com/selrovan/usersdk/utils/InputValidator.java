/*
 * Static checks for form fields: each method trims its view's text, shows a message through
 * SdkInfo.showToast using the view's own context, and returns null on a problem or the trimmed
 * text when it passes. Callers must treat null as "stop": the message has already been shown. The
 * returned string, not the raw field text, is the value to use, since outer spaces are already
 * removed. The methods share no state, and each one works without the others being called first.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.selrovan.usersdk.widget.CaptchaEditText;

import java.util.regex.Pattern;

public class InputValidator {
    /**
     * Only emptiness is checked, so any non-blank text passes; "  bob " comes back as "bob".
     */
    public static String validateAccount(EditText accountView) {
        String account = accountView.getText().toString().trim();
        // Text made only of spaces counts as empty here because it was trimmed first.
        if (TextUtils.isEmpty(account)) {
            SdkInfo.showToast(accountView.getContext(), "请输入账号");
            return null;
        } else {
            return account;
        }
    }

    /**
     * Only the length of the trimmed text is checked: "123" or "12345" gives the four-character
     * message and null, while any four characters pass.
     */
    public static String validateCaptcha(CaptchaEditText captchaEditText) {
        String captcha = captchaEditText.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            SdkInfo.showToast(captchaEditText.getContext(), "请输入验证码");
            return null;
        } else if (captcha.length() != 4) {
            SdkInfo.showToast(captchaEditText.getContext(), "验证码为4位数字");
            return null;
        } else {
            return captcha;
        }
    }

    public static String validateEmail(EditText emailView) {
        String email = emailView.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            SdkInfo.showToast(emailView.getContext(), "请输入邮箱");
            return null;
        } else if (!Pattern.compile("^[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+$").matcher(email).matches()) {
            SdkInfo.showToast(emailView.getContext(), "请输入正确的邮箱");
            return null;
        } else {
            return email;
        }
    }

    public static String validateIdCard(EditText idCardView) {
        String idCard = idCardView.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            SdkInfo.showToast(idCardView.getContext(), "请输入身份证号");
            return null;
        } else {
            // 旧版15位身份证，新版18位身份证
            String oldRegex = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}$";
            // The 15-character form is a digit 1–9, seven digits, a month 00–12, a day 00–31 and
            // three digits. The 18-character form is a digit 1–9, five digits, a four-digit year
            // starting 1–9, a month, a day, three digits and a final digit or X/x. Matching either
            // one is enough.
            String newRegex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}([0-9]|[Xx])$";
            boolean isOldMatch = Pattern.compile(oldRegex).matcher(idCard).matches();
            boolean isNewMatch = Pattern.compile(newRegex).matcher(idCard).matches();
            if (!isOldMatch && !isNewMatch) {
                SdkInfo.showToast(idCardView.getContext(), "请输入正确的身份证号");
                return null;
            } else {
                return idCard;
            }
        }
    }

    public static String validateRealName(EditText realNameView) {
        String realName = realNameView.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            SdkInfo.showToast(realNameView.getContext(), "请输入真实姓名");
            return null;
        } else {
            return realName;
        }
    }

    public static String validateNewPassword(EditText newPasswordView) {
        String newPassword = newPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            SdkInfo.showToast(newPasswordView.getContext(), "请输入新密码");
            return null;
        } else if (newPassword.length() >= 6 && newPassword.length() <= 18) {
            return newPassword;
        } else {
            SdkInfo.showToast(newPasswordView.getContext(), "新密码为6~18字符");
            return null;
        }
    }

    public static String validateNewPhone(EditText newPhoneView) {
        String newPhone = newPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(newPhone)) {
            SdkInfo.showToast(newPhoneView.getContext(), "请输入新手机号");
            return null;
        } else if (!Pattern.compile("[0-9]*").matcher(newPhone).matches()) {
            SdkInfo.showToast(newPhoneView.getContext(), "请输入正确的新手机号");
            return null;
        } else {
            return newPhone;
        }
    }

    public static String validateOldPassword(EditText oldPasswordView) {
        String oldPassword = oldPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            SdkInfo.showToast(oldPasswordView.getContext(), "请输入原密码");
            return null;
        } else if (oldPassword.length() >= 6 && oldPassword.length() <= 18) {
            return oldPassword;
        } else {
            SdkInfo.showToast(oldPasswordView.getContext(), "原密码为6~18字符");
            return null;
        }
    }

    public static String validatePassword(EditText passwordView) {
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            SdkInfo.showToast(passwordView.getContext(), "请输入密码");
            return null;
        } else if (password.length() >= 6 && password.length() <= 18) {
            return password;
        } else {
            SdkInfo.showToast(passwordView.getContext(), "密码为6~18字符");
            return null;
        }
    }

    public static String validatePhone(EditText phoneView) {
        String phone = phoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SdkInfo.showToast(phoneView.getContext(), "请输入手机号");
            return null;
        } else if (!Pattern.compile("[0-9]*").matcher(phone).matches()) {
            SdkInfo.showToast(phoneView.getContext(), "请输入正确的手机号");
            return null;
        } else {
            return phone;
        }
    }
}
