/*
 * Builds a request to captcha/send.json that names a captcha type, a receiver and a delivery flag.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class CaptchaSendRequest extends BaseRequest {
    /**
     * Type values a caller can pass. The constructor accepts any int, so a value outside this set
     * is sent as its decimal string.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_RETRIEVE_PASSWORD = 2;
    public static final int TYPE_VERIFY_OLD_PHONE = 5;
    public static final int TYPE_BIND_PHONE = 9;
    @Param("type")
    private String type; // 验证码类型
    @Param("receiver")
    private String receiver; // 接收对象
    @Param("msg_type")
    private String msgType;

    public CaptchaSendRequest(Context context, int type, String receiver, boolean voice, RequestCallback callback) {
        super(context, "captcha/send.json", callback);
        this.type = String.valueOf(type);
        this.receiver = receiver;
        // The boolean becomes a numeric string: voice true gives "1" and false gives "0".
        this.msgType = String.valueOf(voice ? 1 : 0);
    }
}
