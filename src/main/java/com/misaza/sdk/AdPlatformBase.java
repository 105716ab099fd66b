/*
 * Base for ad network adapters. It stores whichever activity was initialized last, splash or main,
 * and gives empty bodies to every show, banner-hiding and lifecycle callback, so a subclass
 * overrides only what it supports. HeroSdk finds the show methods reflectively by name, with a
 * HeroAdSlot and IHeroAdsListener signature.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.misaza.api.IHeroAdsListener;

public abstract class AdPlatformBase implements AdPlatform {
    /**
     * Set by mainActivityInit or splashActivityInit, whichever ran last; null until then.
     */
    public Activity activity = null;

    // 获得 Activity
    @Override
    public Activity getActivity() {
        return activity;
    }

    // 主Activity初始化
    @Override
    public void mainActivityInit(Activity mainActivity) {
        activity = mainActivity;
    }

    // splash Activity初始化
    @Override
    public void splashActivityInit(Activity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void applicationInit(Context ctx) {
    }

    @Override
    public void showBanner(HeroAdSlot item,final IHeroAdsListener listener) {
    }

    @Override
    public void showInterstitial(HeroAdSlot item,final IHeroAdsListener listener) {
    }

    @Override
    public void showSplashAd(HeroAdSlot item,final IHeroAdsListener listener) {
    }

    @Override
    public void showFullScreen(HeroAdSlot item,final IHeroAdsListener listener) {
    }

    @Override
    public void showReward(HeroAdSlot item,final IHeroAdsListener listener) {
    }

    @Override
    public void showFeed(HeroAdSlot item,final IHeroAdsListener listener) {
    }


    @Override
    public void hideBanner() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
