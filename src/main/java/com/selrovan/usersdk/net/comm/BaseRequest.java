/*
 * Sends a form POST for a request subclass: execute builds the body on the caller's thread from
 * app_id, app_key and each @Param field, sends it on a new thread, and posts the outcome to the
 * main thread through the callback. Failures while building the body or during the exchange arrive
 * at onError, and the body of a 200 reply arrives at onSuccess.
 */
package com.selrovan.usersdk.net.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selrovan.usersdk.utils.SdkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 请求基类：execute 时收集子类的 @Param 字段，后台线程 POST 表单，主线程回调
 */
public abstract class BaseRequest {

    /**
     * Public and mutable; it is read at each execute, so a change affects only later requests.
     */
    public static String BASE_URL = "http://api.union.example/";

    private final String relativePath;
    private final RequestCallback callback;

    protected BaseRequest(Context context, String relativePath, RequestCallback callback) {
        this.relativePath = relativePath;
        this.callback = callback;
    }

    public void execute() {
        // Created on each call with the main looper, so callbacks run on the main thread whichever
        // thread calls execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        final String url = BASE_URL + relativePath;
        final String body;
        try {
            // Field values are read here, before the thread starts, so later changes to the
            // request's fields do not reach this request.
            body = buildBody();
        } catch (Exception e) {
            deliver(handler, null, e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(handler, post(url, body), null);
                } catch (Exception e) {
                    deliver(handler, null, e);
                }
            }
        }).start();
    }

    private String buildBody() throws Exception {
        StringBuilder sb = new StringBuilder();
        append(sb, "app_id", SdkInfo.getAppId());
        append(sb, "app_key", SdkInfo.getAppKey());
        // getDeclaredFields returns only the concrete class's own fields, not inherited ones, and
        // Java does not fix their order, so parameter order in the body may vary.
        for (Field field : getClass().getDeclaredFields()) {
            Param param = field.getAnnotation(Param.class);
            if (param != null) {
                field.setAccessible(true);
                // Values go through String.valueOf; for example, an int field 3 annotated
                // @Param("page") adds "page=3".
                append(sb, param.value(), field.get(this));
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, Object value) throws IOException {
        // Null values, including a null app id or key from SdkInfo, are left out of the body
        // rather than sent empty.
        if (value == null) {
            return;
        }
        // '&' goes only between pairs, giving "a=1&b=2" with no leading separator.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, fails the request with the
            // status and URL in the message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // Runs in finally, so the connection is released on success and on every thrown error.
            conn.disconnect();
        }
    }

    private void deliver(Handler handler, final String response, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
