/*
 * Builds a request to cpapp/verify.json that carries the app's own package name.
 */
package app.request;

import android.content.Context;

import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.net.comm.Param;
import com.selrovan.usersdk.net.comm.RequestCallback;

public class VerifyPackageRequest extends BaseRequest {
    @Param("package_name")
    private String packageName;

    public VerifyPackageRequest(Context context, RequestCallback callback) {
        super(context, "cpapp/verify.json", callback);
        // The name is read from the Context, not passed in, so it is always the package of the
        // Context given.
        packageName = context.getPackageName();
    }
}
