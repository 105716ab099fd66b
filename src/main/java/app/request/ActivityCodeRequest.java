/*
 * Builds a request to activity/getcode.json that carries a ticket, a package name and an activity
 * id, each held as a string in a field tagged with a @Param name.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

/**
 * 领取活动码
 */
public class ActivityCodeRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("package_name")
    private String packageName;
    @Param("activity_id")
    private String activityId;

    public ActivityCodeRequest(Context context, String ticket, String packageName, long activityId, RequestCallback callback) {
        super(context, "activity/getcode.json", callback);
        this.ticket = ticket;
        this.packageName = packageName;
        // The long id is turned into its decimal string, so 42L becomes "42".
        this.activityId = String.valueOf(activityId);
    }
}
