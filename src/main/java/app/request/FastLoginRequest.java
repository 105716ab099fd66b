/*
 * Builds a request to user/fast_login.json that carries a phone number and a code.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 快捷登录
 */
public class FastLoginRequest extends BaseRequest {
    @Param("phone")
    private String phone;
    @Param("code")
    private String code; // 验证码

    /**
     * Unlike LoginRequest, this sends no password or imei. Phone and code are stored as given.
     */
    public FastLoginRequest(Context context, String phone, String code, RequestCallback callback) {
        super(context, "user/fast_login.json", callback);
        this.phone = phone;
        this.code = code;
    }
}
