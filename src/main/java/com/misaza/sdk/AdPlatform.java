/*
 * Contract each ad network implementation fulfils. It has lifecycle hooks forwarded from the
 * application, the splash and main activities and the activity callbacks, and one show method per
 * ad type. Each show method receives the chosen slot and reports back through the listener.
 * hideBanner is the only method that removes an ad instead of showing one.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.misaza.api.IHeroAdsListener;

public interface AdPlatform {
    Activity getActivity();

    void mainActivityInit(Activity mainActivity);

    void splashActivityInit(Activity splashActivity);

    void applicationInit(Context ctx);

    void showBanner(HeroAdSlot item, IHeroAdsListener listener);

    void showInterstitial(HeroAdSlot item, IHeroAdsListener listener);

    void showSplashAd(HeroAdSlot item, IHeroAdsListener listener);

    void showFullScreen(HeroAdSlot item, IHeroAdsListener listener);

    void showReward(HeroAdSlot item, IHeroAdsListener listener);

    void showFeed(HeroAdSlot item, IHeroAdsListener listener);

    void hideBanner();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();
}
