/*
 * Builds a signed request to app/bean.json that selects chargeAppBean for a user, an amount and a
 * payment channel. The constructor fills the fields, joins five of them as key=value pairs in
 * alphabetical key order, and stores the Base64 RSA signature of that string in sign.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.RsaUtil;
import com.selrovan.usersdk.utils.SdkInfo;

import java.security.GeneralSecurityException;

public class ChargeBeanRequest extends BaseRequest {
    /**
     * Channel ids a caller can pass. The constructor does not check channelId against them.
     */
    public static final String CHANNEL_WX_MWEB = "WX_MWEB";
    public static final String CHANNEL_ALIPAY_MOBILE = "ALIPAY_MOBILE";
    @Param("method")
    private String method = "chargeAppBean";
    @Param("pay_source")
    private String paySource = "sdk";
    @Param("channel_id")
    private String channelId;
    @Param("amount")
    private int amount;
    @Param("user_name")
    private String userName;
    @Param("sign")
    private String sign;

    public ChargeBeanRequest(Context context, String userName, int amount, String channelId, RequestCallback callback) throws GeneralSecurityException {
        super(context, "app/bean.json", callback);
        this.channelId = channelId;
        this.amount = amount;
        this.userName = userName;
        // 参数按名称排序拼接后签名
        StringBuilder sb = new StringBuilder();
        // Keys appear in alphabetical order, joined by &. For example, amount 600, channel WX_MWEB
        // and user u1 give
        // amount=600&channel_id=WX_MWEB&method=chargeAppBean&pay_source=sdk&user_name=u1. Changing
        // a signed field after this point would leave sign stale.
        sb.append("amount=").append(this.amount).append("&")
                .append("channel_id=").append(this.channelId).append("&")
                .append("method=").append(this.method).append("&")
                .append("pay_source=").append(this.paySource).append("&")
                .append("user_name=").append(this.userName);
        // A GeneralSecurityException from loading the key or from signing passes out of the
        // constructor to the caller.
        this.sign = RsaUtil.signToBase64(sb.toString(), RsaUtil.loadPrivateKey(SdkInfo.getPrivateKey()));
    }
}
