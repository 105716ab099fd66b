/*
 * All methods default to no-ops. Override onResponse and onFailure, or override onSuccess and
 * onError to bypass them.
 */
package com.selrovan.usersdk.net.comm;

/**
 * 请求回调（主线程）。onSuccess 默认转给 onResponse，onError 默认转给 onFailure
 */
public abstract class RequestCallback {

    public void onSuccess(String response) {
        onResponse(response);
    }

    public void onResponse(String response) {
    }

    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
    }
}
