/*
 * Builds a request to user/emailbinding.json that carries a ticket, an email address and a code.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class EmailBindingRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("email")
    private String email;
    @Param("code")
    private String code;

    /**
     * All three values are stored as passed, with no check on format or emptiness.
     */
    public EmailBindingRequest(Context context, String ticket, String email, String code, RequestCallback callback) {
        super(context, "user/emailbinding.json", callback);
        this.ticket = ticket;
        this.email = email;
        this.code = code;
    }
}
