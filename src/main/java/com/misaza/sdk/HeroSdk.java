/*
 * Static hub that wires the ad SDK together. init stores the application and game values and
 * starts AdManager's config fetch; loadConfig then creates one adapter per configured channel by
 * reflection and marks the "config" condition. A show runs pickAd for a position, then dispatches
 * on the UI thread to the adapter method named for the item's format, wrapping the listener so it
 * clears the shared adShowing flag. setMainActivity starts repeating timers for fixed position
 * names, and the static paused and adShowing flags gate those timers.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.api.IHeroAdsListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HeroSdk {
    public interface UiTask
    {
        void run();
    }
    public static ChannelConfigManager configManager=new ChannelConfigManager();
    public static AdManager adManager=new AdManager();
    public static Activity currentActivity;
    public static HeroAdsGameValue gameValue;
    public static Application application;
    /**
     * Maps each format name to the AdPlatform method that dispatchShow invokes; a format that is
     * not listed fails the show with state 0.
     */
    public static final HashMap<String, String> adTypeMethods = new HashMap<String, String>() {
        {
            put(AdConstants.AD_TYPE_BANNER, "showBanner");
            put(AdConstants.AD_TYPE_FULL_SCREEN_VIDEO, "showFullScreen");
            put(AdConstants.AD_TYPE_REWARDED_VIDEO, "showReward");
            put(AdConstants.AD_TYPE_INLINE, "showInterstitial");
            put(AdConstants.AD_TYPE_SPLASH, "showSplashAd");
            put(AdConstants.AD_TYPE_FEED, "showFeed");
        }
    };
    public static boolean adShowing = false;
    public static boolean paused = false;
    /**
     * Used as a set: only the presence of a key matters, and the stored value is ignored.
     */
    public static HashMap<String,String> readyConditions = new HashMap<>();
    public static HashMap<String, AdPlatform> platforms = new HashMap<>();
    public static String reportUrl = "http://adlog.example/logstores/ad-record-logstore/track";
    public static void onEvent(String event)
    {
    }
    /**
     * Runs on the UI thread when an activity is set, otherwise inline. Each channel key loads
     * class com.misaza.plat.Hero<KEY>Ads with the key in upper case, so "tt" gives HeroTTAds.
     * Classes that fail to load are logged and skipped, and then every loaded adapter gets
     * applicationInit.
     */
    public static void initPlatforms() {
        try {
            HeroSdk.postToUi(new UiTask() {
                @Override
                public void run() {

                    try {
                        getConfigManager().initUm(getAppContext());
                        for (Map.Entry<String, PlatformConfig> entry : getConfigManager().getPlatformConfigs().entrySet()) {
                            if(TextUtils.isEmpty(entry.getKey()))
                            {
                                continue;
                            }
                            try {
                                String platName = String.format("Hero%sAds",entry.getKey().toUpperCase());
                                Class clsPlat = Class.forName("com.misaza.plat."+platName);
                                AdPlatform adPlatform = (AdPlatform)(clsPlat.newInstance());
                                // Adapters are keyed by the same channel string that
                                // AdItem.channel holds, which is how dispatchShow finds them.
                                getPlatforms().put(entry.getKey(), adPlatform);
                            } catch (Exception e) {
                                SdkLog.log(String.format("plat init exception = %s",e.toString()));
                            }
                        }
                        for(Map.Entry<String, AdPlatform> entry: getPlatforms().entrySet())
                        {
                            try {
                                entry.getValue().applicationInit(getAppContext());
                            } catch (Exception e) {
                                SdkLog.log(String.format("plat init exception = %s",e.toString()));
                            }
                        }
                    } catch (Exception e) {
                        SdkLog.log(String.format("plat init exception = %s",e.toString()));
                    }

                }
            });


        }
        catch (Exception e)
        {
            SdkLog.log(String.format("plat init exception = %s",e.toString()));
        }


    }

    public static ChannelConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Returns the same object as getConfigManager; AdManager calls it by this name.
     */
    public static ChannelConfigManager getConfig() {
        return configManager;
    }

    public static HashMap<String, AdPlatform> getPlatforms(){
        return platforms;
    }
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static HashMap<String, String> getAdTypeMethods() {
        return adTypeMethods;
    }

    public static boolean isAdShowing() {
        return adShowing;
    }
    public static boolean isPaused() {
        return paused;
    }
    /**
     * Unlike setSplashActivity, this also passes the activity to every loaded adapter.
     */
    public static void onSplashCreated(Activity splashAct)
    {
        currentActivity = splashAct;
        for (HashMap.Entry<String, AdPlatform> entry : platforms.entrySet()) {
            entry.getValue().splashActivityInit(splashAct);
        }
    }

    /**
     * Only records the activity; the adapters are not told about it.
     */
    public static void setSplashActivity(Activity splashAct)
    {
        currentActivity = splashAct;
        SdkLog.log("create splash act ok");
    }

    public static boolean isConditionReady(String condition)
    {
        return readyConditions.containsKey(condition);
    }


    public static Activity getActivity()
    {
        return currentActivity;
    }

    public static AdManager getAdManager()
    {
        return adManager;
    }

    /**
     * A second mark for the same name is ignored without logging.
     */
    public static void markConditionReady(String condName)
    {
        if(isConditionReady(condName))
        {
            return;
        }
        readyConditions.put(condName, "ok");
        SdkLog.log(String.format("%s condition check ok",condName));
    }

    public static void destroy(Context ctx)
    {
        for(HashMap.Entry<String, AdPlatform> entry: platforms.entrySet())
        {
            entry.getValue().onDestroy();
        }
    }
    /**
     * Ready only when "config", "permission" and one condition per loaded adapter, named by its
     * channel key, have all been marked.
     */
    public static boolean allConditionsReady()
    {
        ArrayList<String> conditions = new ArrayList<String>() {
            {
                add("config");
                add("permission");
            }
        };
        for(HashMap.Entry<String, AdPlatform> entry: platforms.entrySet())
        {
            conditions.add(entry.getKey());
        }
        for (String cond : conditions) {
            if (!isConditionReady(cond)) {
                return false;
            }
        }
        return true;
    }

    public static void init(Application application,HeroAdsGameValue value)
    {
        try {
            HeroSdk.application = application;
            SdkUtils.init(application);
            gameValue = value;
            // The game values must be set before this call, because the request reads the medium
            // and channel ids from them.
            adManager.fetchConfig(application);
        }
        catch (Exception e)
        {
            // gameValue 可能还未设置, SdkLog 不可用
            e.printStackTrace();
        }
    }

    /**
     * Prefers the current activity's application context, then its Application, then the one
     * passed to init. Before any activity is set, the result is the Application from init.
     */
    public static Context getAppContext() {
        if (currentActivity != null && currentActivity.getApplicationContext() != null) {
            return currentActivity.getApplicationContext();
        } else if (currentActivity != null && currentActivity.getApplication() != null) {
            return currentActivity.getApplication();
        } else {
            return application;
        }
    }

    public static void showAd(String posName, int styleId, IHeroAdsListener listener)
    {
        showAdAt(posName, listener, styleId, false);
    }

    /**
     * A null pick reports state 0 straight to the listener on the calling thread; otherwise the
     * show is posted to the UI thread.
     */
    public static void showAdAt(String posName,final IHeroAdsListener listener,int styleId,boolean fallback)
    {
        try
        {
            SdkLog.log(String.format("showAD posName = %s",posName));
            HeroAdSlot item = getAdManager().pickAd(posName, styleId, fallback);
            if (item == null) {
                //失败
                SdkLog.log("showAD item = null");
                listener.onAdsCurrentState(0);
                return;
            }
            showSlot(item, listener);
        }
        catch (Exception e)
        {

        }
    }

    public static void onResume(Context ctx) {
        for(Map.Entry<String, AdPlatform> entry: platforms.entrySet())
        {
            entry.getValue().onResume();
        }
        MobclickAgent.onResume(ctx);
        // The timer tasks in startTimers read paused to skip shows while the app is in the
        // background.
        paused = false;
    }
    public static void onPause(Context ctx) {
        for(Map.Entry<String, AdPlatform> entry: platforms.entrySet())
        {
            entry.getValue().onPause();
        }
        MobclickAgent.onPause(ctx);
        paused = true;
    }

    /**
     * One-shot timer. After adRefresh seconds it cancels itself and shows the same position again
     * with style 1 and a listener that ignores the result; for example, adRefresh 30 fires once
     * after 30000 ms.
     */
    public static void scheduleRefresh(final HeroAdSlot item)
    {
        try
        {
            if(item==null)
            {
                return;
            }
            if(item.getItem().getAdRefresh()<=0)
            {
                return;
            }
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    showAdAt(item.getPosition().getName(),new IHeroAdsListener() {
                        @Override
                        public void onAdsCurrentState(int stateCode) {

                        }
                    },1,false);
                }

            },item.getItem().getAdRefresh()*1000);
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Needs currentActivity. When that is null, the call throws and the task runs at once on the
     * caller's thread, which is how initPlatforms can run before any activity exists.
     */
    public static void postToUi(final UiTask task)
    {
        try
        {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
        catch (Exception e)
        {
            task.run();
        }
    }
    public static void showSlot(final HeroAdSlot item, final IHeroAdsListener listener) {
        dispatchShow(item,listener);
    }
    /**
     * Inside the UI task, an unknown channel or format fails with state 0. Banners first hide all
     * banners, while other formats set adShowing. The mapped method is then found by name on the
     * adapter's class with a (HeroAdSlot, IHeroAdsListener) signature and invoked.
     */
    public static void dispatchShow(final HeroAdSlot item, final IHeroAdsListener listener)
    {
        postToUi(new UiTask() {
            @Override
            public void run() {
                try {
                    String platName = item.getItem().getChannel();

                    if (!HeroSdk.getPlatforms().containsKey(platName)) {
                        SdkLog.log(String.format("showAD platName error = %s",platName));
                        //失败
                        listener.onAdsCurrentState(0);
                        return;
                    }
                    String adTypeName = item.getItem().getAdTypeName();
                    if(!HeroSdk.getAdTypeMethods().containsKey(adTypeName))
                    {
                        //失败
                        SdkLog.log("showAD adTypeName error");
                        listener.onAdsCurrentState(0);
                        return;
                    }

                    if(!adTypeName.equals(AdConstants.AD_TYPE_BANNER))
                    {
                        // Set before the call so that timer tasks skip their shows; only the
                        // wrapping listener or an exception clears it. Banners leave it untouched,
                        // and the bannertiming timer does not check it.
                        HeroSdk.setAdShowing(true);

                    }
                    else
                    {
                        // This task is already on the UI thread, or inline when no activity is
                        // set, so runOnUiThread runs the hide immediately, before the new banner's
                        // show method is called.
                        hideBanners();
                    }

                    AdPlatform platform = HeroSdk.getPlatforms().get(platName);
                    // 通过反射调用平台对应的展示方法
                    Method method = platform.getClass().getMethod(HeroSdk.getAdTypeMethods().get(adTypeName), HeroAdSlot.class, IHeroAdsListener.class);
                    // The wrapper clears adShowing on any state code the adapter reports, then
                    // forwards that code unchanged.
                    method.invoke(platform, item, new IHeroAdsListener() {
                        @Override
                        public void onAdsCurrentState(int stateCode) {
                            HeroSdk.setAdShowing(false);
                            listener.onAdsCurrentState(stateCode);
                        }
                    });

                    //成功
                } catch (Exception e) {

                    SdkLog.log(String.format("showAD Exception = %s",e.toString()));
                    HeroSdk.setAdShowing(false);
                    //失败
                    listener.onAdsCurrentState(0);
                }
            }
        });


    }
    /**
     * Guarded by the "config" condition, so adapters are created only on the first call, even
     * though fetchConfig's callbacks and its catch can each reach here.
     */
    public static void loadConfig() {
        if (HeroSdk.isConditionReady("config")) {
            return;
        }
        initPlatforms();
        markConditionReady("config");
    }
    public static boolean setAdShowing(boolean showing) {
        adShowing = showing;
        return showing;
    }


    /**
     * For each of the four timer positions whose delay and period are both positive, schedules a
     * repeating show. Delays below 2 s are raised to 2 s and periods below 60 s to 60 s; for
     * example, delay 1 and period 30 fire first at 2000 ms and then every 60000 ms.
     */
    public static void startTimers()
    {
        try
        {
            String[] timerPosNames = new String[]{"intervaltiming","splashtiming","fullvideotiming","bannertiming"};
            for(final String timerPosName:timerPosNames)
            {
                // Positions must already be parsed. If the config has not arrived when
                // setMainActivity runs, these names are absent and no timer starts.
                final AdPosition position = getAdManager().getPosition(timerPosName);
                if(position==null)
                {
                    continue;
                }
                if(position.getTimerDelay()<=0)
                {
                    continue;
                }
                if(position.getTimerPeriod()<=0)
                {
                    continue;
                }
                final Timer timer = new Timer();
                int delayTick = 1000 * position.getTimerDelay();
                if(delayTick<2*1000)
                {
                    delayTick = 2*1000;
                }
                int periodTick = 1000 * position.getTimerPeriod();
                if(periodTick<60*1000)
                {
                    periodTick = 60*1000;
                }
                final boolean  isBanner = timerPosName.equals("bannertiming");
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The banner timer skips only while paused; the other timers also skip
                        // while a full-screen ad is showing.
                        if(isBanner)
                        {
                            if(isPaused())
                            {
                                return;
                            }
                        }
                        else
                        {
                            if(isAdShowing() || isPaused())
                            {
                                return;
                            }
                        }

                        showAdAt(timerPosName,new IHeroAdsListener() {
                            @Override
                            public void onAdsCurrentState(int stateCode) {

                            }
                        },1,false);
                    }

                },delayTick,periodTick);
            }
        }
        catch (Exception e)
        {
        }
    }
    public static void  markPermissionReady()
    {
        markConditionReady("permission");
    }

    public static  HeroAdsGameValue getGameValue()
    {
        return gameValue;
    }

    /**
     * Sends a GET on a new thread with pv=1 and click=0 for a view, or the reverse for a click,
     * plus ids, versions and the current time in ms as rd; the response code is only logged.
     */
    public static void reportAdStatus(final String adPlat, final String adType, final boolean isClick)
    {
        try{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long currentTime = System.currentTimeMillis();
                        String urlString = String.format(reportUrl + "?APIVersion=%s&mediumId=%s&channelId=%s&appVer=%s&sdkVer=%s&adPlat=%s&adType=%s&pv=%d&click=%d&rd=%d",
                                "0.6.0",
                                HeroSdk.getGameValue().getMediumId(),
                                HeroSdk.getGameValue().getMediumChannelId(),
                                SdkUtils.getVersionName(getActivity()),
                                "1.0.1",
                                adPlat,
                                adType,
                                isClick?0:1,
                                isClick?1:0,
                                currentTime
                        );
                        URL url = new URL(urlString);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(5 * 1000);
                        connection.setReadTimeout(5 * 1000);
                        int responseCode = connection.getResponseCode();
                        connection.disconnect();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            SdkLog.log("reportAdStatus ok");
                        } else {
                            SdkLog.log("reportAdStatus error");
                        }

                    }
                    catch (Throwable e)
                    {
                        SdkLog.log("reportAdStatus error throwable");
                    }
                }
            }).start();

        }
        catch (Throwable e)
        {
            SdkLog.log("reportAdStatus error throwable");
        }

    }
    public static void hideBanners()
    {
        postToUi(new UiTask() {
            @Override
            public void run() {
                for(Map.Entry<String,AdPlatform> item: HeroSdk.getPlatforms().entrySet())
                {
                    item.getValue().hideBanner();
                }
            }
        });

    }
    /**
     * A missing slot or a style id of 0 or less reports state 1 immediately. Otherwise the slot's
     * position is retried in fallback mode with style 0, which picks the next item without
     * touching counters. Because the retried slot carries style 0, passing it back here reports 1
     * instead of retrying again.
     */
    public static void  showSlotOrFallback(HeroAdSlot item,final IHeroAdsListener listener)
    {
        if(item==null || item.getStyleId()<=0)
        {
            listener.onAdsCurrentState(1);
        }
        else
        {
            showAdAt(item.getPosition().getName(),listener,0,true);
        }
    }
    /**
     * Shows the slot position's linked position, if it has one, with a listener that ignores the
     * result.
     */
    public static void showSlotIfEnabled(HeroAdSlot slot)
    {
        if(slot==null || !slot.getPosition().hasLinkedPosition())
        {
            return;
        }
        showAdAt(slot.getPosition().getLinkedPosName(),new IHeroAdsListener() {
            @Override
            public void onAdsCurrentState(int stateCode) {

            }
        },1,false);
    }
    /**
     * Confirming shows the "intervalexitgame" position and finishes the current activity when the
     * listener reports any state, including failure state 0.
     */
    public static void  showExitDialog()
    {
        new AlertDialog.Builder(getCurrentActivity()).setTitle(
                "亲！确认退出游戏吗？").setPositiveButton(
                "确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        showAdAt("intervalexitgame",new IHeroAdsListener() {
                            @Override
                            public void onAdsCurrentState(int stateCode) {
                                getCurrentActivity().finish();
                            }
                        },1,false);

                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    /**
     * Adapters get the main activity and the timers start inside one UI task, so startTimers runs
     * after every adapter is initialized; each call starts a fresh set of timers.
     */
    public static void setMainActivity(final Activity activity) {
        currentActivity = activity;

        postToUi(new UiTask()
        {
            @Override
            public void run()
            {
                for(HashMap.Entry<String, AdPlatform> entry: platforms.entrySet())
                {
                    entry.getValue().mainActivityInit(activity);
                }
                startTimers();
            }
        });
    }
    public static void showToast(final String message)
    {
        postToUi(new UiTask() {
            @Override
            public void run() {
                Toast.makeText(getCurrentActivity(),message,Toast.LENGTH_SHORT).show();
            }
        });

    }

}
