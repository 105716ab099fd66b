/*
 * Sets up shared fixtures for user-SDK tests. Before each test it clears the MessageStore
 * singleton, starts a local AccountServer with one user, points BaseRequest.BASE_URL at it, builds
 * a bare game Activity with no stored account, and calls YYHSDKAPI.init with a CPInfo and an
 * AccountCallback that appends events to heard. Tests then drive the SDK screens with openLogin,
 * startNext and submitPassword, and check heard and loggedIn. Replies that reach the main thread
 * from other threads are seen only through await, because idle runs just the tasks already queued.
 */
package com.yyh.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.utils.Base64Util;
import com.selrovan.usersdk.utils.MessageStore;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.RsaUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.AccountServer;

/** 用户 SDK 测试的公共部分：账号服务器替身、CP 信息、游戏 Activity、回调记录 */
public abstract class UserSdkTestSupport {
    /**
     * One 1024-bit pair is shared by every test in the class. The server verifies request
     * signatures with its public half and signs reply data with its private half, and cpInfo gives
     * both halves, Base64-encoded, to the SDK.
     */
    protected static final KeyPair KEYS = RsaUtil.generateKeyPair(1024);
    protected AccountServer server;
    protected Activity game;
    /**
     * Holds callback events in arrival order, such as "logout", "cancel", "error:<message>" or
     * "success:player1". JUnit builds a new instance for each test method, so each test starts
     * with an empty list.
     */
    protected final List<String> heard = new ArrayList<>();
    /**
     * Only onLoginSuccess in loginCallback() sets this, so it stays null until a login succeeds.
     */
    protected Account loggedIn;

    @Before
    public void startServer() throws Exception {
        // 每个测试一个新应用：MessageStore 单例不能带着上一个测试的数据库
        Field store = MessageStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        server = new AccountServer(10001, "appkey-10001", KEYS);
        server.start();
        // The server binds to a loopback port chosen by the OS, so the SDK's base URL must be
        // taken from the server in each test rather than fixed.
        BaseRequest.BASE_URL = server.getBaseUrl();
        // The -1 means this user has no daily play-time limit, and false means the user is not
        // forced to pass the real-name check.
        server.addUser("player1", "secret123", "13800138000", false, -1);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears both the in-memory account and the stored one, so each test starts logged out.
        AccountManager.setAccount(game, null);
        AccountManager.clearStoredAccount(game);
        // The appId and appKey must match the server's pair (10001, "appkey-10001"), or every
        // request is answered with code 1 and an app-verification failure.
        YYHSDKAPI.init(game, cpInfo(10001, "appkey-10001"), new AccountCallback() {
            @Override
            public void onLogout() {
                heard.add("logout");
            }

            @Override
            public void onPlayTimeLimit() {
                heard.add("timeLimit");
            }

            @Override
            public void onSwitchAccount(Account before, Account after) {
                // Records the new account's name, so switching to player1 adds "switch:player1".
                heard.add("switch:" + after.userName);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static CPInfo cpInfo(int appId, String appKey) {
        CPInfo info = new CPInfo();
        info.appId = appId;
        info.appKey = appKey;
        info.orientation = 7;
        info.privateKey = Base64Util.encode(KEYS.getPrivate().getEncoded());
        info.publicKey = Base64Util.encode(KEYS.getPublic().getEncoded());
        return info;
    }

    protected LoginCallback loginCallback() {
        return new LoginCallback() {
            @Override
            public void onLoginCancel() {
                heard.add("cancel");
            }

            @Override
            public void onLoginError(Activity activity, ErrorMsg errorMsg) {
                heard.add("error:" + errorMsg.message);
            }

            @Override
            public void onLoginSuccess(Activity activity, Account account) {
                loggedIn = account;
                heard.add("success:" + account.userName);
            }
        };
    }

    /** 游戏调用 login，启动 SDK 打开的登录界面 */
    protected YYHLoginActivity openLogin() {
        // Robolectric only records the Intent that login starts, so startNext has to launch
        // YYHLoginActivity from that Intent.
        YYHSDKAPI.login(game, loginCallback());
        return startNext(YYHLoginActivity.class);
    }

    /** 玩家在登录界面切到账号密码登录，输入后提交 */
    protected static void submitPassword(Activity login, String user, String password) {
        view(login, "yyh_text_login_switchNormalLogin").performClick();
        type(login, "yyh_edit_login_username", user);
        type(login, "yyh_edit_login_password", password);
        view(login, "yyh_button_login_submit").performClick();
    }

    /** 启动游戏最近打开的界面 */
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // setup() drives the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        // Runs only the tasks already due on the paused main looper. It does not wait for work
        // running on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 运行主线程消息，直到条件成立（网络回调来自后台线程） */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for at most 10 s, and runs main-looper tasks between polls so that
        // posted callbacks can make the condition true. For example, a login reply posted to the
        // main thread after 300 ms is seen within about 30 polls.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    protected static View view(Activity activity, String id) {
        // Looks up the id by its resource name through ResourceUtil at run time.
        return activity.findViewById(ResourceUtil.getViewId(activity, id));
    }

    protected static String text(Activity activity, String id) {
        // Throws ClassCastException when the view is not a TextView. EditText and Button pass,
        // because both are subclasses of TextView.
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }
}
