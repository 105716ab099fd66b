/*
 * Numeric text field that draws its own send-code label in the right padding and treats a tap
 * released there as a send request. A separate voice view can trigger a voice send. A send asks
 * the callback for the receiver, starts a 60-second countdown at once, and fires the request. The
 * countdown ticks once a second on the view's handler and redraws the label; any failure cuts it
 * short so the user can retry immediately. setCallback must be called before the first tap, and
 * setUsage chooses the request type.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.request.CaptchaSendRequest;

import com.selrovan.usersdk.model.BaseResponse;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;

/**
 * 验证码输入框：右侧绘制"获取验证码"，点击该区域发送验证码，之后倒计时60秒才能重发
 */
public class CaptchaEditText extends EditText {

    /**
     * A copy of the text paint, so recoloring it for the label does not tint the entered text.
     */
    private final Paint sendPaint;
    private final String sendText;
    private int sendChannel = 1; // 1 短信, 2 邮箱
    private int usage; // 1 登录, 3 找回密码, 4 绑定手机, 5 验证原手机号
    /**
     * Seconds left before another send is allowed; 0 or less means a send is allowed.
     */
    private int countdown;
    private CaptchaCallback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count is decremented first: from 60 the label reads 59 after one second, and at
            // 0 the tick stops rescheduling but still redraws the plain label.
            if (--countdown > 0) {
                postDelayed(this, 1000);
            }
            invalidate();
        }
    };

    public interface CaptchaCallback {
        /**
         * getAccount falls back to the phone number unless an implementation overrides it.
         */
        default String getPhoneNumber() {
            return null;
        }

        default String getAccount() {
            return getPhoneNumber();
        }
    }

    public CaptchaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setHint(ResourceUtil.getStringId(context, "yyh_hint_captcha_input"));
        sendText = context.getString(ResourceUtil.getStringId(context, "yyh_btn_captcha_get"));
        sendPaint = new Paint(getPaint());
        // Right padding grows by the label width plus 16dp so typed text never runs under the
        // label; the touch test and the drawing both measure from this padding edge.
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight() + (int) sendPaint.measureText(sendText) + SdkInfo.dpToPx(context, 16), getPaddingBottom());
    }

    public void setSendChannel(int sendChannel) {
        this.sendChannel = sendChannel;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    public void setVoiceCaptchaView(VoiceCaptchaView voiceCaptchaView) {
        voiceCaptchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(true);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release inside the right padding sends; the event still goes to EditText so focus
        // and cursor handling work as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth() - getPaddingRight()) {
            send(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        sendPaint.setColor(countdown > 0 ? Color.GRAY : ResourceUtil.getColor(getContext(), "yyh_blue"));
        // getScrollX keeps the label in place when the text scrolls; starting 8dp past the padding
        // edge centers it in the extra 16dp.
        canvas.drawText(countdown > 0 ? countdown + "秒后重发" : sendText,
                getScrollX() + getWidth() - getPaddingRight() + SdkInfo.dpToPx(getContext(), 8), getBaseline(), sendPaint);
    }

    private int captchaType() {
        // Usage 4, and any other value such as the default 0, falls through to the bind-phone
        // type.
        switch (usage) {
            case 1:
                return CaptchaSendRequest.TYPE_LOGIN;
            case 3:
                return CaptchaSendRequest.TYPE_RETRIEVE_PASSWORD;
            case 5:
                return CaptchaSendRequest.TYPE_VERIFY_OLD_PHONE;
            default:
                return CaptchaSendRequest.TYPE_BIND_PHONE;
        }
    }

    private void send(final boolean voice) {
        // A running countdown blocks both text and voice sends.
        if (countdown > 0) {
            return;
        }
        String receiver = callback.getAccount(); // 号码不合法时回调已提示并返回null
        if (receiver == null) {
            return;
        }
        // The countdown starts before the request, so taps during the network call are ignored.
        countdown = 60;
        invalidate();
        postDelayed(tick, 1000);
        new CaptchaSendRequest(getContext(), captchaType(), receiver, voice, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                BaseResponse res = BaseResponse.parse(response);
                if (res.isSuccess()) {
                    // A voice send shows a calling message; otherwise the text depends on the
                    // channel, where 2 means email.
                    SdkInfo.showToast(getContext(), voice
                            ? getContext().getString(ResourceUtil.getStringId(getContext(), "yyh_text_captcha_voice_calling"))
                            : sendChannel == 2 ? "验证码已发送至邮箱" : "验证码已发送至手机");
                } else {
                    // A failed send resets the countdown so the label is tappable again at once.
                    stopCountdown();
                    SdkInfo.showToast(getContext(), TextUtils.isEmpty(res.getMessage()) ? "验证码发送失败" : res.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                stopCountdown();
                SdkInfo.showToast(getContext(), ResourceUtil.getStringId(getContext(), "yyh_toast_request_error"));
            }
        }).execute();
    }

    /**
     * The pending tick is removed first; otherwise a later send would start a second tick chain
     * and the count would drop twice a second.
     */
    private void stopCountdown() {
        removeCallbacks(tick);
        countdown = 0;
        invalidate();
    }
}
