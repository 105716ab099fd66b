/*
 * Exercises what happens around a login session: password retrieval, the online session reported
 * to the server, notice and letter dialogs, logout and offline, play-time limits and the activity
 * monitor provider. Helpers send captchas and advance the main looper's clock. `server.isOnline`
 * shows whether the SDK has reported a live session.
 */
package com.yyh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.selrovan.usersdk.dialog.MessageDialog;
import com.selrovan.usersdk.dialog.PersonalMessageDialog;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.ActivityMonitorInitProvider;
import com.selrovan.usersdk.manager.SdkNavigator;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.utils.MessageStore;
import com.selrovan.usersdk.utils.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends UserSdkTestSupport {

    /**
     * Debug mode is global SDK state, so it is turned off after every test and cannot leak from
     * the logout test.
     */
    @After
    public void debugOff() {
        YYHSDKAPI.setDebugModel(false);
    }

    /** 账号密码登录，等到上线会话已上报 */
    private void logIn(YYHLoginActivity login, String user, String password) throws Exception {
        submitPassword(login, user, password);
        await(() -> server.isOnline(user));
    }

    /** 点验证码框右侧发送，读"短信"填入，设新密码并提交 */
    private void retrieve(YYHLoginActivity login, String receiver) throws Exception {
        View captcha = view(login, "yyh_edit_retrieve_captcha");
        // Dispatches an ACTION_UP on the field's right edge, where the send control sits, and then
        // polls until the server has recorded a code.
        captcha.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, captcha.getWidth() - 1, 1, 0));
        await(() -> server.lastCaptcha(receiver) != null);
        type(login, "yyh_edit_retrieve_captcha", server.lastCaptcha(receiver));
        type(login, "yyh_edit_retrieve_password", "newpass1");
        view(login, "yyh_button_retrieve_confirm").performClick();
    }

    /**
     * Advances the main looper's virtual clock, which fires any timers posted for that span.
     */
    private static void idleFor(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    /**
     * Resolves the SDK's string resource by name, so the assertions follow the resource text
     * rather than copying it.
     */
    private String text(String name) {
        return game.getString(ResourceUtil.getStringId(game, name));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void retrievedPasswordLogsIn() throws Exception {
        YYHLoginActivity login = openLogin();
        view(login, "yyh_text_login_retrieve_password").performClick();
        // Lets the click that switches to the retrieve page run before its fields are looked up.
        idle();
        type(login, "yyh_edit_retrieve_phone", "13800138000");
        retrieve(login, "13800138000");
        // The login submit button exists again only once the page has returned to login after a
        // successful retrieval.
        await(() -> view(login, "yyh_button_login_submit") != null);
        assertEquals(text("yyh_toast_retrieve_password_success"), toast());
        logIn(login, "player1", "newpass1");
        assertEquals("[success:player1]", heard.toString());
    }

    @Test
    public void retrieveRefusedOrUnreachableToasts() throws Exception {
        YYHLoginActivity login = openLogin();
        view(login, "yyh_text_login_retrieve_password").performClick();
        idle();
        view(login, "yyh_radio_retrieve_mail").performClick();
        type(login, "yyh_edit_retrieve_email", "nobody@example.com");
        // The email has no account behind it, so the server answers "account does not exist".
        retrieve(login, "nobody@example.com");
        await(() -> "账号不存在".equals(toast()));
        // With the server stopped, confirming again gives the retrieve-failed toast instead of a
        // server message.
        server.stop();
        view(login, "yyh_button_retrieve_confirm").performClick();
        await(() -> text("yyh_toast_retrieve_failed").equals(toast()));
    }

    @Test
    public void loginStartsSessionFetchesMessagesAndLogs() throws Exception {
        server.addNotice("维护公告", "今晚维护", "");
        server.addLetter("player1", "私信", "你好", "");
        logIn(openLogin(), "player1", "secret123");
        MessageStore store = MessageStore.getInstance(game);
        await(() -> store.getLetters().size() == 1 && store.getNotifies().size() == 1);
        assertEquals("维护公告", store.getNotifies().get(0).title);
        await(() -> server.getLogs().stream().anyMatch(l -> l.contains("\"logType\":\"login\"")));
        // Five seconds of idling lets the message dialogs appear. The last two shown are the
        // notice and then the letter, and both are built on the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog notice = shown.get(shown.size() - 2), letter = shown.get(shown.size() - 1);
        assertTrue(notice instanceof MessageDialog && letter instanceof PersonalMessageDialog);
        assertSame(game, ((ContextWrapper) notice.getContext()).getBaseContext());
        assertSame(game, ((ContextWrapper) letter.getContext()).getBaseContext());
    }

    @Test
    public void logoutEndsSessionCancelsLimitAndClearsTicket() throws Exception {
        server.addUser("kid", "secret123", null, false, 6);
        logIn(openLogin(), "kid", "secret123");
        YYHSDKAPI.logout(game);
        await(() -> !server.isOnline("kid"));
        assertFalse(YYHSDKAPI.isLogined());
        assertNull(AccountManager.getTicket(game));
        // Ten minutes pass after logout and no timeLimit callback arrives, so logout also cancels
        // the play-time timer.
        idleFor(10);
        assertEquals("[success:kid, logout]", heard.toString());
    }

    @Test
    public void logoutWithServerDownStillLogsOutAndDebugLogs() throws Exception {
        YYHSDKAPI.setDebugModel(true);
        logIn(openLogin(), "player1", "secret123");
        server.stop();
        YYHSDKAPI.logout(game);
        // The logout callback and local state change right away even with the server down. Only
        // the session upload fails, and debug mode logs that under "upload_offline_session".
        assertEquals("[success:player1, logout]", heard.toString());
        assertFalse(YYHSDKAPI.isLogined());
        await(() -> ShadowLog.getLogsForTag("upload_offline_session").stream().anyMatch(l -> l.msg.equals("failed")));
    }

    @Test
    public void offlineUploadsSessionAndStaysLoggedIn() throws Exception {
        logIn(openLogin(), "player1", "secret123");
        // Offline ends the server-side session but keeps the local login, and it writes nothing
        // under the YYHLoginActivity tag.
        YYHSDKAPI.offline(game);
        await(() -> !server.isOnline("player1"));
        assertTrue(YYHSDKAPI.isLogined());
        assertTrue(ShadowLog.getLogsForTag("YYHLoginActivity").isEmpty());
    }

    @Test
    public void playTimeRunsOutWithWarningsThenLogsOut() throws Exception {
        server.addUser("kid", "secret123", null, false, 6);
        logIn(openLogin(), "kid", "secret123");
        // For the user set up this way, the five-minute warning toast shows after one minute and
        // the one-minute warning after five. At six minutes the limit dialog opens and timeLimit
        // and logout fire.
        idleFor(1);
        assertEquals(text("yyh_toast_five_min_time_limit"), toast());
        idleFor(4);
        assertEquals(text("yyh_toast_one_min_time_limit"), toast());
        idleFor(1);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals(text("yyh_message_time_limit_dialog_default"),
                ((android.widget.TextView) limit.findViewById(ResourceUtil.getViewId(game, "yyh_text_time_limit_message"))).getText().toString());
        assertEquals("[success:kid, timeLimit, logout]", heard.toString());
        assertFalse(YYHSDKAPI.isLogined());
    }

    @Test
    public void monitorProviderTracksTheActivityInFront() throws Exception {
        String authority = game.getPackageManager().getProviderInfo(
                new android.content.ComponentName(game, ActivityMonitorInitProvider.class), 0).authority;
        // Setting up the provider installs the activity monitor, which then reports the activity
        // started afterwards as current.
        Robolectric.setupContentProvider(ActivityMonitorInitProvider.class, authority);
        Activity front = Robolectric.setupActivity(Activity.class);
        assertSame(front, SdkNavigator.getCurrentActivity());
    }
}
