/*
 * Robolectric tests for HeroSdk, driven by a local AdServer that serves the channel config and
 * position list and collects posted requests and reports. setUp resets HeroSdk's static fields and
 * points its config and report URLs at the server. boot serves the shared BASE channel list with a
 * given position list, calls init, and waits for the config condition. Tests then attach a main
 * activity, call showAd or lifecycle methods, and assert on the codes collected in heard,
 * container children, counters and reports.
 */
package com.misaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.api.IHeroAdsListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.misaza.plat.HeroTTAds;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HeroSdkTest {
    // 穿山甲的插屏(Inline)代码位为空, 加载必然失败; gg 平台没有实现类
    private static final String BASE = "{um_app_key:'um-key', um_channel:'hero', ad_channel_list:[{ad_channel:'gg'},"
            + " {ad_channel:'tt', app_id:'tt-app', pos_list:[{ad_type_en_name:'Banner', pos_id:'b1'},"
            + " {ad_type_en_name:'FullScreenVideo', pos_id:'f1'}, {ad_type_en_name:'Splash', pos_id:'s1'},"
            + " {ad_type_en_name:'RewardedVideo', pos_id:'r1'}, {ad_type_en_name:'Inline', pos_id:''}]}]}";
    /**
     * Two banner items, the first with weight 2 and the second with none given;
     * itemsRotateByWeight expects the pick order 0, 0, 1, 0, 0 from it.
     */
    private static final String ROTATION = "[{pos_name:'rot', ad_list:[{ad_type_en_name:'Banner', ad_weight:2},"
            + " {ad_type_en_name:'Banner'}]}]";

    /**
     * Collects every code from both the ad listener and the message listener, in arrival order.
     */
    private final List<Integer> heard = new ArrayList<>();
    private final IHeroAdsListener listener = heard::add;
    private final MessageListener messages = msg -> heard.add(msg.what);
    private Application app;
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fixed version name lets game_ver and appVer be asserted as 2.3.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.0";
        HeroSdk.configManager = new ChannelConfigManager();
        HeroSdk.adManager = new AdManager();
        HeroSdk.platforms.clear();
        HeroSdk.readyConditions.clear();
        // Static flags are cleared so each test starts with no current activity, not paused, and
        // no ad showing.
        HeroSdk.currentActivity = null;
        HeroSdk.paused = false;
        HeroSdk.adShowing = false;
        server = new AdServer();
        AdManager.configUrl = server.configUrl;
        // Reports go to the local server so showAndClickAreReportedWithTheirFields can read them
        // back.
        HeroSdk.reportUrl = server.reportUrl;
    }

    @After
    public void tearDown() {
        // rewardIsGrantedOnlyWhenVerified turns verification off through a static call, so it is
        // switched back on for later tests.
        TTRewardVideoAd.verifyRewardForTest(true);
        server.stop();
    }

    private void init() {
        HeroSdk.init(app, new HeroAdsGameValue("m1", "c1", true));
    }

    private void boot(String positions) throws Exception {
        server.setConfig("m1", new JSONObject(BASE), new JSONArray(positions));
        init();
        // Only the config condition is awaited; the permission condition stays unset until a test
        // marks it.
        waitFor(() -> HeroSdk.isConditionReady("config"));
    }

    private HeroTTAds mainActivity() {
        // Setting the main activity gives the tt platform its activity and containers, which the
        // tests then inspect.
        HeroSdk.setMainActivity(Robolectric.setupActivity(Activity.class));
        return (HeroTTAds) HeroSdk.getPlatforms().get("tt");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds, and drains the main looper
        // each round so posted callbacks run; the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void initPostsGameValuesAndReadiesPlatformsFromTheAnswer() throws Exception {
        boot(ROTATION);
        // The first post the server received is the init request carrying the game values.
        JSONObject post = server.posts.get(0);
        assertEquals("m1", post.getString("medium_id"));
        assertEquals("c1", post.getString("channel_id"));
        assertEquals("2.3.0", post.getString("game_ver"));
        assertTrue(HeroSdk.getPlatforms().get("tt") instanceof HeroTTAds);
        assertEquals("um-key", UMConfigure.appKey);
        assertEquals("b1", HeroSdk.getConfig().getPosId("tt", "Banner"));
        // The first item of "rot" keeps the weight of 2 from the position list.
        assertEquals(2, HeroSdk.getAdManager().getPosition("rot").getItem(0).getAdWeight());
        // Config alone is not enough; allConditionsReady also waits for the permission condition.
        assertFalse(HeroSdk.allConditionsReady());
        HeroSdk.markPermissionReady();
        assertTrue(HeroSdk.allConditionsReady());
    }

    @Test
    public void initWithTheServerDownStillLoadsConfig() throws Exception {
        // With the server stopped, the config condition still becomes ready, but no platforms are
        // created.
        server.stop();
        init();
        waitFor(() -> HeroSdk.isConditionReady("config"));
        assertTrue(HeroSdk.getPlatforms().isEmpty());
    }

    @Test
    public void mainActivityGetsContainersAndTimedPositionsWaitWhilePaused() throws Exception {
        boot("[{pos_name:'bannertiming', timer_delay:2, timer_period:60, ad_list:[{ad_type_en_name:'Banner'}]},"
                + " {pos_name:'intervaltiming', timer_delay:4, timer_period:60, ad_list:[{ad_type_en_name:'FullScreenVideo'}]}]");
        HeroTTAds tt = mainActivity();
        ViewGroup content = tt.getActivity().findViewById(android.R.id.content);
        // The content view ends with three added children, the last of them the splash container.
        assertEquals(3, content.getChildCount());
        assertSame(content.getChildAt(2), tt.splashContainer);
        // bannertiming fires after its 2-second delay and fills the banner container.
        waitFor(() -> tt.bannerContainer.getChildCount() == 1);
        // Pausing before the 4-second delay of intervaltiming runs out keeps that position from
        // showing, so it never gets a counter.
        HeroSdk.onPause(tt.getActivity());
        Thread.sleep(3000);
        idle();
        assertFalse(HeroSdk.getAdManager().counters.containsKey("intervaltiming"));
    }

    @Test
    public void showAdRunsTheTypesMethodThenLinkedBannerWhichRefreshes() throws Exception {
        boot("[{pos_name:'fullpos', link_pos_name:'bannerpos', ad_list:[{ad_type_en_name:'FullScreenVideo'}]},"
                + " {pos_name:'bannerpos', ad_list:[{ad_type_en_name:'Banner', ad_refresh:1}]}]");
        HeroTTAds tt = mainActivity();
        HeroSdk.showAd("fullpos", 1, listener);
        idle();
        // The full-screen show reports one code, and its linked bannerpos puts a banner into the
        // container.
        assertEquals(List.of(0), heard);
        assertEquals(1, tt.bannerContainer.getChildCount());
        View linked = tt.bannerContainer.getChildAt(0);
        HeroSdk.showAd("bannerpos", 1, listener);
        // Showing a banner clears the container at once; the new banner appears only after the
        // looper runs.
        assertEquals(0, tt.bannerContainer.getChildCount());
        idle();
        View banner = tt.bannerContainer.getChildAt(0);
        assertNotSame(linked, banner);
        // A long click removes the banner, and with ad_refresh 1 a new one arrives later.
        banner.performLongClick();
        assertEquals(0, tt.bannerContainer.getChildCount());
        waitFor(() -> tt.bannerContainer.getChildCount() == 1);
        heard.clear();
        // An unknown position still reports to the listener, with code 0.
        HeroSdk.showAd("nopos", 1, listener);
        assertEquals(List.of(0), heard);
    }

    @Test
    public void aBottomBannerAfterATopBannerKeepsOnlyTheBottomRule() throws Exception {
        boot("[{pos_name:'top', ad_list:[{ad_type_en_name:'Banner', display_pos:1}]},"
                + " {pos_name:'bottom', ad_list:[{ad_type_en_name:'Banner', display_pos:2}]}]");
        HeroTTAds tt = mainActivity();
        HeroSdk.showAd("top", 1, listener);
        idle();
        HeroSdk.showAd("bottom", 1, listener);
        idle();
        // The rules are read from the layout params of the banner container's parent.
        int[] rules = ((RelativeLayout.LayoutParams) ((View) tt.bannerContainer.getParent()).getLayoutParams()).getRules();
        // The bottom banner clears the top alignment left by the earlier top banner; 0 means the
        // rule is unset.
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void splashShowsInItsContainerUntilItEnds() throws Exception {
        boot("[{pos_name:'splash', ad_list:[{ad_type_en_name:'Splash'}]}]");
        Activity splash = Robolectric.setupActivity(Activity.class);
        // The splash activity is registered separately from the main activity, and its ad goes
        // into tt_splash_container.
        HeroSdk.onSplashCreated(splash);
        HeroSdk.showAd("splash", 1, listener);
        idle();
        ViewGroup container = splash.findViewById(R.id.tt_splash_container);
        assertEquals(1, container.getChildCount());
        assertTrue(heard.isEmpty());
        // The splash ends within five seconds of looper time; only then does the listener hear a
        // code and the container empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(0), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void resumePauseAndDestroyReachPlatformsAndUmeng() {
        List<String> calls = new ArrayList<>();
        // A stub platform records which lifecycle calls HeroSdk forwards to it.
        HeroSdk.platforms.put("rec", new AdPlatformBase() {
            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }
        });
        HeroSdk.onResume(app);
        // Umeng's resumed flag follows HeroSdk's resume and pause.
        assertTrue(MobclickAgent.resumed);
        assertFalse(HeroSdk.isPaused());
        HeroSdk.onPause(app);
        assertFalse(MobclickAgent.resumed);
        assertTrue(HeroSdk.isPaused());
        HeroSdk.destroy(app);
        assertEquals(List.of("resume", "pause", "destroy"), calls);
    }

    @Test
    public void confirmingExitShowsTheExitAdThenFinishes() throws Exception {
        boot("[{pos_name:'intervalexitgame', ad_list:[{ad_type_en_name:'FullScreenVideo'}]}]");
        Activity main = mainActivity().getActivity();
        // The exit dialog alone does not finish the activity; only the positive button shows the
        // intervalexitgame ad and then finishes.
        HeroSdk.showExitDialog();
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A counter for intervalexitgame shows that the exit ad was picked before finishing.
        assertTrue(HeroSdk.getAdManager().counters.containsKey("intervalexitgame"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void showAndClickAreReportedWithTheirFields() throws Exception {
        boot("[{pos_name:'bannerpos', ad_list:[{ad_type_en_name:'Banner'}]}]");
        HeroTTAds tt = mainActivity();
        HeroSdk.showAd("bannerpos", 1, listener);
        idle();
        tt.bannerContainer.getChildAt(0).performClick();
        // One show and one click produce exactly two reports.
        waitFor(() -> server.reports.size() == 2);
        Set<String> pvClick = new HashSet<>();
        for (Map<String, String> report : server.reports) {
            assertEquals("0.6.0", report.get("APIVersion"));
            assertEquals("m1", report.get("mediumId"));
            assertEquals("c1", report.get("channelId"));
            assertEquals("2.3.0", report.get("appVer"));
            assertEquals("tt", report.get("adPlat"));
            assertEquals("Banner", report.get("adType"));
            pvClick.add(report.get("pv") + report.get("click"));
        }
        // pv and click act as 0/1 flags: the show report has pv 1 and click 0, and the click
        // report the reverse.
        assertEquals(Set.of("10", "01"), pvClick);
    }

    @Test
    public void dispatcherHandsMessagesToListenersAndToastShowsText() {
        MessageDispatcher dispatcher = new MessageDispatcher();
        // The listener registered under "game" receives the what value of each sent message.
        dispatcher.addListener("game", messages);
        dispatcher.sendEmptyMessage(7);
        idle();
        assertEquals(List.of(7), heard);
        HeroSdk.setMainActivity(Robolectric.setupActivity(Activity.class));
        HeroSdk.showToast("广告加载中");
        idle();
        assertEquals("广告加载中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemsRotateByWeight() throws Exception {
        boot(ROTATION);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // With weights 2 and 1, item 0 is picked twice, then item 1 once, and the fourth pick
            // starts the cycle again, giving 00100.
            ids.append(HeroSdk.getAdManager().pickAd("rot", 1, false).getItem().getItemId());
        }
        assertEquals("00100", ids.toString());
    }

    @Test
    public void countersAreCachedAndReadBackByTheNextInit() throws Exception {
        boot(ROTATION);
        // Three picks leave the counter at item 1 with a count of 1.
        for (int i = 0; i < 3; i++) {
            HeroSdk.getAdManager().pickAd("rot", 1, false);
        }
        // A fresh AdManager and a new init must restore the counter right after init, without
        // waiting for the config answer.
        HeroSdk.adManager = new AdManager();
        init();
        ShowCounter counter = HeroSdk.getAdManager().counters.get("rot");
        assertEquals(1, counter.getItemId());
        assertEquals(1, counter.getCount());
        // 等这次配置请求答完, 免得回调落进下一个测试
        waitFor(() -> HeroSdk.getAdManager().getPosition("rot") != null);
    }

    @Test
    public void aFailedLoadFallsBackToTheNextItemOnce() throws Exception {
        boot("[{pos_name:'fb', ad_list:[{ad_type_en_name:'Inline'}, {ad_type_en_name:'Banner'}]},"
                + " {pos_name:'fb0', ad_list:[{ad_type_en_name:'Inline'}, {ad_type_en_name:'Banner'}]},"
                + " {pos_name:'lone', ad_list:[{ad_type_en_name:'Inline'}]}]");
        HeroTTAds tt = mainActivity();
        HeroSdk.showAd("fb", 1, listener);
        idle();
        // "fb" falls back from its failing Inline item to its Banner item, so a banner appears;
        // "lone" has nothing to fall back to and reports 1.
        assertEquals(1, tt.bannerContainer.getChildCount());
        HeroSdk.showAd("lone", 1, listener);
        idle();
        assertEquals(List.of(0, 1), heard);
        // 样式 0 不再降级
        HeroSdk.showAd("fb0", 0, listener);
        idle();
        assertEquals(List.of(0, 1, 1), heard);
    }

    @Test
    public void rewardIsGrantedOnlyWhenVerified() throws Exception {
        boot("[{pos_name:'reward', ad_list:[{ad_type_en_name:'RewardedVideo'}]}]");
        mainActivity();
        HeroSdk.showAd("reward", 1, listener);
        idle();
        // The second show runs with reward verification off, so it reports 1 where the first
        // reported 0.
        TTRewardVideoAd.verifyRewardForTest(false);
        HeroSdk.showAd("reward", 1, listener);
        idle();
        assertEquals(List.of(0, 1), heard);
    }

    @Test
    public void aPlatformThatThrowsFailsTheShowAndLeavesTimersFree() throws Exception {
        boot("[{pos_name:'boom', ad_list:[{ad_channel:'boom', ad_type_en_name:'FullScreenVideo'}]}]");
        mainActivity();
        // The throwing platform is registered after boot under the channel named by the position's
        // item.
        HeroSdk.platforms.put("boom", new AdPlatformBase() {
            @Override
            public void showFullScreen(HeroAdSlot item, IHeroAdsListener l) {
                throw new IllegalStateException("no ad");
            }
        });
        HeroSdk.showAd("boom", 1, listener);
        idle();
        assertEquals(List.of(0), heard);
        // The exception does not escape showAd: the listener still hears one code and isAdShowing
        // is false again afterwards.
        assertFalse(HeroSdk.isAdShowing());
    }
}
