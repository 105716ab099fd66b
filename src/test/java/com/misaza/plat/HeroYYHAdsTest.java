/*
 * Robolectric tests for the yyh ad platform's login flow when HeroSdk is booted with a tt and a
 * yyh channel. boot resets HeroSdk's static state, points config loading at a local AdServer, and
 * waits until both platforms exist and all ready conditions hold. It then sets the main activity,
 * which starts the login screen. The tests cancel or fail that login, check that the retry dialog
 * starts it again, and finally log in with a password.
 */
package com.misaza.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.sdk.AdManager;
import com.misaza.sdk.ChannelConfigManager;
import com.misaza.sdk.HeroSdk;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.yyh.sdk.UserSdkTestSupport;
import com.yyh.sdk.YYHSDKAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HeroYYHAdsTest extends UserSdkTestSupport {
    private AdServer ads;

    /**
     * Each boot starts a new AdServer, so it is stopped after every test.
     */
    @After
    public void stopAds() {
        ads.stop();
    }

    /** 游戏的做法：带 tt 与 yyh 渠道的配置启动 HeroSdk，再设主 Activity */
    private void boot(String yyhAppId) throws Exception {
        // HeroSdk keeps static state between tests, so its managers, platforms and conditions are
        // replaced before each boot.
        HeroSdk.configManager = new ChannelConfigManager();
        HeroSdk.adManager = new AdManager();
        HeroSdk.platforms.clear();
        HeroSdk.readyConditions.clear();
        ads = new AdServer();
        AdManager.configUrl = ads.configUrl;
        // The yyh app id is a parameter; loginErrorOffersRetry passes 0 and expects the login
        // screen to finish at once.
        ads.setConfig("m1", new JSONObject("{ad_channel_list:[{ad_channel:'tt', app_id:'tt-app'},"
                + " {ad_channel:'yyh', app_id:'" + yyhAppId + "', app_key:'appkey-10001'}]}"), new JSONArray());
        HeroSdk.init(RuntimeEnvironment.getApplication(), new HeroAdsGameValue("m1", "c1", true));
        // Permission readiness is marked so allConditionsReady can become true alongside the
        // config condition.
        HeroSdk.markPermissionReady();
        await(() -> HeroSdk.getPlatforms().size() == 2 && HeroSdk.allConditionsReady());
        assertTrue(HeroSdk.getPlatforms().get("yyh") instanceof HeroYYHAds);
        HeroSdk.setMainActivity(game);
        idle();
    }

    private void retry() {
        // Confirms the latest alert dialog and checks that the login activity is started again.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(YYHLoginActivity.class.getName(), shadowOf(game).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainActivityLogsInAndRetriesAfterCancel() throws Exception {
        boot("10001");
        // Closing the first login screen counts as a cancel and must bring up the retry dialog.
        view(startNext(YYHLoginActivity.class), "yyh_layout_login_close").performClick();
        retry();
        submitPassword(startNext(YYHLoginActivity.class), "player1", "secret123");
        await(YYHSDKAPI::isLogined);
        // Login success is seen through the herosdk log tag, with an age of 0 for this account.
        assertTrue(ShadowLog.getLogsForTag("herosdk").stream().anyMatch(l -> l.msg.equals("onLoginSuccess age = 0")));
    }

    @Test
    public void loginErrorOffersRetry() throws Exception {
        boot("0");
        assertTrue(startNext(YYHLoginActivity.class).isFinishing());
        retry();
    }
}
