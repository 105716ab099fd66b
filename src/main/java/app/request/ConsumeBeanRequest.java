/*
 * Builds a signed request to app/bean.json that selects consumeAppBean for a ware and a user. The
 * constructor copies id, name, description and amount from the WaresResponse and stores the order
 * fields. It then joins the fields into a key=value string in alphabetical key order and signs it
 * with the private key from SdkInfo. cp_private_info and notify_url enter the signed string only
 * when non-empty, while every other key is always present.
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

public class ConsumeBeanRequest extends BaseRequest {
    @Param("method")
    private String method = "consumeAppBean";
    @Param("goods_id")
    private int goodsId;
    @Param("goods_name")
    private String goodsName;
    @Param("goods_desc")
    private String goodsDesc;
    @Param("amount")
    private int amount;
    @Param("user_name")
    private String userName;
    @Param("cp_order_id")
    private String cpOrderId;
    @Param("cp_private_info")
    private String cpPrivateInfo;
    @Param("notify_url")
    private String notifyUrl;
    @Param("sign")
    private String sign;

    /**
     * wares is read directly, so a null value fails before anything is signed. A key or signing
     * error comes out as GeneralSecurityException.
     */
    public ConsumeBeanRequest(Context context, String userName, WaresResponse wares, String cpOrderId, String cpPrivateInfo, String notifyUrl, RequestCallback callback) throws GeneralSecurityException {
        super(context, "app/bean.json", callback);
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
        // Each optional pair sits in its sorted slot with its own trailing &. For example, amount
        // 10, order o1, empty private info, goods 3 named G with description D, null notifyUrl and
        // user u give
        // amount=10&cp_order_id=o1&goods_desc=D&goods_id=3&goods_name=G&method=consumeAppBean&user_name=u.
        sb.append("amount=").append(this.amount).append("&")
                .append("cp_order_id=").append(this.cpOrderId).append("&");
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out.
        if (!TextUtils.isEmpty(this.cpPrivateInfo)) {
            sb.append("cp_private_info=").append(this.cpPrivateInfo).append("&");
        }
        sb.append("goods_desc=").append(this.goodsDesc).append("&")
                .append("goods_id=").append(this.goodsId).append("&")
                .append("goods_name=").append(this.goodsName).append("&")
                .append("method=").append(this.method).append("&");
        if (!TextUtils.isEmpty(this.notifyUrl)) {
            sb.append("notify_url=").append(this.notifyUrl).append("&");
        }
        // user_name is last and has no trailing &, so the string never ends with a separator.
        sb.append("user_name=").append(this.userName);
        this.sign = RsaUtil.signToBase64(sb.toString(), RsaUtil.loadPrivateKey(SdkInfo.getPrivateKey()));
    }
}
