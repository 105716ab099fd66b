/*
 * Drives the login activity of the SDK through Robolectric against the test server that the base
 * class provides. It covers app-id checks, the password form, phone and SMS captcha, stored-ticket
 * auto-login, the account-history popup, agreement links, dot commands, login through the market
 * client and real-name authentication. The `heard` list records SDK callbacks as strings such as
 * "success:player1", and most checks compare it in order. Network replies arrive asynchronously,
 * so tests poll with `await` before asserting.
 */
package com.yyh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrovan.usersdk.dialog.AuthDialog;
import com.selrovan.usersdk.dialog.DownloadDialog;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.SavedAccount;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHWebActivity;
import com.selrovan.usersdk.utils.Logger;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.widget.CaptchaEditText;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends UserSdkTestSupport {

    /**
     * A bare `openLogin` shows the phone and captcha form, as `phoneAndSmsCaptchaLogIn` relies on.
     * Clicking the switch first is what makes the username and password fields the ones that
     * `submit` types into.
     */
    private YYHLoginActivity passwordForm() {
        YYHLoginActivity login = openLogin();
        click(login, "yyh_text_login_switchNormalLogin");
        return login;
    }

    private static void submit(Activity login, String user, String password) {
        type(login, "yyh_edit_login_username", user);
        type(login, "yyh_edit_login_password", password);
        click(login, "yyh_button_login_submit");
    }

    /**
     * Waits only for the first callback, whether success or error. Callers that assert success
     * rely on the test server accepting "secret123" for that user.
     */
    private void loginAs(String user) throws Exception {
        submit(passwordForm(), user, "secret123");
        await(() -> !heard.isEmpty());
    }

    private static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    private static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invalidAppIdOrKeyIsALoginError() {
        // An appId of 0 makes the activity finish at once. The second init keeps a valid id but
        // has an empty key. Each bad value adds one error callback, in the order the two inits
        // ran.
        YYHSDKAPI.init(game, cpInfo(0, "appkey-10001"), null);
        assertTrue(openLogin().isFinishing());
        YYHSDKAPI.init(game, cpInfo(10001, ""), null);
        openLogin();
        assertEquals("[error:invalid appId, error:invalid appKey]", heard.toString());
    }

    @Test
    public void passwordFormRefusesEmptyFieldAndShowsServerRefusal() throws Exception {
        YYHLoginActivity login = passwordForm();
        // An empty username is refused locally with the "please enter account" toast, before any
        // request is sent.
        submit(login, "", "secret123");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        submit(login, "player1", "wrong-pass");
        // The server's refusal only shows as a toast. No callback fires and the form stays open so
        // the user can retry.
        awaitToast("用户名或密码错误");
        assertTrue(heard.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void stoppedServerShowsRequestError() throws Exception {
        YYHLoginActivity login = passwordForm();
        // Stopping the server makes the request itself fail, which gives the generic
        // network-failure toast instead of a server message.
        server.stop();
        submit(login, "player1", "secret123");
        awaitToast("网络请求失败，请稍后重试");
        assertTrue(heard.isEmpty());
    }

    @Test
    public void phoneAndSmsCaptchaLogIn() throws Exception {
        YYHLoginActivity login = openLogin();
        type(login, "yyh_edit_login_phone", "13800138000");
        CaptchaEditText captcha = (CaptchaEditText) view(login, "yyh_view_login_captcha");
        // An ACTION_UP at x = width − 1 lands on the right edge of the captcha field, where
        // tapping sends the SMS code.
        captcha.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, captcha.getWidth() - 1, 1, 0));
        awaitToast("验证码已发送至手机");
        // Reads the code that the test server recorded for this phone, standing in for the SMS the
        // user would receive.
        String sms = server.lastCaptcha("13800138000");
        click(login, "yyh_view_login_voiceCaptcha"); // 倒计时中不再发送，短信验证码仍有效
        captcha.setText(sms);
        click(login, "yyh_button_login_submit");
        await(() -> !heard.isEmpty());
        assertEquals("[success:player1]", heard.toString());
    }

    @Test
    public void storedTicketLogsInAndRejectedTicketFallsBackToForm() throws Exception {
        // The first login stores a ticket, so the next `openLogin` logs in without the form. It
        // finishes itself and shows a welcome toast made of the username plus "welcome back".
        loginAs("player1");
        YYHLoginActivity again = openLogin();
        await(() -> heard.size() == 2);
        assertEquals("success:player1", heard.get(1));
        assertTrue(again.isFinishing());
        View welcome = ShadowToast.getLatestToast().getView();
        assertEquals("player1\n欢迎回来", ((TextView) welcome.findViewById(
                ResourceUtil.getViewId(game, "yyh_text_dialog_progress"))).getText().toString());

        // A ticket the server rejects makes auto-login report an error. The activity then stays
        // open with the password submit button visible.
        AccountManager.saveTicket(game, "stale-ticket");
        YYHLoginActivity form = openLogin();
        await(() -> heard.size() == 3);
        assertTrue(heard.get(2).startsWith("error:"));
        assertFalse(form.isFinishing());
        assertTrue(view(form, "yyh_button_login_submit").isShown());
    }

    @Test
    public void historyPopupFillsAndDeletes() {
        // The popup is checked against these two saves. Row 0 fills in player2, and deleting row 1
        // leaves only player2, so player2 is listed first.
        SavedAccount.saveAccount(game, new SavedAccount("player1", "secret123", 1));
        SavedAccount.saveAccount(game, new SavedAccount("player2", "pass222", 2));
        YYHLoginActivity login = passwordForm();
        click(login, "yyh_image_login_record");
        // Each click on the record icon opens a new popup, which is why it is fetched again before
        // the delete step.
        PopupWindow popup = shadowOf(login.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        list.getAdapter().getView(0, null, list).performClick();
        assertFalse(popup.isShowing());
        assertEquals("player2", text(login, "yyh_edit_login_username"));
        assertEquals("pass222", text(login, "yyh_edit_login_password"));

        click(login, "yyh_image_login_record");
        popup = shadowOf(login.getApplication()).getLatestPopupWindow();
        list = (ListView) popup.getContentView();
        list.getAdapter().getView(1, null, list).findViewById(
                ResourceUtil.getViewId(game, "yyh_image_history_delete")).performClick();
        assertEquals(1, SavedAccount.loadSavedAccounts(game).size());
        assertEquals("player2", SavedAccount.loadSavedAccounts(game).get(0).username);
    }

    @Test
    public void thirdPartyAgreementsAndClose() {
        YYHLoginActivity login = openLogin();
        click(login, "yyh_text_login_thirdPartyLogin");
        // Third-party login only opens a DownloadDialog here.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Spanned tips = (Spanned) ((TextView) view(login, "yyh_text_login_fastLoginTips")).getText();
        StringBuilder links = new StringBuilder();
        // Every clickable span must launch YYHWebActivity. The joined span texts show that exactly
        // the two agreement links exist, in that order.
        for (ClickableSpan span : tips.getSpans(0, tips.length(), ClickableSpan.class)) {
            links.append(tips.subSequence(tips.getSpanStart(span), tips.getSpanEnd(span)));
            span.onClick(view(login, "yyh_text_login_fastLoginTips"));
            Intent web = shadowOf(login).getNextStartedActivity();
            assertEquals(YYHWebActivity.class.getName(), web.getComponent().getClassName());
        }
        assertEquals("《用户协议》《隐私政策》", links.toString());

        // Closing the page is reported as a single cancel callback and finishes the activity.
        click(login, "yyh_layout_login_close");
        assertEquals("[cancel]", heard.toString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void dotCommandsTypedAsUserName() throws Exception {
        YYHLoginActivity login = passwordForm();
        // Dot commands act as soon as they are typed, with no submit: ".info" toasts the version
        // and ".debug" turns Logger on. Logger is switched back off here so that later tests don't
        // log.
        type(login, "yyh_edit_login_username", ".info");
        assertEquals("版本号：9.2.0", ShadowToast.getTextOfLatestToast());
        type(login, "yyh_edit_login_username", ".debug");
        assertEquals("开启Debug模式", ShadowToast.getTextOfLatestToast());
        assertTrue(Logger.enabled);
        Logger.enabled = false;
        // ".verify" fails until the server is told the game's real package name.
        type(login, "yyh_edit_login_username", ".verify");
        awaitToast("验证失败");
        server.setPackageName(game.getPackageName());
        type(login, "yyh_edit_login_username", ".verify");
        awaitToast("验证成功");
    }

    @Test
    public void marketClientLogsInWithItsTicket() throws Exception {
        loginAs("player1");
        // The ticket is kept before logout so that the market client can return it later.
        String ticket = loggedIn.ticket;
        YYHSDKAPI.logout(game);
        PackageInfo market = new PackageInfo();
        // With only this package installed and no login page registered, `openLogin` offers a
        // download.
        market.packageName = "com.yingyonghui.market";
        shadowOf(game.getPackageManager()).installPackage(market);
        YYHLoginActivity old = openLogin(); // 客户端版本过低：提示更新
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        // Calls the protected `onActivityResult` through reflection with request code 1,
        // RESULT_CANCELED and null data.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(old, 1, Activity.RESULT_CANCELED, null); // 没有客户端时收到的结果不崩溃

        // Registering a market activity for ACTION_VIEW with the "selrovan" scheme makes
        // `openLogin` start it with the market package set. A result intent that carries the
        // ticket then completes the login.
        ComponentName page = new ComponentName(market.packageName, "LoginActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("selrovan");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(page, filter);
        YYHLoginActivity login = openLogin();
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(market.packageName, asked.getPackage());
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("ticket", ticket));
        await(() -> heard.size() == 3);
        assertEquals("[success:player1, logout, success:player1]", heard.toString());
    }

    @Test
    public void realNameAuthenticationBeforeLogin() throws Exception {
        // After a password login, the user set up this way is shown an AuthDialog before any
        // success callback.
        server.addUser("kid", "secret123", null, true, -1);
        loginAsWithAuth();
        // Closing the authentication dialog counts as cancel and leaves the SDK logged out.
        ShadowDialog.getLatestDialog().findViewById(
                ResourceUtil.getViewId(game, "yyh_layout_authentication_dialog_close")).performClick();
        idle();
        assertEquals("[cancel]", heard.toString());
        assertFalse(YYHSDKAPI.isLogined());

        // A second attempt fills in a name and an ID number and submits. The success callback
        // lands at index 1 because index 0 already holds the cancel.
        Dialog auth = loginAsWithAuth();
        ((EditText) auth.findViewById(ResourceUtil.getViewId(game, "yyh_edit_authentication_dialog_name"))).setText("张三");
        ((EditText) auth.findViewById(ResourceUtil.getViewId(game, "yyh_edit_authentication_dialog_idcard"))).setText("110101199003071234");
        auth.findViewById(ResourceUtil.getViewId(game, "yyh_button_authentication_dialog_submit")).performClick();
        await(() -> heard.size() == 2);
        assertEquals("success:kid", heard.get(1));
        assertTrue(loggedIn.isRealNameAuthentication());
    }

    /**
     * Waits until the newest dialog is an AuthDialog and is showing. This matters because older
     * dialogs stay in ShadowDialog's record.
     */
    private Dialog loginAsWithAuth() throws Exception {
        submit(passwordForm(), "kid", "secret123");
        await(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
