/*
 * Initialises HeroSdk once at process start with a medium id, a channel id and debug on, before
 * any activity exists.
 */
package com.misaza.example;

import android.app.Application;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.sdk.HeroSdk;

/**
 * 示例游戏的 Application：启动时初始化广告 SDK
 */
public class DemoGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HeroSdk.init(this, new HeroAdsGameValue("demo-medium", "demo-channel", true));
    }
}
