package com.yyh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.selrovan.support.v4.view.ViewPager;
import com.selrovan.usersdk.adapter.MessagePagerAdapter;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.SdkNavigator;
import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHGiftActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHMessageActivity;
import com.selrovan.usersdk.ui.YYHRecordActivity;
import com.selrovan.usersdk.ui.YYHWebActivity;
import com.selrovan.usersdk.utils.MessageStore;
import com.selrovan.usersdk.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CenterTest extends UserSdkTestSupport {

    /** phone 为 null 时用 name 与密码 secret123 登录，否则用该手机号快捷登录 */
    private void login(String name, String phone) throws Exception {
        YYHLoginActivity login = openLogin();
        if (phone == null) {
            submitPassword(login, name, "secret123");
        } else {
            type(login, "yyh_edit_login_phone", phone);
            view(login, "yyh_view_login_voiceCaptcha").performClick();
            // The captcha is read from the test server, so wait until the request has reached it.
            await(() -> server.lastCaptcha(phone) != null);
            type(login, "yyh_view_login_captcha", server.lastCaptcha(phone));
            view(login, "yyh_button_login_submit").performClick();
        }
        // loggedIn is set by the login callback; waiting on it keeps callers from acting before
        // the session exists.
        await(() -> loggedIn != null);
    }

    /**
     * The name player1 only matters for password login; with a phone the account is whichever one
     * the quick login yields.
     */
    private YYHCenterActivity openCenter(String phone) throws Exception {
        login("player1", phone);
        SdkNavigator.openCenter(game);
        return startNext(YYHCenterActivity.class);
    }

    /**
     * Builds, through full setup, the activity that from last asked to start, and consumes that
     * start request. It then drains the looper so the first callbacks have run.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        T a = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return a;
    }

    /**
     * Counts live Volley dispatcher threads; a higher count means another request queue was
     * started.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Builds a fresh row view from the adapter, so each call reflects current adapter data and
     * carries the listeners the adapter binds.
     */
    private static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int id(Activity a, String name) {
        return ResourceUtil.getViewId(a, name);
    }

    private static View dv(Dialog d, String id) {
        return d.findViewById(ResourceUtil.getViewId(d.getContext(), id));
    }

    private static void dtype(Dialog d, String id, String text) {
        ((EditText) dv(d, id)).setText(text);
    }

    /**
     * Returns whatever dialog was shown last; that is the form only if the click opened one right
     * away.
     */
    private static Dialog form(Activity a, String entry) {
        view(a, entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** 填表，要验证码时像用户看短信一样填入发到 phone 的码，再提交 */
    private Dialog submit(Dialog d, String phone, String... fieldValues) throws Exception {
        for (int i = 0; i < fieldValues.length; i += 2) {
            dtype(d, fieldValues[i], fieldValues[i + 1]);
        }
        // A null phone skips the captcha, for forms that ask none or already hold one.
        if (phone != null) {
            dv(d, "yyh_view_widget_form_voiceCaptcha").performClick();
            await(() -> server.lastCaptcha(phone) != null);
            dtype(d, "yyh_edit_widget_form_captcha", server.lastCaptcha(phone));
        }
        dv(d, "yyh_button_widget_dialog_submit").performClick();
        return d;
    }

    @Test
    public void centreShowsTheAccount() throws Exception {
        server.setWallet("player1", 12.5, 3);
        YYHCenterActivity c = openCenter(null);
        // Wallet text arrives asynchronously, so wait for both fields before comparing exact
        // strings.
        await(() -> text(c, "yyh_text_center_coupon_tips").contains("3") && text(c, "yyh_text_center_balance").contains("12"));
        assertEquals("应用豆余额：12.5", text(c, "yyh_text_center_balance"));
        // The middle four digits of the phone are masked, so 13800138000 shows as 138****8000.
        assertEquals("player1 138****8000 未实名认证，点击认证 我的消息 修改密码", text(c, "yyh_text_center_nickname") + " "
                + text(c, "yyh_text_center_phone_number") + " " + text(c, "yyh_text_center_auth_status") + " "
                + text(c, "yyh_text_center_message_tips") + " " + text(c, "yyh_text_center_password"));
        assertEquals(View.GONE, view(c, "yyh_view_center_message_dot").getVisibility());
        await(() -> { // ImageLoader 延迟 100ms 批量交付
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) view(c, "yyh_image_center_portrait")).getDrawable() instanceof BitmapDrawable;
        });
    }

    @Test
    public void changingThePhoneVerifiesTheOldOneThenBindsTheNew() throws Exception {
        YYHCenterActivity c = openCenter(null);
        // The first dialog checks the current number with a captcha sent to it. The bind dialog
        // appears only after that one closes, so wait for a different latest dialog and for the
        // first to be gone.
        Dialog verify = submit(form(c, "yyh_layout_center_modify_phone"), "13800138000");
        await(() -> ShadowDialog.getLatestDialog() != verify && !verify.isShowing());
        // The new number gets its own captcha, sent to 13912345678.
        Dialog bind = submit(ShadowDialog.getLatestDialog(), "13912345678", "yyh_edit_widget_form_newPhone", "13912345678");
        await(() -> !bind.isShowing());
        assertEquals("139****5678", text(c, "yyh_text_center_phone_number"));
        assertEquals("13912345678", AccountManager.getAccount().phone);
    }

    @Test
    public void fastLoginAccountSetsThenChangesItsPassword() throws Exception {
        YYHCenterActivity c = openCenter("13700000000");
        assertEquals("设置密码", text(c, "yyh_text_center_password"));
        // A quick-login account has no password yet, so the form asks only for a new one.
        Dialog set = submit(form(c, "yyh_layout_center_password"), null, "yyh_edit_widget_form_password", "first123");
        await(() -> !set.isShowing());
        assertEquals("修改密码", text(c, "yyh_text_center_password"));
        // A password change must issue a new ticket, and the stored account must carry that same
        // new ticket.
        String ticket = AccountManager.getTicket(c);
        Dialog change = submit(form(c, "yyh_layout_center_password"), null,
                "yyh_edit_widget_form_oldPassword", "first123", "yyh_edit_widget_form_newPassword", "second123");
        await(() -> !change.isShowing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(ticket, AccountManager.getTicket(c));
        assertEquals(AccountManager.getTicket(c), AccountManager.getAccount().ticket);
    }

    @Test
    public void realNameAuthenticationFromTheCentre() throws Exception {
        YYHCenterActivity c = openCenter(null);
        view(c, "yyh_layout_center_auth").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        dtype(d, "yyh_edit_authentication_dialog_name", "张三");
        dtype(d, "yyh_edit_authentication_dialog_idcard", "110101199001011234");
        dv(d, "yyh_button_authentication_dialog_submit").performClick();
        await(() -> !d.isShowing());
        assertEquals("已实名认证", text(c, "yyh_text_center_auth_status"));
    }

    @Test
    public void sixAvatarTapsOpenTheViceAccountSwitch() throws Exception {
        // One vice account, so the switch list below must hold exactly one row.
        server.addViceAccount("player1", "vice1");
        YYHCenterActivity c = openCenter(null);
        assertEquals(View.GONE, view(c, "yyh_layout_center_switch_account").getVisibility());
        // Six taps on the portrait unlock the switch row. This screen keeps it hidden, so the
        // centre is reopened to show it.
        for (int i = 0; i < 6; i++) {
            view(c, "yyh_image_center_portrait").performClick();
        }
        SdkNavigator.openCenter(game);
        YYHCenterActivity c2 = startNext(YYHCenterActivity.class);
        view(c2, "yyh_layout_center_switch_account").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dv(d, "yyh_list_little_dialog_content");
        await(() -> list.getAdapter().getCount() == 1);
        // Counted before switching so the later check shows the switch reused the request queue
        // rather than starting another.
        long dispatchers = volleyThreads();
        list.performItemClick(null, 0, 0);
        await(() -> heard.contains("switch:vice1"));
        assertEquals(dispatchers, volleyThreads());
        assertEquals("vice1", text(c2, "yyh_text_center_username"));
        // Vice accounts show no password row.
        assertEquals(View.GONE, view(c2, "yyh_layout_center_password").getVisibility());
    }

    @Test
    public void giftCodeIsShownAndCopied() throws Exception {
        server.addGift("新手礼包", "CODE-1");
        server.addGift("已抢光");
        YYHCenterActivity c = openCenter(null);
        view(c, "yyh_layout_center_gift").performClick();
        YYHGiftActivity g = next(c, YYHGiftActivity.class);
        // A second gift page loads its list before the first claim. Claiming again from it makes
        // the server refuse.
        view(c, "yyh_layout_center_gift").performClick();
        YYHGiftActivity stale = next(c, YYHGiftActivity.class);
        ListView list = (ListView) view(g, "yyh_list_gift_content"), staleList = (ListView) view(stale, "yyh_list_gift_content");
        await(() -> list.getAdapter() != null && staleList.getAdapter() != null);
        // The gift added without a code is row 1 and shows as sold out.
        assertEquals("已领完", ((TextView) item(list, 1).findViewById(id(g, "yyh_btn_gift_item_operate"))).getText());
        item(list, 0).findViewById(id(g, "yyh_btn_gift_item_operate")).performClick();
        await(() -> item(list, 0).findViewById(id(g, "yyh_layout_gift_item_copyArea")).getVisibility() == View.VISIBLE);
        item(list, 0).findViewById(id(g, "yyh_layout_gift_item_copyArea")).performClick();
        ClipboardManager clip = g.getSystemService(ClipboardManager.class);
        assertEquals("CODE-1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // 旧列表上再领：服务器答 result_id -1 与原因
        item(staleList, 0).findViewById(id(g, "yyh_btn_gift_item_operate")).performClick();
        await(() -> "已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noGiftsShowsTheEmptyView() throws Exception {
        YYHCenterActivity c = openCenter(null);
        view(c, "yyh_layout_center_gift").performClick();
        YYHGiftActivity g = next(c, YYHGiftActivity.class);
        await(() -> view(g, "yyh_layout_gift_empty").getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneLessAccountBindsAPhoneAndBadEntriesAreRefused() throws Exception {
        server.addUser("nophone", "secret123", null, false, -1);
        login("nophone", null);
        SdkNavigator.openCenter(game);
        YYHCenterActivity c = startNext(YYHCenterActivity.class);
        assertEquals("绑定手机", text(c, "yyh_text_center_phone"));
        // 12ab is refused before any request, and the dialog stays open for the next tries.
        Dialog d = submit(form(c, "yyh_layout_center_modify_phone"), null, "yyh_edit_widget_form_phone", "12ab");
        assertEquals("绑定手机号 请输入正确的手机号", ((TextView) dv(d, "yyh_text_widget_dialog_title")).getText() + " "
                + ShadowToast.getTextOfLatestToast());
        // A two-digit captcha is refused; captchas must be four digits.
        submit(d, null, "yyh_edit_widget_form_phone", "13600000000", "yyh_edit_widget_form_captcha", "12");
        assertEquals("验证码为4位数字", ShadowToast.getTextOfLatestToast());
        // The dialog keeps the number typed before; only the real captcha is filled in now.
        submit(d, "13600000000");
        await(() -> "136****0000".equals(text(c, "yyh_text_center_phone_number")));
    }

    @Test
    public void lettersAndNoticesAreListedReadAndDeleted() throws Exception {
        server.addNotice("公告", "维护", null); // 与私信同为 id 1
        server.addLetter("player1", "欢迎", "欢迎来到游戏", null);
        login("player1", null);
        MessageStore store = MessageStore.getInstance(game);
        await(() -> !store.getLetters().isEmpty() && !store.getNotifies().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // 私信提示弹框，未读标记
        SdkNavigator.openCenter(game);
        YYHCenterActivity c = startNext(YYHCenterActivity.class);
        assertEquals("我的消息（有未读消息）", text(c, "yyh_text_center_message_tips"));
        view(c, "yyh_layout_center_message").performClick();
        // Keep the start intent to hand the result back when the message screen finishes.
        Intent open = shadowOf(c).peekNextStartedActivityForResult().intent;
        YYHMessageActivity m = next(c, YYHMessageActivity.class);
        assertTrue(((RadioButton) view(m, "yyh_radio_message_letter")).isChecked());
        // The letters tab is open on entry, so its unread dot is hidden.
        assertEquals(View.GONE, view(m, "yyh_letter_unread_dot").getVisibility());
        ViewPager pager = (ViewPager) view(m, "yyh_viewpager_message");
        // Page 0 holds notices, page 1 letters.
        View notices = ((MessagePagerAdapter) pager.getAdapter()).getItem(0).getView();
        item((ListView) notices.findViewById(id(m, "yyh_list_message_content")), 0).performLongClick();
        // The popup's content view is the delete action.
        shadowOf(m.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // Deleting the notice must leave the letter that shares its id.
        assertEquals("删除成功 0 1", ShadowToast.getTextOfLatestToast() + " " + store.getNotifies().size() + " " + store.getLetters().size());
        View page = ((MessagePagerAdapter) pager.getAdapter()).getItem(1).getView();
        ListView list = (ListView) page.findViewById(id(m, "yyh_list_message_content"));
        item(list, 0).performClick();
        assertEquals("欢迎", ((TextView) dv(ShadowDialog.getLatestDialog(), "yyh_text_message_dialog_title")).getText());
        // Opening a letter marks it read (isRead 1).
        assertEquals(1, MessageStore.getInstance(m).getLetters().get(0).isRead);
        item(list, 0).performLongClick();
        shadowOf(m.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(id(m, "yyh_layout_message_empty")).getVisibility());
        assertTrue(MessageStore.getInstance(m).getLetters().isEmpty());
        m.finish();
        // Handing the result back lets the centre recount unread messages and hide the dot.
        shadowOf(c).receiveResult(open, shadowOf(m).getResultCode(), null);
        assertEquals(View.GONE, view(c, "yyh_view_center_message_dot").getVisibility());
    }

    @Test
    public void billRecordsAndWebPages() throws Exception {
        YYHCenterActivity c = openCenter(null);
        view(c, "yyh_layout_center_bill").performClick();
        YYHRecordActivity r = next(c, YYHRecordActivity.class);
        ViewPager pager = (ViewPager) view(r, "yyh_viewpager_record");
        view(r, "yyh_radio_record_out").performClick();
        // The out tab is page 1.
        assertEquals(1, pager.getCurrentItem());
        View page = ((MessagePagerAdapter) pager.getAdapter()).getItem(1).getView();
        WebView payments = (WebView) page.findViewById(id(r, "yyh_webview_fragment_content"));
        assertTrue(shadowOf(payments).getLastLoadedUrl().contains("type=payment&username=player1"));
        // 页内点了两次链接；Robolectric 的 WebView 不把按键交给监听器，这里像系统一样按下再抬起返回键
        for (String url : new String[]{"list", "detail", "item"}) {
            shadowOf(payments).pushEntryToHistory(url);
        }
        // The page's key listener has no getter, so it is read from the View's private listener
        // holder.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(payments, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(payments, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(payments, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full press, down then up, goes back exactly once.
        assertEquals(1, shadowOf(payments).getGoBackInvocations());
        view(c, "yyh_layout_center_faq").performClick();
        YYHWebActivity faq = next(c, YYHWebActivity.class);
        assertTrue(shadowOf((WebView) view(faq, "yyh_webview_activity_content")).getLastLoadedUrl().endsWith("question/answer/list"));
        // The wallet changes while the coupon page is open. Returning its result must reload
        // balance and coupons, with 8 shown as 8.0.
        server.setWallet("player1", 8, 2);
        view(c, "yyh_layout_center_coupon").performClick();
        Intent open = shadowOf(c).peekNextStartedActivityForResult().intent;
        YYHWebActivity coupon = next(c, YYHWebActivity.class);
        coupon.finish();
        shadowOf(c).receiveResult(open, shadowOf(coupon).getResultCode(), null);
        await(() -> text(c, "yyh_text_center_balance").equals("应用豆余额：8.0") && text(c, "yyh_text_center_coupon_tips").contains("2"));
    }

    @Test
    public void forumNeedsTheMarketAndLogoutClosesTheCentre() throws Exception {
        YYHCenterActivity c = openCenter(null);
        // With no market app installed, the install entry is shown and the forum asks for the
        // install.
        assertEquals(View.VISIBLE, view(c, "yyh_layout_center_install_market").getVisibility());
        view(c, "yyh_layout_center_forum").performClick();
        assertEquals("进入游戏论坛需先安装应用汇",
                ((TextView) dv(ShadowDialog.getLatestDialog(), "yyh_text_download_dialog_title")).getText());
        PackageInfo market = new PackageInfo();
        market.packageName = "com.yingyonghui.market";
        shadowOf(c.getPackageManager()).installPackage(market);
        view(c, "yyh_layout_center_forum").performClick();
        // Once installed, the forum opens the market's detail page for this game's package.
        assertEquals("selrovan://AppDetail?pkgname=" + c.getPackageName(), shadowOf(c).getNextStartedActivity().getDataString());
        view(c, "yyh_btn_center_logout").performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Logout finishes the centre, tells the game and ends the session, so the centre then
        // refuses to open.
        assertTrue(c.isFinishing() && heard.contains("logout") && !YYHSDKAPI.isLogined());
        SdkNavigator.openCenter(game);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
