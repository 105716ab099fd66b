/*
 * Covers the splash screen timing, how the channel is resolved and cached, event logs uploaded or
 * queued to a file, and the login-time update. The channel tests write a zip comment into a temp
 * APK and clear ChannelUtils and ConfigLoader statics through reflection, so that each lookup
 * resolves again. The log test cuts the network to force file queuing, then re-inits the SDK to
 * flush the queue.
 */
package com.yyh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrovan.usersdk.commentconfig.ConfigLoader;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.AccountPrefs;
import com.selrovan.usersdk.manager.SdkNavigator;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHSplashActivity;
import com.selrovan.usersdk.utils.AccountRequests;
import com.selrovan.usersdk.utils.ChannelUtils;
import com.selrovan.usersdk.utils.EventLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashChannelLogTest extends UserSdkTestSupport {

    @Test
    public void splashShowsForItsTimeThenCloses() {
        // With these arguments the splash shows an ImageView, is still open after 5 seconds and is
        // finishing after 10.
        SdkNavigator.openSplash(game, 10, System.currentTimeMillis());
        YYHSplashActivity splash = startNext(YYHSplashActivity.class);
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void channelFromApkCommentIsSavedForNextTime() throws Exception {
        apkComment("channel=yyh01");
        assertEquals("yyh01", lookup());
        // Once found, the channel is saved, so an empty comment on a later lookup still gives
        // "yyh01".
        apkComment("");
        assertEquals("yyh01", lookup());
    }

    @Test
    public void channelSourcesInOrder() throws Exception {
        // Sources are checked in order: APK comment, then the market content provider, then the
        // external "yyh_channel" file, and finally "default". The saved value is cleared before
        // each later lookup, or it would win.
        apkComment("channel=cfg");
        RoboCursor provider = new RoboCursor();
        provider.setResults(new Object[][]{{"market"}});
        Uri uri = Uri.parse("content://com.yingyonghui.provider.PAY");
        shadowOf(game.getContentResolver()).setCursor(uri, provider);
        File file = new File(Environment.getExternalStorageDirectory(), "YYH_SDK/yyh_channel");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "ticket".getBytes());
        assertEquals("cfg", lookup());
        apkComment("");
        AccountPrefs.putString(game, "yyh_saved_channel_no", "");
        assertEquals("market", lookup());
        AccountPrefs.putString(game, "yyh_saved_channel_no", "");
        shadowOf(game.getContentResolver()).setCursor(uri, null);
        assertEquals("ticket", lookup());
        AccountPrefs.putString(game, "yyh_saved_channel_no", "");
        file.delete();
        assertEquals("default", lookup());
    }

    @Test
    public void logsGoToServerOrWaitInFileUntilUploaded() throws Exception {
        await(() -> server.getLogs().toString().contains("\"logType\":\"init\""));
        login();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Without an active network the pay and charge events are written to log.txt instead of
        // being sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        EventLogger.logPay(game, 4010, "wares");
        EventLogger.logCharge(game, 3010, "beans");
        File log = new File(game.getExternalFilesDir(null), "YYH_SDK/Log/log.txt");
        assertTrue(log.exists());
        shadowOf(cm).setActiveNetworkInfo(net);
        int sent = server.getLogs().size();
        // Re-running init with the network back uploads the queued file in one request and deletes
        // it.
        YYHSDKAPI.init(game, cpInfo(10001, "appkey-10001"), null); // 游戏下次启动
        await(() -> !log.exists());
        assertTrue(server.getLogs().subList(sent, server.getLogs().size()).stream()
                .anyMatch(upload -> upload.contains("\"logType\":\"pay\"") && upload.contains("\"logType\":\"charge\"")));
    }

    @Test
    public void loginTimeIsUpdated() throws Exception {
        login();
        AccountRequests.updateLoginTime(game, AccountManager.getAccount().ticket);
        await(() -> server.loginTime("player1") > 0);
    }

    private void login() throws Exception {
        submitPassword(openLogin(), "player1", "secret123");
        await(() -> loggedIn != null);
    }

    /**
     * Writes an empty zip that carries only the given comment and points the app's sourceDir at
     * it, which is where the channel is read from.
     */
    private void apkComment(String comment) throws Exception {
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment(comment);
        }
        game.getApplicationInfo().sourceDir = apk.getPath();
    }

    /** 清掉内存里的渠道和配置后再取渠道 */
    private String lookup() throws Exception {
        // Both caches hold the last result, so they are cleared here. Without this, lookup would
        // return the stale channel.
        reset(ChannelUtils.class, "channelCache");
        reset(ConfigLoader.class, "instance");
        return ChannelUtils.getChannel(game);
    }

    /**
     * Passing null as the target only works for static fields, and both fields reset here are
     * static.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
