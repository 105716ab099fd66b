/*
 * Builds a request to user/setpassword.json. The password is passed through
 * DesCrypto.encryptBase64, and the request also carries the client time and a sig that
 * SignedParams computes from the ticket and that time.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.DesCrypto;
import com.selrovan.usersdk.utils.SignedParams;

public class SetPasswordRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("password")
    private String password;
    @Param("clientTime")
    private String clientTime;
    @Param("sig")
    private String sig;

    public SetPasswordRequest(Context context, String ticket, String password, RequestCallback callback) {
        super(context, "user/setpassword.json", callback);
        this.ticket = ticket;
        this.password = DesCrypto.encryptBase64(password);
        // The clock is read once and the value is used for both clientTime and the signature, so
        // the two always agree. Reading it twice could make them differ.
        long clientTime = System.currentTimeMillis();
        this.clientTime = String.valueOf(clientTime);
        this.sig = new SignedParams().withTicket(ticket).withClientTime(clientTime).sign();
    }
}
