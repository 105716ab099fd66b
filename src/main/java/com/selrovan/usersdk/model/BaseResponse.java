/*
 * Wraps the common server reply envelope: parse turns a JSON string into a code and an optional
 * message, and checkSign verifies a server RSA signature with the SDK public key for the signed
 * model classes. Parsing never throws, and malformed input yields a response whose code is -1.
 */
package com.selrovan.usersdk.model;

import com.selrovan.usersdk.utils.RsaUtil;
import com.selrovan.usersdk.utils.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端应答 {"code":0,"msg":"...","data":...}，code 为 0 表示成功
 */
public class BaseResponse {

    int code = -1;
    String msg;

    public static BaseResponse parse(String json) {
        BaseResponse response = new BaseResponse();
        try {
            response.read(json);
        } catch (JSONException e) {
            // Any JSON failure leaves the response unsuccessful; for example, the input "oops"
            // gives code -1, msg null and isSuccess false.
            response.code = -1;
        }
        return response;
    }

    JSONObject read(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        code = o.getInt("code");
        msg = o.optString("msg", null);
        return o;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * 用 CP 公钥校验服务端对 content 的签名
     */
    static boolean checkSign(String content, String sign) {
        try {
            return RsaUtil.verifySignature(sign, content, RsaUtil.loadPublicKey(SdkInfo.getPublicKey()));
        } catch (Exception e) {
            return false;
        }
    }
}
