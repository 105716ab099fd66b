/*
 * Collects request parameters and signs them with MD5. Values go into a TreeMap created on the
 * first put. sign concatenates key=value pairs in sorted key order, appends SALT and hashes the
 * result through Md5Util.md5.
 */
package com.selrovan.usersdk.utils;

import java.util.TreeMap;

public class SignedParams {

    private TreeMap<String, Object> params;

    private static final String SALT = "YOUR_SIGN_SALT";

    public SignedParams withClientTime(long clientTime) {
        put("clientTime", clientTime);
        return this;
    }

    public SignedParams withTicket(String ticket) {
        put("ticket", ticket);
        return this;
    }

    public SignedParams put(String key, Object value) {
        if (params == null) {
            params = new TreeMap<String, Object>();
        }
        params.put(key, value);
        return this;
    }

    public String sign() {
        // sign throws if put was never called.
        if (params == null) {
            throw new IllegalArgumentException("param map is empty");
        }
        StringBuilder sourceBuilder = new StringBuilder();
        // Pairs are joined with no separator: putting b=2 and then a=1 gives "a=1b=2" followed by
        // the salt. A repeated key keeps only its last value, and a null value appears as "null".
        for (String key : params.keySet()) {
            sourceBuilder.append(key).append("=").append(params.get(key));
        }
        sourceBuilder.append(SALT);
        return Md5Util.md5(sourceBuilder.toString());
    }

}
