/*
 * Builds a signed create_order request to cpapp/pay.json for a ware paid through a chosen channel.
 * Values come from the WaresResponse, the caller's order details and the channel id. The
 * constructor then joins them in alphabetical key order and stores the Base64 RSA signature in
 * sign. An empty cp_private_info or notify_url is left out of the signed string. The layout
 * matches ConsumeBeanRequest, with channel_id added after amount.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import com.selrovan.usersdk.model.WaresResponse;
import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.RsaUtil;
import com.selrovan.usersdk.utils.SdkInfo;

import java.security.GeneralSecurityException;

/**
 * 创建订单
 */
public class CreateOrderRequest extends BaseRequest {
    /**
     * Channel ids a caller can pass as channelId. The constructor does not check the value against
     * them.
     */
    public static final String CHANNEL_ALIPAY_MOBILE = "ALIPAY_MOBILE";
    public static final String CHANNEL_WX_MWEB =  "WX_MWEB";
    @Param("method")
    private String method = "create_order";
    @Param("channel_id")
    private String channelId;
    @Param("goods_id")
    private int goodsId; // 商品id
    @Param("goods_name")
    private String goodsName; // 商品名
    @Param("goods_desc")
    private String goodsDesc; // 商品描述
    @Param("amount")
    private int amount;
    @Param("user_name")
    private String userName; // 用户名
    @Param("cp_order_id")
    private String cpOrderId;
    @Param("cp_private_info")
    private String cpPrivateInfo;
    @Param("notify_url")
    private String notifyUrl; // 回调地址
    @Param("sign")
    private String sign; // 参数签名sign



    /**
     * wares is dereferenced at once, so null fails with NullPointerException. Key loading and
     * signing errors come out as GeneralSecurityException.
     */
    public CreateOrderRequest(Context context, String userName, WaresResponse wares, String cpOrderId, String cpPrivateInfo, String notifyUrl, String channelId, RequestCallback callback) throws GeneralSecurityException {
        super(context, "cpapp/pay.json", callback);
        this.channelId = channelId;
        this.goodsId = wares.id;
        this.goodsName = wares.name;
        this.goodsDesc = wares.description;
        this.amount = wares.amount;
        this.userName = userName;
        this.cpOrderId = cpOrderId;
        this.cpPrivateInfo = cpPrivateInfo;
        this.notifyUrl = notifyUrl;
        // 参数按名称排序拼接后签名，空的可选参数不参与签名
        StringBuilder sb = new StringBuilder();
        // channel_id sorts between amount and cp_order_id. For example, amount 600, channel
        // ALIPAY_MOBILE, order A1, private info x, goods 7 named N with description D, empty
        // notify URL and user u give
        // amount=600&channel_id=ALIPAY_MOBILE&cp_order_id=A1&cp_private_info=x&goods_desc=D&goods_id=7&goods_name=N&method=create_order&user_name=u.
        sb.append("amount=").append(this.amount).append("&")
                .append("channel_id=").append(this.channelId).append("&")
                .append("cp_order_id=").append(this.cpOrderId).append("&");
        if(!TextUtils.isEmpty(this.cpPrivateInfo)){
            sb.append("cp_private_info=").append(this.cpPrivateInfo).append("&");
        }
        sb.append("goods_desc=").append(this.goodsDesc).append("&")
                .append("goods_id=").append(this.goodsId).append("&")
                .append("goods_name=").append(this.goodsName).append("&")
                .append("method=").append(this.method).append("&");
        // Each optional pair carries its own trailing &, so skipping one leaves no doubled
        // separator.
        if(!TextUtils.isEmpty(this.notifyUrl)){
            sb.append("notify_url=").append(this.notifyUrl).append("&");
        }
        sb.append("user_name=").append(this.userName);
        // The signature is computed last, after every signed field is set, so it covers the final
        // values.
        this.sign = RsaUtil.signToBase64(sb.toString(), RsaUtil.loadPrivateKey(SdkInfo.getPrivateKey()));
    }
}
