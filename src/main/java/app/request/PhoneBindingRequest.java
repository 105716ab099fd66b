/*
 * Builds a request to user/phonebinding.json that carries a ticket, a phone number and a code.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class PhoneBindingRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("phone")
    private String phone;
    @Param("code")
    private String code;

    /**
     * It mirrors EmailBindingRequest with phone in place of email. All values are stored as
     * passed.
     */
    public PhoneBindingRequest(Context context, String ticket, String phone, String code, RequestCallback callback) {
        super(context, "user/phonebinding.json", callback);
        this.ticket = ticket;
        this.phone = phone;
        this.code = code;
    }
}
