/*
 * Connects the tt ad SDK to the AdPlatformBase framework. applicationInit configures and starts
 * the SDK. Then splashActivityInit or mainActivityInit adds overlay containers to the activity's
 * content view and creates the adNative loader, which every show method needs first. Each show
 * method builds an AdSlot from the configured "tt" position id, loads one ad asynchronously, then
 * places or shows it and reports impressions and clicks through HeroSdk.reportAdStatus. Load
 * errors, empty results and thrown exceptions pass the same slot and listener to
 * HeroSdk.showSlotOrFallback. Callers learn the outcome through listener.onAdsCurrentState: 0 for
 * loaded or completed, 1 for skipped or failed.
 */
package com.misaza.plat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.misaza.api.IHeroAdsListener;
import com.misaza.sdk.AdPlatformBase;
import com.misaza.sdk.AppUtils;
import com.misaza.sdk.HeroAdSlot;
import com.misaza.sdk.HeroSdk;
import com.misaza.sdk.R;
import com.misaza.sdk.SdkLog;

import java.util.List;

public class HeroTTAds extends AdPlatformBase {
    // banner 容器
    public FrameLayout bannerContainer;
    // 开屏 容器
    public FrameLayout splashContainer;
    // 信息流 容器
    public FrameLayout feedContainer;

    /**
     * Created per activity in mainActivityInit or splashActivityInit. A show method called before
     * either init throws on this null field, and its catch block sends the request to the
     * fallback.
     */
    public TTAdNative adNative;

