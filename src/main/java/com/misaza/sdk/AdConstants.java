/*
 * String keys naming ad networks and ad formats. AdItem and PlatformConfig use them as JSON
 * defaults, HeroSdk maps each format name to a show method, and ChannelConfigManager skips the
 * "kong" channel by comparing against one of them.
 */
package com.misaza.sdk;

public class AdConstants {
    // 平台
    public static final String PLATFORM_YYH = "yyh";
    public static final String PLATFORM_TT = "tt";
    public static final String PLATFORM_GDT = "gdt";
    public static final String PLATFORM_KS = "ks";
    // 233平台
    public static final String PLATFORM_233 = "233";
    // 4399平台
    public static final String PLATFORM_4399 = "4399";
    // kong 平台
    public static final String PLATFORM_KONG = "kong";

    // 广告类型类型
    public static final String AD_TYPE_BANNER = "Banner";
    public static final String AD_TYPE_SPLASH = "Splash";
    public static final String AD_TYPE_FULL_SCREEN_VIDEO = "FullScreenVideo";
    public static final String AD_TYPE_REWARDED_VIDEO = "RewardedVideo";
    public static final String AD_TYPE_INLINE = "Inline";
    public static final String AD_TYPE_FEED = "Feed";

}
