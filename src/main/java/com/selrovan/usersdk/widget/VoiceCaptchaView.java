/*
 * Inflates its named layout into itself as children and adds no behavior of its own; the
 * AttributeSet constructor allows use from XML layouts.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * 语音验证码入口，点击后由绑定的 CaptchaEditText 以语音方式发送验证码
 */
public class VoiceCaptchaView extends LinearLayout {

    public VoiceCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceUtil.getLayoutId(context, "yyh_widget_voice_captcha"), this);
    }
}
