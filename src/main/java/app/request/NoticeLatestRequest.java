/*
 * Builds a request to cpapp/notice/latest.json whose only tagged field is the ticket.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 返回用户最新接收的公告信息
 */
public class NoticeLatestRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;

    /**
     * The path is under cpapp, unlike MessageLatestRequest, which uses sdkuser. The ticket is
     * stored as given.
     */
    public NoticeLatestRequest(Context context, String ticket, RequestCallback callback) {
        super(context, "cpapp/notice/latest.json", callback);
        this.ticket = ticket;
    }
}
