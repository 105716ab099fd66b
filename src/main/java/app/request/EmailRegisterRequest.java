/*
 * Builds a request to user/emailregister.json from an email address and a password.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 邮箱注册
 */
public class EmailRegisterRequest extends BaseRequest {
    @Param("email")
    private String email; // 邮箱地址
    @Param("nick_name")
    private String nickName; // 用户名
    @Param("password")
    private String password; // 密码

    public EmailRegisterRequest(Context context, String email, String password, RequestCallback callback) {
        super(context, "user/emailregister.json", callback);
        this.email = email;
        // No separate nick name is taken: the email is also sent as nick_name, so the two fields
        // always hold the same value.
        this.nickName = email;
        this.password = password;
    }
}
