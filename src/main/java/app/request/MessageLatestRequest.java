/*
 * Builds a request to sdkuser/message/latest.json whose only tagged field is the ticket.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 请求用户最新消息
 */
public class MessageLatestRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;

    /**
     * The ticket is stored as passed, and a null value is not rejected here.
     */
    public MessageLatestRequest(Context context, String ticket, RequestCallback callback) {
        super(context, "sdkuser/message/latest.json", callback);
        this.ticket = ticket;
    }
}
