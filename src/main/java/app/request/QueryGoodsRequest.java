/*
 * Builds a signed query_goods request to cpapp/pay.json from PayParams. The price is converted to
 * hundredths as an int. Then goods_name (only when non-empty), method, price and wares_id are
 * joined in key order, and the string is signed with the private key from SdkInfo.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.RsaUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.yyh.sdk.PayParams;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;

public class QueryGoodsRequest extends BaseRequest {
    @Param("method")
    private String method = "query_goods";
    @Param("price")
    private int price;
    @Param("goods_name")
    private String goodsName;
    @Param("wares_id")
    private int waresId;
    @Param("sign")
    private String sign;
    public QueryGoodsRequest(Context context, PayParams params, String userName, RequestCallback callback) throws GeneralSecurityException {
        super(context, "cpapp/pay.json", callback);
        // The price is scaled by 100 and rounded half up to a whole number. For example, 12.5
        // becomes 1250, and 0.125 becomes 12.5, which rounds to 13.
        this.price = new BigDecimal(params.price).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        this.goodsName = params.waresName;
        this.waresId = params.waresId;

        // 参数按名称排序拼接后签名，空的商品名不参与签名
        StringBuilder sb = new StringBuilder();
        // A null or empty name leaves goods_name out, so the string then starts at method=. For
        // example, name G, price 1250 and wares id 4 sign
        // goods_name=G&method=query_goods&price=1250&wares_id=4.
        if (goodsName != null && !goodsName.isEmpty()) {
            sb.append("goods_name=").append(this.goodsName).append("&");
        }
        sb.append("method=")
                .append(this.method).append("&")
                .append("price=")
                .append(this.price).append("&")
                .append("wares_id=")
                .append(this.waresId);
        // A failure in loading the key or signing comes out of the constructor as
        // GeneralSecurityException.
        this.sign = RsaUtil.signToBase64(sb.toString(),RsaUtil.loadPrivateKey(SdkInfo.getPrivateKey()));
    }
}
