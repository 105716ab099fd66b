/*
 * Builds a request to user/fill_realinfoV2.json that carries a ticket, a name and an idcard value.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 补充实名信息
 */
public class FillRealInfoRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("name")
    private String name;
    @Param("idcard")
    private String idcard;

    /**
     * None of the three values is checked or transformed here; they are stored exactly as passed.
     */
    public FillRealInfoRequest(Context context, String ticket, String name, String idcard, RequestCallback callback) {
        super(context, "user/fill_realinfoV2.json", callback);
        this.ticket = ticket;
        this.name = name;
        this.idcard = idcard;
    }
}
