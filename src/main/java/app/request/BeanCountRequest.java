/*
 * Builds a request to app/bean.json whose method field is fixed to queryAppBeanCount and which
 * carries one user name.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class BeanCountRequest extends BaseRequest {
    /**
     * Set where it is declared, so it holds this value before the constructor body runs, and it is
     * the same for every instance.
     */
    @Param("method")
    private String method = "queryAppBeanCount";
    @Param("user_name")
    private String userName;

    public BeanCountRequest(Context context, String userName, RequestCallback callback) {

        super(context, "app/bean.json", callback);
        this.userName = userName;
    }
}
