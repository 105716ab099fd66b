/*
 * Builds a request to user/login.json that sends a ticket in place of login and password, plus the
 * device imei.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.DeviceUtils;

/**
 * 使用ticket 登录登陆
 */
public class TicketLoginRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("imei")
    private String imei;

    public TicketLoginRequest(Context context, String ticket, RequestCallback callback) {
        // It shares its path with LoginRequest. The two differ only in sending ticket rather than
        // login and password.
        super(context, "user/login.json", callback);
        this.ticket = ticket;
        this.imei = DeviceUtils.getImei(context);
    }
}
