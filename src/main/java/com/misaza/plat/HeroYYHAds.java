/*
 * Implements AdPlatformBase for the "yyh" platform, which serves no ads itself. Every show method
 * logs and passes the slot straight to HeroSdk.showSlotOrFallback, and hideBanner only logs.
 * mainActivityInit starts the yyh account SDK with the app id and key from the config, then begins
 * login. A cancelled or failed login shows a dialog whose only button starts login again. A
 * successful login passes the account age to handleAge, and onDestroy takes the SDK offline.
 */
package com.misaza.plat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.misaza.api.IHeroAdsListener;
import com.misaza.sdk.AdPlatformBase;
import com.misaza.sdk.AppUtils;
import com.misaza.sdk.HeroAdSlot;
import com.misaza.sdk.HeroSdk;
import com.misaza.sdk.SdkLog;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

public class HeroYYHAds extends AdPlatformBase {
    @Override
    public void applicationInit(final Context context) {
        super.applicationInit(context);

        // The condition is marked ready at once because nothing here waits on an asynchronous
        // init.
        HeroSdk.markConditionReady("yyh");

        SdkLog.log("yyh application init");
    }

    @Override
    public void hideBanner() {
        SdkLog.log("yyh banner hide");
    }

    @Override
    public void mainActivityInit(Activity activity) {
        super.mainActivityInit(activity);
        try {
            String appId = HeroSdk.getConfig().getAppId("yyh");
            String appKey = HeroSdk.getConfig().getAppKey("yyh");
            CPInfo cpInfo = new CPInfo();
            // parseInt throws NumberFormatException for a non-numeric app id. The catch below then
            // logs it, and neither init nor login runs.
            cpInfo.appId = Integer.parseInt(appId);
            cpInfo.appKey = appKey;
            // The sensor variants let the SDK's screens rotate between both landscape directions
            // or both portrait directions, matching the activity's current orientation.
            cpInfo.orientation = AppUtils.isLandscape(activity) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            YYHSDKAPI.init(activity, cpInfo, new AccountCallback() {
                @Override
                public void onLogout() {
                    SdkLog.log("onLogout");
                }

                @Override
                public void onPlayTimeLimit() {
                    SdkLog.log("onPlayTimeLimit");
                }

                @Override
                public void onSwitchAccount(Account beforeAccount, Account afterAccount) {
                    SdkLog.log("onSwitchAccount");
                }
            });
            // Login starts right after init, inside the same try, so a failure in either one skips
            // the rest.
            login();
        } catch (Exception e) {
            SdkLog.log(String.format("yyh main activity init exception = %s", e.toString()));
        }
        SdkLog.log("yyh main activity init");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YYHSDKAPI.offline(getActivity());
    }

    @Override
    public void showBanner(HeroAdSlot adSlot, IHeroAdsListener listener) {
        SdkLog.log("yyh banner");
        // 直接降级处理
        HeroSdk.showSlotOrFallback(adSlot, listener);
    }

    @Override
    public void showFeed(HeroAdSlot adSlot, IHeroAdsListener listener) {
        SdkLog.log("yyh feed");
        // 直接降级处理
        HeroSdk.showSlotOrFallback(adSlot, listener);
    }

    @Override
    public void showFullScreen(HeroAdSlot adSlot, IHeroAdsListener listener) {
        SdkLog.log("yyh fullscreen");
        // 直接降级处理
        HeroSdk.showSlotOrFallback(adSlot, listener);
    }

    @Override
    public void showInterstitial(HeroAdSlot adSlot, IHeroAdsListener listener) {
        SdkLog.log("yyh inline");
        // 直接降级处理
        HeroSdk.showSlotOrFallback(adSlot, listener);
    }

    @Override
    public void showReward(HeroAdSlot adSlot, IHeroAdsListener listener) {
        SdkLog.log("yyh reward");
        // 直接降级处理
        HeroSdk.showSlotOrFallback(adSlot, listener);
    }

    @Override
    public void showSplashAd(HeroAdSlot adSlot, IHeroAdsListener listener) {
        SdkLog.log("yyh splash");
        // 直接降级处理
        HeroSdk.showSlotOrFallback(adSlot, listener);
    }

    private void login() {
        // Cancel and error get the same handling, a retry dialog; success passes account.age to
        // handleAge.
        YYHSDKAPI.login(getActivity(), new LoginCallback() {
            @Override
            public void onLoginCancel() {
                SdkLog.log("onLoginCancel");
                showLoginErrorDialog();
            }

            @Override
            public void onLoginError(Activity activity, ErrorMsg errorMsg) {
                SdkLog.log(String.format("onLoginError = %s", errorMsg.message));
                showLoginErrorDialog();
            }

            @Override
            public void onLoginSuccess(Activity activity, Account account) {
                SdkLog.log(String.format("onLoginSuccess age = %d", account.age));
                handleAge(account.age);
            }
        });
    }

    private void showLoginErrorDialog() {
        // setCancelable(false) blocks the back key and taps outside the dialog, so its button is
        // the only way out, and that button calls login() again.
        new AlertDialog.Builder(getActivity())
                .setTitle("登陆失败啦")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        login();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void handleAge(int age) {

    }
}
