/*
 * Builds a request to user/vice_account_get.json whose only tagged field is the ticket.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 获取副账号信息
 */
public class ViceAccountRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;

    /**
     * The ticket is stored as passed, with no check for null or empty.
     */
    public ViceAccountRequest(Context context, String ticket, RequestCallback callback) {
        super(context, "user/vice_account_get.json", callback);
        this.ticket = ticket;
    }
}
