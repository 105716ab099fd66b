// 穿山甲广告 SDK 的 TTAdLoadType 替身。
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
