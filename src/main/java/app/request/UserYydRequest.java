/*
 * Builds a request to user/yyd.json whose only tagged field is the ticket.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class UserYydRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;

    /**
     * The ticket is stored as passed, with no check for null or empty.
     */
    public UserYydRequest(Context context, String ticket, RequestCallback callback) {
        super(context, "user/yyd.json", callback);
        this.ticket = ticket;
    }
}
