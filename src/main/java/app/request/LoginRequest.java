/*
 * Builds a request to user/login.json that carries a login name and password, plus a device id
 * read through DeviceUtils.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.DeviceUtils;

/**
 * 登录
 */
public class LoginRequest extends BaseRequest {
    @Param("login")
    private String login; // 登陆的用户名
    @Param("password")
    private String password;
    @Param("imei")
    private String imei;

    public LoginRequest(Context context, String login, String password, RequestCallback callback) {
        super(context, "user/login.json", callback);
        this.login = login;
        this.password = password;
        // The imei is read once, when the request is built, from the same Context given to
        // BaseRequest. TicketLoginRequest fills it the same way.
        this.imei = DeviceUtils.getImei(context);
    }
}
