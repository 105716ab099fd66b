package com.misaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.misaza.sdk.AdManager;
import com.misaza.sdk.HeroSdk;
import com.selrovan.pay.PaySdk;
import com.selrovan.usersdk.manager.SdkNavigator;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.util.concurrent.Callable;

import server.AccountServer;
import server.AdServer;

/**
 * 运行示例游戏：启动广告服务器和账号服务器的替身，像玩家一样点击，打印 SDK 打开的界面和游戏听到的回调
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoGameApplication.class)
public class DemoRun {
    private static final KeyPair CP_KEYS = RsaUtil.generateKeyPair(1024);
    private static AdServer adServer;
    private static AccountServer accountServer;

    @BeforeClass
    public static void startServers() throws Exception {
        adServer = new AdServer();
        adServer.setConfig("demo-medium", new JSONObject("{um_app_key:'demo-um', um_channel:'demo', ad_channel_list:["
                        + "{ad_channel:'tt', app_id:'tt-demo', pos_list:[{ad_type_en_name:'Banner', pos_id:'b1'},"
                        + " {ad_type_en_name:'FullScreenVideo', pos_id:'f1'}]},"
                        + "{ad_channel:'yyh', app_id:'10001', app_key:'demo-app-key'}]}"),
                new JSONArray("[{pos_name:'banner', ad_list:[{ad_type_en_name:'Banner', ad_channel:'tt'}]},"
                        + "{pos_name:'intervalexitgame', ad_list:[{ad_type_en_name:'FullScreenVideo', ad_channel:'tt'}]}]"));
        AdManager.configUrl = adServer.configUrl;
        HeroSdk.reportUrl = adServer.reportUrl;
        accountServer = new AccountServer(10001, "demo-app-key", CP_KEYS);
        accountServer.start();
        accountServer.addUser("player1", "secret123", "13800138000", false, -1);
        BaseRequest.BASE_URL = accountServer.getBaseUrl();
    }

    @AfterClass
    public static void stopServers() {
        adServer.stop();
        accountServer.stop();
    }

    @Test
    public void runDemoGame() throws Exception {
        await(() -> HeroSdk.isConditionReady("config"));
        HeroSdk.markPermissionReady();
        ActivityController<DemoGameActivity> controller = Robolectric.buildActivity(DemoGameActivity.class).setup();
        DemoGameActivity game = controller.get();
        idle();
        Activity login = open(game);
        DemoGameActivity.print("SDK ready: " + HeroSdk.allConditionsReady());

        // 玩家在 SDK 的登录界面输入账号密码
        login.findViewById(ResourceUtil.getViewId(login, "yyh_text_login_switchNormalLogin")).performClick();
        ((EditText) login.findViewById(ResourceUtil.getViewId(login, "yyh_edit_login_username"))).setText("player1");
        ((EditText) login.findViewById(ResourceUtil.getViewId(login, "yyh_edit_login_password"))).setText("secret123");
        login.findViewById(ResourceUtil.getViewId(login, "yyh_button_login_submit")).performClick();
        await(YYHSDKAPI::isLogined);
        DemoGameActivity.print("logged in: " + YYHSDKAPI.isLogined() + ", toast: " + ShadowToast.getTextOfLatestToast());

        game.showAd("banner");
        await(() -> !adServer.reports.isEmpty());
        DemoGameActivity.print("ad server got report: " + adServer.reports.get(0));

        game.openCenter();
        open(game);
        YYHSDKAPI.cpInfo.privateKey = Base64Util.encode(CP_KEYS.getPrivate().getEncoded());
        YYHSDKAPI.cpInfo.publicKey = Base64Util.encode(CP_KEYS.getPublic().getEncoded());
        game.buyGold();
        Thread.sleep(500);
        idle();
        Activity hub = open(game);
        if (hub != null) {
            hub.onBackPressed();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            DemoGameActivity.print("dialog on back: " + dialog);
        }
        game.chargeBeans();
        open(game);

        game.exitGame();
        idle();
        DemoGameActivity.print("exit dialog shown: " + ShadowDialog.getLatestDialog().isShowing());
        controller.pause();
        DemoGameActivity.print("paused: " + HeroSdk.isPaused());
        controller.stop().destroy();
        PaySdk.answerPaidForTest(false);
    }

    /** 启动游戏最近打开的界面，打印它 */
    private static Activity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            DemoGameActivity.print("no screen opened, toast: " + ShadowToast.getTextOfLatestToast());
            return null;
        }
        DemoGameActivity.print("SDK opened screen " + intent.getComponent().getShortClassName());
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        Thread.sleep(300);
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
