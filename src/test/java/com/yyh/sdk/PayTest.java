package com.yyh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.selrovan.pay.PaySdk;
import com.selrovan.usersdk.net.comm.BaseRequest;
import com.selrovan.usersdk.ui.YYHChargeActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHPayHubActivity;
import com.selrovan.usersdk.utils.Base64Util;
import com.selrovan.usersdk.utils.PayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.RsaUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PayTest extends UserSdkTestSupport {
    /**
     * A key pair unrelated to KEYS. Used as the CP public key, it makes every server signature
     * fail with "验签失败".
     */
    private static final String OTHER_KEY = Base64Util.encode(RsaUtil.generateKeyPair(1024).getPublic().getEncoded());

    private final PayResultCallback payCallback = new PayResultCallback() {
        @Override
        public void onPaySuccess() {
            heard.add("paid");
        }

        @Override
        public void onPayCanceled() {
            heard.add("canceled");
        }

        @Override
        public void onPayFailed(int code, String msg) {
            heard.add(code + ":" + msg);
        }
    };

    @After
    public void unpaid() {
        // Some tests make the pay stub answer "paid". Reset it so the next test starts unpaid.
        PaySdk.answerPaidForTest(false);
    }

    private void login() throws Exception {
        submitPassword(openLogin(), "player1", "secret123");
        await(() -> YYHSDKAPI.isLogined());
        heard.clear();
    }

    /** 拉起收银台：12.5 元的金币 */
    private YYHPayHubActivity openHub() throws Exception {
        startPay(12.5);
        return awaitHub();
    }

    private YYHPayHubActivity awaitHub() throws Exception {
        // startPay talks to the server before opening the hub, so wait until an activity start is
        // queued.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        YYHPayHubActivity hub = startNext(YYHPayHubActivity.class);
        // The bean balance appears only after the wallet loads. Waiting for it means the hub can
        // be tapped.
        await(() -> text(hub, "yyh_text_payHub_bean_count").contains("应用豆"));
        return hub;
    }

    private void startPay(double price) throws Exception {
        // Without this pause, a pay started inside the anti-repeat interval fails with 1014, as
        // aRapidSecondPayFails… shows.
        tick();
        PayParams params = new PayParams();
        params.price = price;
        params.waresName = "金币";
        params.waresId = 7;
        params.cpOrderId = "cp-1";
        PayUtils.startPay(game, params, payCallback);
    }

    /** 点支付方式：0 支付宝，1 微信，2 应用豆 */
    private void tapPayType(Activity hub, int index) throws Exception {
        tick();
        ((ViewGroup) view(hub, "yyh_linear_payHub_pay_type_layout")).getChildAt(index).performClick();
    }

    /** 等过防连点间隔（SDK 用真实时钟） */
    private static void tick() throws InterruptedException {
        Thread.sleep(1600);
    }

    private void awaitToast(String toast) throws Exception {
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void beanPayShowsWaresAndPaysUntilBeansRunOut() throws Exception {
        login();
        server.setWallet("player1", 20, 0);
        YYHPayHubActivity hub = openHub();
        // With a wallet of 20 beans and price 12.5, the payable equals the price and the balance
        // shows as 20.0.
        assertEquals("金币 ¥12.50 ¥12.50 20.0应用豆", text(hub, "yyh_text_payHub_wares_name") + " "
                + text(hub, "yyh_text_payHub_wares_price") + " " + text(hub, "yyh_text_payHub_wares_payable")
                + " " + text(hub, "yyh_text_payHub_bean_count"));
        tapPayType(hub, 2);
        await(() -> !heard.isEmpty());
        assertEquals("[paid]", heard.toString());
        assertTrue(hub.isFinishing());

        YYHPayHubActivity again = openHub();
        // 20 − 12.5 = 7.5 beans are left, less than 12.5, so the second bean pay must be refused
        // and the hub stays open.
        assertEquals("7.5应用豆", text(again, "yyh_text_payHub_bean_count"));
        tapPayType(again, 2);
        awaitToast("应用豆余额不足");
        assertFalse(again.isFinishing());
    }

    @Test
    public void aRapidSecondPayFailsAloneAndTheFirstHearsItsResult() throws Exception {
        login();
        server.setWallet("player1", 20, 0);
        startPay(12.5);
        // No tick before this call, so it lands inside the anti-repeat interval. Only it fails,
        // with 1014, and the first order keeps its hub.
        PayUtils.startPay(game, new PayParams(), new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                heard.add("second paid");
            }

            @Override
            public void onPayCanceled() {
                heard.add("second canceled");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                heard.add("second " + code);
            }
        });
        tapPayType(awaitHub(), 2);
        await(() -> heard.size() == 2);
        // The second call fails at once, so its 1014 is heard before the first order's payment.
        assertEquals("[second 1014, paid]", heard.toString());
    }

    @Test
    public void channelPayStaysOnHubUntilPaid() throws Exception {
        login();
        YYHPayHubActivity hub = openHub();
        // With the stub unpaid, an Alipay attempt only toasts "未支付" and the hub stays open.
        tapPayType(hub, 0);
        awaitToast("未支付");
        tapPayType(hub, 1);
        // Checked without waiting: with no WeChat package installed, the toast is shown at once.
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        PaySdk.answerPaidForTest(true);
        tapPayType(hub, 1);
        await(() -> !heard.isEmpty());
        assertEquals("[paid]", heard.toString());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void backAsksThenCancels() throws Exception {
        login();
        YYHPayHubActivity hub = openHub();
        view(hub, "yyh_layout_back").performClick();
        // The back button asks first. Only the dialog's positive button reports the cancel.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(hub, "yyh_pay_cancel_positive_button")).performClick();
        assertEquals("[canceled]", heard.toString());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void startPayFailuresCarryTheirCodes() throws Exception {
        login();
        // Price 0 fails with 2013. Wait for it so that the next startPay is the one that ticks.
        startPay(0);
        await(() -> !heard.isEmpty());
        startPay(1);
        // No tick, so this call fails with 1014 while the price-1 order is still in flight.
        PayUtils.startPay(game, new PayParams(), payCallback);
        // Swapped in before the price-1 reply is checked, so that reply fails verification with
        // 2014.
        YYHSDKAPI.cpInfo.publicKey = OTHER_KEY;
        await(() -> heard.size() == 3);
        // Nothing listens on port 1 of loopback, so the request fails with the network error 2012.
        BaseRequest.BASE_URL = "http://127.0.0.1:1/";
        startPay(1);
        await(() -> heard.size() == 4);
        // An unparsable private key fails signing before any request. The 2011 is asserted without
        // waiting.
        YYHSDKAPI.cpInfo.privateKey = "AAAA";
        startPay(1);
        assertEquals("[2013:收银台启动失败: 商品价格错误, 1014:用户操作过于频繁, 2014:收银台启动失败:验签失败, "
                + "2012:收银台启动失败:网络异常, 2011:收银台启动失败:签名异常]", heard.toString());
    }

    @Test
    public void badServerSignaturesStopPayAndCharge() throws Exception {
        login();
        server.setWallet("player1", 20, 0);
        YYHPayHubActivity hub = openHub();
        // From here, every server reply fails verification, both for bean pay and for placing a
        // channel order.
        YYHSDKAPI.cpInfo.publicKey = OTHER_KEY;
        tapPayType(hub, 2);
        awaitToast("支付失败:验签失败");
        tapPayType(hub, 0);
        awaitToast("下单失败:验签失败");
        // The charge callback must never run, because every order placement is refused.
        PayUtils.startCharge(game, () -> heard.add("charged"));
        YYHChargeActivity charge = startNext(YYHChargeActivity.class);
        ShadowToast.reset(); // 收银台已有同一提示：等充值页自己的
        view(charge, "yyh_button_charge_pay").performClick();
        awaitToast("下单失败:验签失败");
        assertTrue(heard.isEmpty());
    }

    @Test
    public void chargePaysPickedOrTypedAmountAndLogsSteps() throws Exception {
        login();
        PayUtils.startCharge(game, () -> heard.add("charged"));
        YYHChargeActivity charge = startNext(YYHChargeActivity.class);
        tick();
        // No amount picked or typed yet. The preselected option is logged as
        // payChannel=WX_MWEB&payable=6.
        view(charge, "yyh_button_charge_pay").performClick();
        awaitToast("未支付");
        type(charge, "yyh_edit_charge_custom", "88");
        view(charge, "yyh_layout_charge_alipay").performClick();
        PaySdk.answerPaidForTest(true);
        tick();
        view(charge, "yyh_button_charge_pay").performClick();
        await(() -> !heard.isEmpty());
        assertTrue(charge.isFinishing());
        // (?s) lets "." cross newlines. Each lookahead must match somewhere, so the three
        // fragments may appear in any order.
        await(() -> server.getLogs().toString().matches("(?s)(?=.*\"code\":1001)(?=.*payChannel=WX_MWEB&payable=6\")"
                + "(?=.*\"code\":5010,\"data\":\"payChannel=ALIPAY_MOBILE&payable=88\").*"));
    }

    @Test
    public void chargeRefusesMissingOrTooLargeAmountsAndGuests() throws Exception {
        PayUtils.startCharge(game, () -> heard.add("charged"));
        YYHChargeActivity charge = startNext(YYHChargeActivity.class);
        // i = 0 taps as a guest. i = 1 logs in and types 0. i = 2 types 10001, one above the 10000
        // limit.
        String[] typed = {"0", "10001"};
        String[] toasts = {"请先登录", "请选择或输入充值金额", "单次充值不能超过10000元"};
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                login();
            }
            if (i > 0) {
                type(charge, "yyh_edit_charge_custom", typed[i - 1]);
            }
            tick();
            view(charge, "yyh_button_charge_pay").performClick();
            // Asserted without waiting: these checks toast at once, before any request.
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
