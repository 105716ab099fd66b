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

    void showBanner(AdSlot2 item, IHeroAdsListener listener);

    void showInterstitial(AdSlot2 item, IHeroAdsListener listener);

    void showSplashAd(AdSlot2 item, IHeroAdsListener listener);

    void showFullScreen(AdSlot2 item, IHeroAdsListener listener);

    void showReward(AdSlot2 item, IHeroAdsListener listener);

    void showFeed(AdSlot2 item, IHeroAdsListener listener);

    void hideBanner();

    void onNewIntent(Intent paramIntent);

    void onConfigurationChanged(Configuration paramConfiguration);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();
}
