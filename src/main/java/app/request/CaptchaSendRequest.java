package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class CaptchaSendRequest extends BaseRequest {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_5 = 5;
    public static final int TYPE_9 = 9;
    @Param("type")
    private String type; // 验证码类型
    @Param("receiver")
    private String receiver; // 接收对象
    @Param("msg_type")
    private String msgType;

    public CaptchaSendRequest(Context context, int type, String receiver, boolean isPhishing, RequestCallback callback) {
        super(context, "captcha/send.json", callback);
        this.type = String.valueOf(type);
        this.receiver = receiver;
        this.msgType = String.valueOf(isPhishing ? 1 : 0);
    }
}
