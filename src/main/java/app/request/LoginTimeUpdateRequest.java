/*
 * Builds a request to user/login_time_update.json whose only tagged field is the ticket.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 向服务器提交用户登录的相关信息
 */
public class LoginTimeUpdateRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;

    /**
     * This class adds no time value of its own; the ticket is the one field it sets.
     */
    public LoginTimeUpdateRequest(Context context, String ticket, RequestCallback callback) {
        super(context, "user/login_time_update.json", callback);
        this.ticket = ticket;
    }
}
