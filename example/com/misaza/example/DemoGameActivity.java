/*
 * Demo game screen that drives the SDK the way a game would: its lifecycle hooks forward to
 * HeroSdk, and its public actions show an ad, open the user centre, start a purchase or a bean
 * charge, and ask to exit, printing every callback with the [demo] prefix. The two static CP key
 * fields are set from outside before buyGold or chargeBeans run, and useCpKeys copies them into
 * the shared YYHSDKAPI.cpInfo just before each payment call.
 */
package com.misaza.example;

import android.app.Activity;
import android.os.Bundle;

import com.misaza.api.IHeroAdsListener;
import com.misaza.sdk.HeroSdk;
import com.selrovan.usersdk.manager.SdkNavigator;
import com.selrovan.usersdk.utils.PayUtils;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

/**
 * 示例游戏的主界面：游戏一方调用 SDK 的地方，听到的回调都打印出来
 */
public class DemoGameActivity extends Activity {

    /** 游戏方持有的 CP 密钥（支付请求的签名与验签），由游戏的构建配置提供 */
    static String cpPrivateKey;
    /**
     * Paired with cpPrivateKey; DemoRun fills both with Base64 text of one RSA key pair.
     */
    static String cpPublicKey;

    /**
     * Writes to standard output so the test run shows the trace in its log.
     */
    static void print(String line) {
        System.out.println("[demo] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 游戏已取得所需权限
        HeroSdk.markPermissionReady();
        // Registers this screen with the SDK as its main activity right after permissions are
        // marked.
        HeroSdk.setMainActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HeroSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HeroSdk.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK's hold on this activity before the framework tears it down.
        HeroSdk.destroy(this);
        super.onDestroy();
    }

    public void showAd(final String position) {
        // The second argument 1 is passed through unchanged; each state code the SDK reports is
        // printed with the position name.
        HeroSdk.showAd(position, 1, new IHeroAdsListener() {
            @Override
            public void onAdsCurrentState(int stateCode) {
                print("ad " + position + " -> onAdsCurrentState(" + stateCode + ")");
            }
        });
    }

    public void openCenter() {
        SdkNavigator.openCenter(this);
    }

    public void buyGold() {
        // Keys are copied on every purchase, so the values DemoRun sets after the class loads are
        // the ones used.
        useCpKeys();
        PayParams params = new PayParams();
        params.price = 6;
        params.waresName = "60金币";
        params.waresId = 1;
        params.cpOrderId = "demo-order-1";
        params.cpPrivateInfo = "server=1";
        params.notifyUrl = "";
        PayUtils.startPay(this, params, new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                print("pay -> onPaySuccess");
            }

            @Override
            public void onPayCanceled() {
                print("pay -> onPayCanceled");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                print("pay -> onPayFailed(" + code + ", " + msg + ")");
            }
        });
    }

    public void chargeBeans() {
        useCpKeys();
        PayUtils.startCharge(this, new ChargeResultCallback() {
            @Override
            public void onChargeSuccess() {
                print("charge -> onChargeSuccess");
            }
        });
    }

    /**
     * Overwrites the global cpInfo keys; both payment paths in this class call it first, so the
     * SDK always sees the current static values.
     */
    private void useCpKeys() {
        YYHSDKAPI.cpInfo.privateKey = cpPrivateKey;
        YYHSDKAPI.cpInfo.publicKey = cpPublicKey;
    }

    public void exitGame() {
        HeroSdk.showExitDialog();
    }
}
