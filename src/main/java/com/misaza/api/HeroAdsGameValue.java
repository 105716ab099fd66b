/*
 * Immutable holder for the values a game passes to HeroSdk.init: a medium id, a medium channel id
 * and a debug flag, each set once in the constructor and read through getters.
 */
package com.misaza.api;

// 游戏传入的配置
public class HeroAdsGameValue {
    private final String mediumId;
    private final String mediumChannelId;
    private final boolean debug;

    public HeroAdsGameValue(String mediumId, String mediumChannelId, boolean debug) {
        this.mediumId = mediumId;
        this.mediumChannelId = mediumChannelId;
        this.debug = debug;
    }

    public String getMediumId() {
        return mediumId;
    }

    public String getMediumChannelId() {
        return mediumChannelId;
    }

    public boolean getDebug() {
        return debug;
    }
}
