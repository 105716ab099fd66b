/*
 * Builds a request to user/loginout.json that carries a ticket, a status code and a session id.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 登出接口
 */
public class LogoutRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("status")
    private int status;
    /**
     * The field is named sessionId but is tagged with the short name si.
     */
    @Param("si")
    private String sessionId;

    public LogoutRequest(Context context, String ticket, String sessionId, int status, RequestCallback callback) {
        super(context, "user/loginout.json", callback);
        this.ticket = ticket;
        // status stays an int, while most requests here turn numbers into strings before storing
        // them.
        this.status = status;
        this.sessionId = sessionId;
    }
}
