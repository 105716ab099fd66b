/*
 * Builds a request to bussiness.json that carries one log string from the caller, stored
 * unchanged.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 发送业务统计日志
 */
public class BusinessLogRequest extends BaseRequest {
    @Param("log")
    private String log; // 日志信息

    /**
     * The path and callback go to BaseRequest, and this class keeps no reference of its own to the
     * callback.
     */
    public BusinessLogRequest(Context context, String log, RequestCallback callback) {
        super(context, "bussiness.json", callback);
        this.log = log;
    }
}