    @Override
    public void applicationInit(final Context context) {
        super.applicationInit(context);
        // The app id is read from the shared config under the "tt" key, and the app name comes
        // from the context. Multi-process support is turned off in this configuration.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(HeroSdk.getConfig().getAppId("tt"))
                .useTextureView(true)
                .appName(AppUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(false)
                .build();
        // Both callbacks mark the "tt" condition ready, so HeroSdk sees this platform as ready
        // whether init succeeded or failed; only the log line tells the two apart.
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String message) {
                HeroSdk.markConditionReady("tt");
                SdkLog.log(String.format("tt sdk init failed code = %d, message = %s", code, message));
            }

            @Override
            public void success() {
                HeroSdk.markConditionReady("tt");
                SdkLog.log("tt sdk init success");
            }
        });

        SdkLog.log("tt application init");
    }

    @Override
    public void hideBanner() {
        // If mainActivityInit has not run, bannerContainer is null and the resulting exception is
        // swallowed, so the call does nothing.
        try {
            bannerContainer.removeAllViews();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void mainActivityInit(Activity activity) {
        super.mainActivityInit(activity);

        {
            // Each block inflates a layout without a parent and appends it to the content frame.
            // Later children of that frame draw on top, so the stacking order is banner, then
            // feed, then splash. Each container field points at a view inside its overlay.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.tt_banner, null);
            ViewGroup parent = getActivity().findViewById(android.R.id.content);
            parent.addView(v);
            bannerContainer = v.findViewById(R.id.tt_banner_container);
        }
        {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.tt_feed, null);
            ViewGroup parent = getActivity().findViewById(android.R.id.content);
            parent.addView(v);
            feedContainer = v.findViewById(R.id.tt_feed_container);
        }
        {
            // This replaces any splashContainer that splashActivityInit set earlier with the one
            // in this activity.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.tt_splash, null);
            ViewGroup parent = getActivity().findViewById(android.R.id.content);
            parent.addView(v);
            splashContainer = v.findViewById(R.id.tt_splash_container);
        }

        // The loader is bound to this activity and replaces any loader created by
        // splashActivityInit.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);

        SdkLog.log("tt main activity init");
    }

    @Override
    public void showBanner(final HeroAdSlot adSlot, final IHeroAdsListener listener) {
        try {
            SdkLog.log("tt banner");
            // One ad is requested. The express size 300x45 and the image size 600x90 share the
            // same 20:3 ratio (300/45 = 600/90 ≈ 6.67), with the image at double resolution.
            AdSlot adSlotImpl = new AdSlot.Builder()
                    .setCodeId(HeroSdk.getConfig().getPosId("tt", "Banner"))
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300, 45)
                    .setImageAcceptedSize(600, 90)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            // Loading is asynchronous and its callbacks run later, so the catch below covers only
            // failures thrown while the request is built and submitted.
            adNative.loadBannerExpressAd(adSlotImpl, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    SdkLog.log(String.format("tt banner error code = %d message = %s", code, message));
                    // The container is cleared first so that a banner from an earlier request does
                    // not stay on screen while the fallback runs.
                    bannerContainer.removeAllViews();
                    HeroSdk.showSlotOrFallback(adSlot, listener);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // An empty result is handled like an error, but the container is not cleared
                    // here.
                    if (list == null || list.size() == 0) {
                        HeroSdk.showSlotOrFallback(adSlot, listener);
                        return;
                    }
                    // Success is reported as soon as an ad arrives, before it has rendered or been
                    // shown.
                    listener.onAdsCurrentState(0);
                    TTNativeExpressAd ad = list.get(0);
                    // The slide interval passed to the SDK is 30 * 1000 = 30000.
                    ad.setSlideIntervalTime(30 * 1000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // The boolean marks a click (true) or an impression (false); every
                            // reportAdStatus call in this class uses that convention.
                            HeroSdk.reportAdStatus("tt", "Banner", true);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            HeroSdk.reportAdStatus("tt", "Banner", false);
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            SdkLog.log("tt banner render fail");
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            SdkLog.log("tt banner rend success");
                            // The old view is removed only once the new one has rendered, so an
                            // earlier banner stays visible until its replacement is ready.
                            bannerContainer.removeAllViews();
                            // The opposite alignment rule is removed before the new one is added,
                            // so the wrapper is never aligned to both top and bottom at once.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ScrollView) (bannerContainer.getParent())).getLayoutParams();
                            // 1 表示顶部横幅
                            if (adSlot.getItem().getDisplayPos() == 1) {
                                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            } else {
                                lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                            bannerContainer.addView(view);
                        }
                    });
                    // dislike交互回调
                    ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            SdkLog.log("tt banner dislike select");
                            // After a dislike the banner is removed and a refresh of the same slot
                            // is scheduled; the fallback is not called.
                            bannerContainer.removeAllViews();
                            HeroSdk.scheduleRefresh(adSlot);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                    // Nothing is added to the container until rendering reaches onRenderSuccess
                    // above.
                    ad.render();
                }
            });
        } catch (Exception e) {
            SdkLog.log(String.format("tt banner exception = %s", e.toString()));
            HeroSdk.showSlotOrFallback(adSlot, listener);
        }
    }

    @Override
    public void showFeed(final HeroAdSlot adSlot, final IHeroAdsListener listener) {
        try {
            SdkLog.log("tt feed");
            // The request asks for one ad. The express size has width 300 and height 0, and the
            // image size is 300x300.
            AdSlot adSlotImpl = new AdSlot.Builder()
                    .setCodeId(HeroSdk.getConfig().getPosId("tt", "Feed"))
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300, 0)
                    .setImageAcceptedSize(300, 300)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();

            adNative.loadNativeExpressAd(adSlotImpl, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    SdkLog.log(String.format("tt feed error code = %d message = %s", code, message));
                    HeroSdk.showSlotOrFallback(adSlot, listener);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Unlike showBanner, an empty result here also clears the feed container,
                    // after the fallback has been requested.
                    if (list == null || list.size() == 0) {
                        SdkLog.log("tt feed list is null or length is 0");
                        HeroSdk.showSlotOrFallback(adSlot, listener);
                        feedContainer.removeAllViews();
                        return;
                    }
                    listener.onAdsCurrentState(0);
                    TTNativeExpressAd ad = list.get(0);
                    // bindFeedAd attaches the listeners that place the rendered view, then
                    // render() starts rendering.
                    bindFeedAd(adSlot, ad);
                    ad.render();
                }
            });
        } catch (Exception e) {
            SdkLog.log(String.format("tt feed exception = %s", e.toString()));
            HeroSdk.showSlotOrFallback(adSlot, listener);
        }
    }

    @Override
    public void showFullScreen(final HeroAdSlot adSlot, final IHeroAdsListener listener) {
        try {
            SdkLog.log("tt fullscreen");
            // Orientation is 2 when AppUtils.isLandscape reports the current activity as
            // landscape, otherwise 1.
            AdSlot adSlotImpl = new AdSlot.Builder()
                    .setCodeId(HeroSdk.getConfig().getPosId("tt", "FullScreenVideo"))
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setOrientation(AppUtils.isLandscape(getActivity()) ? 2 : 1)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            // The ad is shown from the load callback itself; both cached callbacks are left empty.
            adNative.loadFullScreenVideoAd(adSlotImpl, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    SdkLog.log(String.format("tt fullscreen error code = %d message = %s", code, message));
                    HeroSdk.showSlotOrFallback(adSlot, listener);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            HeroSdk.reportAdStatus("tt", "FullScreenVideo", false);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            HeroSdk.reportAdStatus("tt", "FullScreenVideo", true);
                        }

                        @Override
                        public void onAdClose() {
                            SdkLog.log("tt fullscreen close");
                            // Closing hands the slot to HeroSdk.showSlotIfEnabled. The listener
                            // hears only about completion or skip, not about the close.
                            HeroSdk.showSlotIfEnabled(adSlot);
                        }

                        @Override
                        public void onVideoComplete() {
                            SdkLog.log("tt fullscreen video complete");
                            // Watching to the end reports 0 and skipping reports 1, so the caller
                            // can tell the two apart.
                            listener.onAdsCurrentState(0);
                        }

                        @Override
                        public void onSkippedVideo() {
                            SdkLog.log("tt fullscreen skip video");
                            listener.onAdsCurrentState(1);
                        }
                    });
                    ad.showFullScreenVideoAd(getActivity());
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
        } catch (Exception e) {
            SdkLog.log(String.format("tt fullscreen exception = %s", e.toString()));
            HeroSdk.showSlotOrFallback(adSlot, listener);
        }
    }

    @Override
    public void showInterstitial(final HeroAdSlot adSlot, final IHeroAdsListener listener) {
        try {
            SdkLog.log("tt inline");
            // The flow matches showFullScreen and also loads through loadFullScreenVideoAd. Only
            // the "Inline" position id, status key and log text differ, so an interstitial here is
            // a full-screen video ad.
            AdSlot adSlotImpl = new AdSlot.Builder()
                    .setCodeId(HeroSdk.getConfig().getPosId("tt", "Inline"))
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setOrientation(AppUtils.isLandscape(getActivity()) ? 2 : 1)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            adNative.loadFullScreenVideoAd(adSlotImpl, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    SdkLog.log(String.format("tt inline error code = %d message = %s", code, message));
                    HeroSdk.showSlotOrFallback(adSlot, listener);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            HeroSdk.reportAdStatus("tt", "Inline", false);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            HeroSdk.reportAdStatus("tt", "Inline", true);
                        }

                        @Override
                        public void onAdClose() {
                            SdkLog.log("tt inline close");
                            // As in showFullScreen, the close goes to showSlotIfEnabled, and the
                            // listener is told only about completion (0) or skip (1).
                            HeroSdk.showSlotIfEnabled(adSlot);
                        }

                        @Override
                        public void onVideoComplete() {
                            listener.onAdsCurrentState(0);
                        }

                        @Override
                        public void onSkippedVideo() {
                            listener.onAdsCurrentState(1);
                        }
                    });
                    ad.showFullScreenVideoAd(getActivity());
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
        } catch (Exception e) {
            SdkLog.log(String.format("tt inline exception = %s", e.toString()));
            HeroSdk.showSlotOrFallback(adSlot, listener);
        }
    }

    @Override
    public void showReward(final HeroAdSlot adSlot, final IHeroAdsListener listener) {
        try {
            SdkLog.log("tt reward");
            // The reward is described to the SDK as an amount of 1 with the given name.
            // Orientation is picked the same way as in showFullScreen.
            AdSlot adSlotImpl = new AdSlot.Builder()
                    .setCodeId(HeroSdk.getConfig().getPosId("tt", "RewardedVideo"))
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setRewardName("角色试玩")
                    .setRewardAmount(1)
                    .setUserID("")
                    .setMediaExtra("media_extra")
                    .setOrientation(AppUtils.isLandscape(getActivity()) ? 2 : 1)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();

            adNative.loadRewardVideoAd(adSlotImpl, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    SdkLog.log(String.format("tt reward error code = %d message = %s", code, message));
                    HeroSdk.showSlotOrFallback(adSlot, listener);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // The listener is attached before showRewardVideoAd is called below, so its
                    // callbacks receive every event from this showing.
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            HeroSdk.reportAdStatus("tt", "RewardedVideo", false);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            HeroSdk.reportAdStatus("tt", "RewardedVideo", true);
                        }

                        @Override
                        public void onAdClose() {
                            SdkLog.log("tt reward close");
                            HeroSdk.showSlotIfEnabled(adSlot);
                        }

                        @Override
                        public void onVideoComplete() {
                            // 奖励在 onRewardVerify 中发放
                        }

                        @Override
                        public void onVideoError() {
                            SdkLog.log("tt reward video error");
                            listener.onAdsCurrentState(1);
                        }

                        @Override
                        public void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
                            SdkLog.log("tt reward verify");
                            // The reward outcome comes from verification: verify true reports 0
                            // and false reports 1. Video error and skip also report 1, while
                            // onVideoComplete reports nothing.
                            listener.onAdsCurrentState(verify ? 0 : 1);
                        }

                        @Override
                        public void onSkippedVideo() {
                            listener.onAdsCurrentState(1);
                        }
                    });

                    ad.showRewardVideoAd(getActivity());
                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }
            });
        } catch (Exception e) {
            SdkLog.log(String.format("tt reward exception = %s", e.toString()));
            HeroSdk.showSlotOrFallback(adSlot, listener);
        }
    }

    @Override
    public void showSplashAd(final HeroAdSlot adSlot, final IHeroAdsListener listener) {
        try {
            SdkLog.log("tt splash");
            // The accepted image size is 1080 by 1920, a 9:16 portrait size.
            AdSlot adSlotImpl = new AdSlot.Builder()
                    .setCodeId(HeroSdk.getConfig().getPosId("tt", "Splash"))
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            adNative.loadSplashAd(adSlotImpl, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    SdkLog.log(String.format("tt splash error code = %d message = %s", code, message));
                    splashContainer.removeAllViews();
                    HeroSdk.showSlotOrFallback(adSlot, listener);
                }

                @Override
                public void onTimeout() {
                    SdkLog.log("tt splash timeout");
                    // A timeout is handled the same way as onError: the container is cleared, then
                    // the fallback runs.
                    splashContainer.removeAllViews();
                    HeroSdk.showSlotOrFallback(adSlot, listener);
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // A null ad is handled the same way as a load error.
                    if (ad == null) {
                        SdkLog.log("tt splash ad == null");
                        splashContainer.removeAllViews();
                        HeroSdk.showSlotOrFallback(adSlot, listener);
                        return;
                    }
                    View view = ad.getSplashView();
                    // The container is cleared before any new view is added, so at most this ad's
                    // splash view is ever in it.
                    splashContainer.removeAllViews();
                    if (view != null) {
                        splashContainer.addView(view);
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                HeroSdk.reportAdStatus("tt", "Splash", true);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                HeroSdk.reportAdStatus("tt", "Splash", false);
                            }

                            @Override
                            public void onAdSkip() {
                                // Skip and natural end are handled the same way: remove the
                                // splash, report 0, then pass the slot to
                                // HeroSdk.showSlotIfEnabled.
                                SdkLog.log("tt splash skip");
                                splashContainer.removeAllViews();
                                listener.onAdsCurrentState(0);
                                HeroSdk.showSlotIfEnabled(adSlot);
                            }

                            @Override
                            public void onAdTimeOver() {
                                SdkLog.log("tt splash time over");
                                splashContainer.removeAllViews();
                                listener.onAdsCurrentState(0);
                                HeroSdk.showSlotIfEnabled(adSlot);
                            }
                        });
                        // 4 表示下载类广告
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {

                                }

                            });
                        }
                    } else {
                        // The container is already empty from the removeAllViews above, so only
                        // the fallback is needed.
                        SdkLog.log("tt splash view == null");
                        HeroSdk.showSlotOrFallback(adSlot, listener);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            SdkLog.log(String.format("tt splash exception = %s", e.toString()));
            // An exception also clears the splash container before falling back, as onError and
            // onTimeout do.
            splashContainer.removeAllViews();
            HeroSdk.showSlotOrFallback(adSlot, listener);
        }
    }

    @Override
    public void splashActivityInit(Activity activity) {
        super.splashActivityInit(activity);
        // Only the splash overlay and a loader are set up here, so banner and feed requests work
        // only after mainActivityInit.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tt_splash, null);
        ViewGroup parent = getActivity().findViewById(android.R.id.content);
        parent.addView(v);
        splashContainer = v.findViewById(R.id.tt_splash_container);
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        SdkLog.log("tt splash init");
    }

    /**
     * Connects a loaded feed ad to feedContainer. A successful render swaps in the new view, a
     * click removes it, and a dislike removes it and passes the slot to showSlotIfEnabled.
     * Download listeners are attached only for interaction type 4. Exceptions are swallowed, so
     * showFeed still calls render() even if binding failed part way.
     */
    private void bindFeedAd(final HeroAdSlot adSlot, TTNativeExpressAd ad) {
        try {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // The feed view is removed from the container as soon as it is clicked, before
                    // the click is reported.
                    feedContainer.removeAllViews();
                    SdkLog.log("tt feed click");
                    HeroSdk.reportAdStatus("tt", "Feed", true);
                }

                @Override
                public void onAdShow(View view, int type) {
                    SdkLog.log("tt feed show");
                    HeroSdk.reportAdStatus("tt", "Feed", false);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    // The container is cleared first, so only the newly rendered view remains.
                    feedContainer.removeAllViews();
                    feedContainer.addView(view);
                }
            });
            //设置dislike弹窗
            ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    feedContainer.removeAllViews();
                    HeroSdk.showSlotIfEnabled(adSlot);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
            // 4 表示下载类广告
            if (ad.getInteractionType() != 4) {
                return;
            }
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        } catch (Exception ignored) {
        }
    }
}
