/*
 * Builds a request to activity/list.json for one page of activities, keyed by ticket and package
 * name and paged by start and size.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class ActivityListRequest extends BaseRequest {
    @Param("ticket")
    private String ticket;
    @Param("package_name")
    private String packageName;
    @Param("start")
    private String start;
    @Param("size")
    private String size;

    public ActivityListRequest(Context context, String ticket, String packageName, int start, int size, RequestCallback callback) {
        super(context, "activity/list.json", callback);
        this.ticket = ticket;
        this.packageName = packageName;
        // Both paging numbers are stored as decimal strings, so start 0 and size 20 become "0" and
        // "20". No range check is made here, so a negative value is kept as is.
        this.start = String.valueOf(start);
        this.size = String.valueOf(size);
    }
}
