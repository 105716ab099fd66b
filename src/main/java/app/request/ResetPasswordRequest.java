/*
 * Builds a request to user/resetpassword.json that carries a login, a password and a code.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class ResetPasswordRequest extends BaseRequest {
    @Param("login")
    private String login;
    @Param("password")
    private String password;
    @Param("code")
    private String code;

    public ResetPasswordRequest(Context context, String login, String password, String code, RequestCallback callback) {

        // It uses the same login and password names as ChangePasswordRequest but sends code where
        // that request sends the old password. Values are stored as given.
        super(context, "user/resetpassword.json", callback);
        this.login = login;
        this.password = password;
        this.code = code;
    }
}
