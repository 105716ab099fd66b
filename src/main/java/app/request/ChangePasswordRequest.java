/*
 * Builds a request to user/changepassword.json that carries the login, the current password and
 * the new password.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class ChangePasswordRequest extends BaseRequest {
    @Param("login")
    private String login;
    @Param("password")
    private String password;
    @Param("new_password")
    private String newPassword;

    public ChangePasswordRequest(Context context, String login, String password, String newPassword, RequestCallback callback) {

        super(context, "user/changepassword.json", callback);
        // All three values are stored exactly as passed. Unlike SetPasswordRequest, nothing is
        // encrypted and no signature is added here.
        this.login = login;
        this.password = password;
        this.newPassword = newPassword;
    }
}
