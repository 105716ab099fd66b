package com.yyh.sdk;

/**
 * CP 接入信息
 */
public class CPInfo {
    public int appId;
    public String appKey;
    public int orientation; // ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE / SENSOR_PORTRAIT
    public String privateKey; // 请求签名用的私钥（Base64）
    public String publicKey; // 校验服务端签名用的公钥（Base64）
}
