/*
 * Robolectric test that plays the demo game end to end against in-process ad and account servers.
 * startServers gives the ad server one medium's config, points the SDK's config, report and base
 * URLs at the local servers, and creates an RSA key pair shared by the game and the account
 * server. runDemoGame then logs in, shows a banner, opens the centre, pays with beans, starts a
 * charge and exits, waiting after each step. The helpers open the next started activity, find
 * views by resource name and poll conditions while draining the main looper.
 */
package com.misaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.misaza.sdk.AdManager;
import com.misaza.sdk.HeroSdk;
import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.utils.Base64Util;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.RsaUtil;
import com.yyh.sdk.YYHSDKAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.util.concurrent.Callable;

import server.AccountServer;
import server.AdServer;

/**
 * 运行示例游戏：启动广告服务器和账号服务器的替身，像玩家一样操作，打印 SDK 打开的界面和游戏听到的回调
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoGameApplication.class)
public class DemoRun {
    private static AdServer adServer;
    private static AccountServer accountServer;

    @BeforeClass
    public static void startServers() throws Exception {
        adServer = new AdServer();
        // Position banner maps to a tt Banner and intervalexitgame to a tt FullScreenVideo; the
        // yyh channel carries app id 10001 and app key demo-app-key, the same values handed to
        // AccountServer below.
        adServer.setConfig("demo-medium", new JSONObject("{um_app_key:'demo-um', um_channel:'demo', ad_channel_list:["
                        + "{ad_channel:'tt', app_id:'tt-demo', pos_list:[{ad_type_en_name:'Banner', pos_id:'b1'},"
                        + " {ad_type_en_name:'FullScreenVideo', pos_id:'f1'}]},"
                        + "{ad_channel:'yyh', app_id:'10001', app_key:'demo-app-key'}]}"),
                new JSONArray("[{pos_name:'banner', ad_list:[{ad_type_en_name:'Banner', ad_channel:'tt'}]},"
                        + "{pos_name:'intervalexitgame', ad_list:[{ad_type_en_name:'FullScreenVideo', ad_channel:'tt'}]}]"));
        // Redirects the SDK's static endpoints to the local ad server.
        AdManager.configUrl = adServer.configUrl;
        HeroSdk.reportUrl = adServer.reportUrl;
        // The game gets both halves Base64 encoded and the account server gets the KeyPair itself,
        // so either side can check what the other signs.
        KeyPair cpKeys = RsaUtil.generateKeyPair(1024);
        DemoGameActivity.cpPrivateKey = Base64Util.encode(cpKeys.getPrivate().getEncoded());
        DemoGameActivity.cpPublicKey = Base64Util.encode(cpKeys.getPublic().getEncoded());
        accountServer = new AccountServer(10001, "demo-app-key", cpKeys);
        accountServer.start();
        // The login step later types these same credentials.
        accountServer.addUser("player1", "secret123", "13800138000", false, -1);
        // The centre step waits for the balance text to contain this 20.
        accountServer.setWallet("player1", 20, 0);
        BaseRequest.BASE_URL = accountServer.getBaseUrl();
    }

    @AfterClass
    public static void stopServers() {
        adServer.stop();
        accountServer.stop();
    }

    @Test
    public void runDemoGame() throws Exception {
        // Waits for the SDK's config condition before building the game activity.
        await(() -> HeroSdk.isConditionReady("config"));
        ActivityController<DemoGameActivity> controller = Robolectric.buildActivity(DemoGameActivity.class).setup();
        DemoGameActivity game = controller.get();

        // The first activity started from the game after setup is taken as the login screen.
        Activity login = open(game);
        DemoGameActivity.print("player types player1 / secret123 and taps login");
        // Clicks the switch view before the username and password fields are filled.
        click(login, "yyh_text_login_switchNormalLogin");
        ((EditText) view(login, "yyh_edit_login_username")).setText("player1");
        ((EditText) view(login, "yyh_edit_login_password")).setText("secret123");
        click(login, "yyh_button_login_submit");
        await(YYHSDKAPI::isLogined);
        DemoGameActivity.print("logged in: " + YYHSDKAPI.isLogined() + "; SDK ready: " + HeroSdk.allConditionsReady());

        game.showAd("banner");
        // The report list fills once the banner request reaches the ad server; its first entry is
        // printed.
        await(() -> !adServer.reports.isEmpty());
        DemoGameActivity.print("ad server got report " + adServer.reports.get(0));

        game.openCenter();
        Activity center = open(game);
        // The balance arrives after the screen opens, so the test polls until 20 appears in it.
        await(() -> text(center, "yyh_text_center_balance").contains("20"));
        DemoGameActivity.print("centre shows " + text(center, "yyh_text_center_username") + ", "
                + text(center, "yyh_text_center_balance"));

        game.buyGold();
        // Waiting for a started intent keeps open from reading a null intent before the pay hub
        // has been launched.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity hub = open(game);
        await(() -> text(hub, "yyh_text_payHub_bean_count").contains("应用豆"));
        DemoGameActivity.print("pay hub shows " + text(hub, "yyh_text_payHub_wares_name") + " "
                + text(hub, "yyh_text_payHub_wares_payable") + ", balance " + text(hub, "yyh_text_payHub_bean_count"));
        Thread.sleep(1600); // 支付防连点用真实时钟
        DemoGameActivity.print("player taps bean pay");
        ((ViewGroup) view(hub, "yyh_linear_payHub_pay_type_layout")).getChildAt(2).performClick();
        // The hub finishing marks the end of the payment.
        await(hub::isFinishing);

        game.chargeBeans();
        Activity charge = open(game);
        DemoGameActivity.print("player picks the default amount, Alipay, and taps pay");
        click(charge, "yyh_layout_charge_alipay");
        Thread.sleep(1600);
        click(charge, "yyh_button_charge_pay");
        // The charge ends with a toast whose text must equal a fixed string; the sleep before pay
        // uses the same real-clock click guard as the bean payment.
        await(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        DemoGameActivity.print("billing answered: " + ShadowToast.getTextOfLatestToast());

        game.exitGame();
        // exitGame is expected to have shown an alert dialog; the latest one is taken.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        DemoGameActivity.print("SDK shows dialog: " + shadowOf(exit).getTitle() + "; player confirms");
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(game::isFinishing);
        DemoGameActivity.print("game finishing: " + game.isFinishing());
        // Pausing, stopping and destroying runs HeroSdk.onPause and destroy, so the final print
        // shows the SDK pause flag and whether the account server still lists player1 as online.
        controller.pause().stop().destroy();
        DemoGameActivity.print("paused: " + HeroSdk.isPaused() + ", account server sees player1 online: "
                + accountServer.isOnline("player1"));
    }

    /** 启动游戏最近打开的界面，打印它 */
    private static Activity open(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each call opens a different screen; setup
        // runs create, start and resume, and idle drains queued main-thread work.
        Intent intent = shadowOf(from).getNextStartedActivity();
        DemoGameActivity.print("SDK opened screen " + intent.getComponent().getShortClassName());
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    private static android.view.View view(Activity activity, String id) {
        // Ids are resolved by name at run time through ResourceUtil.
        return activity.findViewById(ResourceUtil.getViewId(activity, id));
    }

    private static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper between
     * checks so posted callbacks run; a final check throws AssertionError if the condition still
     * fails, and a condition true at once returns with no sleep.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.call()) {
            throw new AssertionError("the demo stopped waiting");
        }
    }
}
