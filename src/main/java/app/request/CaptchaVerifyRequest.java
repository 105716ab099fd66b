/*
 * Builds a request to captcha/verify.json that checks a code against a receiver and a captcha
 * type.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 验证验证码
 */
public class CaptchaVerifyRequest extends BaseRequest {
    /**
     * These have the same values, 2 and 5, as the constants of the same names in
     * CaptchaSendRequest.
     */
    public static final int TYPE_RETRIEVE_PASSWORD = 2;
    public static final int TYPE_VERIFY_OLD_PHONE = 5;
    @Param("receiver")
    private String receiver; // 接收对象
    @Param("type")
    private String type; // 验证码类型
    @Param("code")
    private String code; // 验证码

    public CaptchaVerifyRequest(Context context, String receiver, int type, String code, RequestCallback callback) {
        super(context, "captcha/verify.json", callback);
        this.receiver = receiver;
        // The type is kept as its decimal string, so 5 becomes "5".
        this.type = String.valueOf(type);
        this.code = code;
    }
}
