/*
 * Shows a checkout screen for one item and lets a logged-in user pay through the Alipay channel,
 * the WeChat H5 channel, or an in-app bean balance. onCreate reads the item and order data that
 * createIntent packed into the intent and closes at once if a required value is missing. It then
 * fills in the prices, requests the bean balance and builds the three pay options. The two
 * external channels first create a server order, verify its signature and hand the returned
 * parameters to PaySdk, while the bean option sends a single consume request. Results reach the
 * caller through PayUtils.notifyPayResult, with 0 on success and 2 on a confirmed cancel, and
 * order and payment outcomes are logged through EventLogger.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.request.BeanCountRequest;
import app.request.ConsumeBeanRequest;
import app.request.CreateOrderRequest;

import com.selrovan.pay.PayCallback;
import com.selrovan.pay.PayChannel;
import com.selrovan.pay.PayResult;
import com.selrovan.pay.PaySdk;
import com.selrovan.usersdk.dialog.PayCancelDialog;
import com.selrovan.usersdk.dialog.LoadingDialog;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.OrderResponse;
import com.selrovan.usersdk.model.TransactionResult;
import com.selrovan.usersdk.model.WaresResponse;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.EventLogger;
import com.selrovan.usersdk.utils.Logger;
import com.selrovan.usersdk.utils.PayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.selrovan.usersdk.widget.PayTypeView;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.util.Locale;

import org.json.JSONException;

public class YYHPayHubActivity extends Activity {

    private static final String TAG = "YYHPayHubActivity";
    /**
     * These keys are shared by createIntent and readExtras, so renaming one without the other
     * makes onCreate finish immediately.
     */
    private static final String ORDER_INFO_EXTRA = "EXTRA_PARCELABLE_ORDER_INFO";
    private static final String ORDER_ID_EXTRA = "EXTRA_STRING_CP_ORDER_ID";
    private static final String PRIVATE_INFO_EXTRA = "EXTRA_STRING_CP_PRIVATE_INFO";
    private static final String NOTIFY_URL_EXTRA = "EXTRA_STRING_CP_NOTIFY_URL";

    /**
     * A null waresInfo is rejected here, before any activity starts. The other strings may be null
     * at this point, but an empty cpOrderId still makes onCreate close the screen.
     */
    static public Intent createIntent(Context context, WaresResponse waresInfo, String cpOrderId,
                                      String cpPrivateInfo, String cpNotifyUrl) {
        Intent intent = new Intent(context, YYHPayHubActivity.class);
        if(waresInfo == null) throw new IllegalArgumentException("mWaresInfo is null");
        intent.putExtra(ORDER_INFO_EXTRA, waresInfo);
        intent.putExtra(ORDER_ID_EXTRA, cpOrderId);
        intent.putExtra(PRIVATE_INFO_EXTRA, cpPrivateInfo);
        intent.putExtra(NOTIFY_URL_EXTRA, cpNotifyUrl);
        // Starting an activity from a non-Activity context requires a new task, so the flag is set
        // only in that case.
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private WaresResponse waresInfo;
    /**
     * These are set once in readExtras and are then passed unchanged to both request types and
     * used in log payloads.
     */
    private String cpOrderId, cpPrivateInfo, cpNotifyUrl;


    /**
     * Pays directly from the bean balance with one signed consume request. A loading dialog covers
     * the request and is dismissed on every outcome, including a request that could not be built.
     */
    private void payWithBeans(){
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在支付...");
        loadingDialog.show();
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onError(Exception e) {
                SdkInfo.showToast(YYHPayHubActivity.this, "支付失败:网络异常");
                Logger.error(TAG, "ConsumePayBean Error -> " + e.getMessage());
                // Every event in this method uses waresInfo.toString(), which relies on readExtras
                // having rejected a null waresInfo before any pay option existed.
                EventLogger.logPay(YYHPayHubActivity.this, 4012, waresInfo.toString());
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String responseBody) {
                ApiResponse apiResponse = TransactionResult.parseResponse(responseBody);
                if (apiResponse != null && apiResponse.isSuccess()) {
                    // The cast relies on TransactionResult.parseResponse storing that type in
                    // data. A successful response whose signature fails to verify is treated as a
                    // failure, and the screen stays open.
                    if (((TransactionResult)apiResponse.data).verifySign()) {
                        PayUtils.notifyPayResult(0, getString(ResourceUtil.getStringId(YYHPayHubActivity.this, "yyh_text_pay_success")));
                        EventLogger.logPay(YYHPayHubActivity.this, 4010, waresInfo.toString());
                        finish();
                    } else {
                        SdkInfo.showToast(YYHPayHubActivity.this, "支付失败:验签失败");
                        EventLogger.logPay(YYHPayHubActivity.this, 4014, waresInfo.toString());
                    }
                } else {
                    // The server's message is shown only when it is non-empty; otherwise a generic
                    // API failure text is shown.
                    SdkInfo.showToast(YYHPayHubActivity.this, apiResponse != null && !TextUtils.isEmpty(apiResponse.getMessage()) ? apiResponse.getMessage() : "支付失败:api异常");
                    EventLogger.logPay(YYHPayHubActivity.this, 4013, waresInfo.toString());
                }
                // This runs after both branches, so the dialog closes whether the payment
                // succeeded or failed.
                loadingDialog.dismiss();
            }
        };

        // If signing fails, no request is sent and no callback will run, so the catch block has to
        // dismiss the dialog itself.
        try {
            new ConsumeBeanRequest(this, AccountManager.getAccount().userName, waresInfo, cpOrderId,
                    cpPrivateInfo, cpNotifyUrl, requestCallback).execute();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            SdkInfo.showToast(this, "支付失败:签名异常");
            EventLogger.logPay(YYHPayHubActivity.this, 4011, waresInfo.toString());
            loadingDialog.dismiss();
        }
    }
    /**
     * Only result code 1001 counts as success: it reports 0 and closes the screen. Any other code
     * shows the SDK message and leaves the screen open, so the user can pick another option.
     */
    private void launchChannelPay(PayChannel payChannel, String payOrderId, String payOrderInfo){
        PaySdk.pay(this, payChannel, new com.selrovan.pay.PayOrder(payOrderId, payOrderInfo), new PayCallback() {
            @Override
            public void onResult(PayResult payResult) {
                // The raw SDK code is logged before the branch, so failed results are recorded as
                // well.
                EventLogger.logPay(YYHPayHubActivity.this, payResult.getCode(), "orderId=" + payResult.getOrderId());
                if(payResult.getCode() == 1001) {
                    PayUtils.notifyPayResult(0, getString(ResourceUtil.getStringId(YYHPayHubActivity.this, "yyh_text_pay_success")));
                    finish();
                }else SdkInfo.showToast(YYHPayHubActivity.this, payResult.getMessage());
            }
        });
    }
    /**
     * The payChannel string is both sent in the order request and used to choose the SDK channel.
     * The 301x event codes follow the same branch layout as the 401x codes in payWithBeans.
     */
    private void createOrder(final String payChannel){
        final LoadingDialog loadingDialog = new LoadingDialog(YYHPayHubActivity.this);
        loadingDialog.setMessage("正在检查支付环境...");
        loadingDialog.show();

        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onError(Exception e) {
                SdkInfo.showToast(YYHPayHubActivity.this, "下单失败:网络异常");
                Logger.error(TAG, "CreateOrder Error -> " + e.getMessage());
                EventLogger.logPay(YYHPayHubActivity.this, 3012, waresInfo.toString() + "&payChannel=" + payChannel);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String responseBody) {
                ApiResponse apiResponse = OrderResponse.parseResponse(responseBody);
                if (apiResponse != null && apiResponse.isSuccess()) {
                    if (((OrderResponse)apiResponse.data).verifySign()) {
                        // Only "WX_MWEB" maps to the WeChat H5 channel; any other string,
                        // including "ALIPAY_MOBILE", goes to the Alipay channel. The launch
                        // happens before the success event is logged.
                        launchChannelPay(payChannel.equals("WX_MWEB")?PayChannel.WECHAT_H5_CHANNEL:PayChannel.ALIPAY_CHANNEL, ((OrderResponse)apiResponse.data).payOrderId, ((OrderResponse)apiResponse.data).payParams);
                        EventLogger.logPay(YYHPayHubActivity.this, 3010, waresInfo.toString() + "&payChannel=" + payChannel);
                    }else {
                        SdkInfo.showToast(YYHPayHubActivity.this, "下单失败:验签失败");
                        EventLogger.logPay(YYHPayHubActivity.this, 3014, waresInfo.toString() + "&payChannel=" + payChannel);
                    }
                } else {
                    // Unlike the bean path, the server message is shown even when it is empty.
                    SdkInfo.showToast(YYHPayHubActivity.this, "下单失败:" + (apiResponse != null?apiResponse.getMessage():"api异常"));
                    Logger.error(YYHPayHubActivity.TAG, "CreateOrder Error -> " + (apiResponse != null?apiResponse.getMessage():"response is null"));
                    EventLogger.logPay(YYHPayHubActivity.this, 3013, waresInfo.toString() + "&payChannel=" + payChannel);
                }
                loadingDialog.dismiss();
            }
        };

        try {
            new CreateOrderRequest(YYHPayHubActivity.this, AccountManager.getAccount().userName, waresInfo, cpOrderId,
                    cpPrivateInfo, cpNotifyUrl, payChannel, requestCallback).execute();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            SdkInfo.showToast(YYHPayHubActivity.this, "下单失败:签名异常");
            EventLogger.logPay(YYHPayHubActivity.this, 3011, waresInfo.toString() + "&payChannel=" + payChannel);
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns true only when waresInfo is present, cpOrderId is non-empty and a user is logged in.
     * cpPrivateInfo and cpNotifyUrl may be null and are passed on as they are.
     */
    private boolean readExtras(Intent intent) {

        waresInfo = intent.getParcelableExtra(ORDER_INFO_EXTRA);
        cpOrderId = intent.getStringExtra(ORDER_ID_EXTRA);
        cpPrivateInfo = intent.getStringExtra(PRIVATE_INFO_EXTRA);
        cpNotifyUrl = intent.getStringExtra(NOTIFY_URL_EXTRA);
        return waresInfo != null && !TextUtils.isEmpty(cpOrderId) && AccountManager.isLoggedIn();
    }
    private void bindWares() {
        TextView nameView = (TextView) findViewById(ResourceUtil.getViewId(YYHPayHubActivity.this,
                "yyh_text_payHub_wares_name"));
        TextView priceView = (TextView) findViewById(ResourceUtil.getViewId(YYHPayHubActivity.this,
                "yyh_text_payHub_wares_price"));
        TextView payableView = (TextView) findViewById(ResourceUtil.getViewId(YYHPayHubActivity.this,
                "yyh_text_payHub_wares_payable"));
        nameView.setText(waresInfo.name);
        // Amounts are stored in hundredths and shown with two decimals, rounded half-even. For
        // example, 1999 becomes "¥19.99" and 500 becomes "¥5.00".
        priceView.setText("¥"+ BigDecimal.valueOf(waresInfo.price).divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_EVEN).toString());
        payableView.setText("¥"+ BigDecimal.valueOf(waresInfo.payable).divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_EVEN).toString());
    }

    /**
     * Each call sends a fresh balance request and re-registers the charge listener, which replaces
     * the previous one. After a successful charge, the method calls itself to refresh the count.
     * Request errors are only logged, so the count keeps its previous text.
     */
    private void loadBeanBalance(String username) {
        final TextView beanCountView = (TextView) findViewById(ResourceUtil.getViewId(this, "yyh_text_payHub_bean_count"));
        TextView beanChargeView = (TextView) findViewById(ResourceUtil.getViewId(this, "yyh_text_payHub_bean_charge"));
        beanChargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayUtils.startCharge(YYHPayHubActivity.this, new ChargeResultCallback() {
                    @Override
                    public void onChargeSuccess() {
                        loadBeanBalance(AccountManager.getAccount().userName);
                        SdkInfo.showToast(YYHPayHubActivity.this, "充值成功");
                    }
                });
            }
        });
        new BeanCountRequest(this, username, new RequestCallback() {
            @Override
            public void onError(Exception e) {
                Logger.error(TAG, "GetPayBalance Error -> " + e.getMessage());
            }

            @Override
            public void onSuccess(String responseBody) {
                ApiResponse<Double> response = null;
                try {
                    // If parsing fails, response stays null and the balance view is left
                    // unchanged.
                    response = ApiResponse.parse(responseBody, 0d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    // The balance is rounded to two places, then parsed back, which drops trailing
                    // zeros. For example, 12.5 formats as "12.50" and displays as "12.5", and 3
                    // displays as "3.0". Locale.US ensures the '.' separator that parseDouble
                    // expects.
                    beanCountView.setText(Double.parseDouble(String.format(Locale.US, "%.2f", response.data)) + "应用豆");
                }
            }
        }).execute();
    }

    private void setupPayOptions() {
        TextView serverCenterView = (TextView) findViewById(ResourceUtil.getViewId(this, "yyh_text_payHub_server_center"));
        LinearLayout payTypeLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this, "yyh_linear_payHub_pay_type_layout"));
        // Clearing first means a repeated call does not add duplicate options.
        payTypeLayout.removeAllViews();
        serverCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYHWebActivity.start(YYHPayHubActivity.this, "http://events.paystore.example/backend-web/payServiceCentre/info", "服务中心");
            }
        });

        PayTypeView alipayItem = new PayTypeView(this);
        alipayItem.setIcon(ResourceUtil.getDrawableId(this, "yyh_paytype_alipay"));
        alipayItem.setTitle("支付宝支付");
        alipayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three options share one throttle, so a tap on any option blocks the others
                // for 1.5 seconds.
                if (isRapidClick()) {
                    Logger.error(TAG, "频繁操作");
                    return;
                }
                createOrder("ALIPAY_MOBILE");
            }
        });
        PayTypeView wechatItem = new PayTypeView(this);
        wechatItem.setIcon(ResourceUtil.getDrawableId(this, "yyh_paytype_wechat"));
        wechatItem.setTitle("微信支付");
        wechatItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRapidClick()) {
                    Logger.error(TAG, "频繁操作");
                    return;
                }
                // The client check runs before any server order is created, so no order is made
                // when the package is missing.
                if (!isWechatInstalled()) {
                    SdkInfo.showToast(YYHPayHubActivity.this, "请安装最新版微信客户端");
                    return;
                }
                createOrder("WX_MWEB");
            }
        });
        PayTypeView beanItem = new PayTypeView(this);
        beanItem.setIcon(ResourceUtil.getDrawableId(this, "yyh_paytype_bean"));
        beanItem.setTitle("应用豆支付");
        beanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRapidClick()) {
                    Logger.error(TAG, "频繁操作");
                    return;
                }
                payWithBeans();
            }
        });

        payTypeLayout.addView(alipayItem);
        payTypeLayout.addView(wechatItem);
        payTypeLayout.addView(beanItem);
    }

    /**
     * Because this field is static, the throttle is shared by every instance and survives activity
     * recreation while the process lives. A value of 0 means no click has been accepted yet.
     */
    private static long lastClickTime;

    /**
     * 是否是频繁操作
     */
    private boolean isRapidClick() {
        // Suppose a click is accepted at 1000. A click at 2200 differs by 1200, which is not over
        // 1500, so it is rejected and lastClickTime stays 1000. A click at 2600 differs by 1600,
        // so it is accepted and becomes the new reference.
        long currentClickTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentClickTime;
            return false;
        } else if (Math.abs(currentClickTime - lastClickTime) > 1500) {
            lastClickTime = currentClickTime;
            return false;
        }
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the named package is not installed, and
     * that becomes false here.
     */
    private boolean isWechatInstalled() {
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dialog is created on the first back press and reused afterwards.
     */
    private PayCancelDialog cancelDialog;

    @Override
    public void onBackPressed() {
        // A back press while the dialog is showing just closes it and keeps the checkout open.
        if (cancelDialog != null && cancelDialog.isShowing()){
            cancelDialog.dismiss();
            return;
        }
        if(cancelDialog == null) {
            cancelDialog = new PayCancelDialog(this);
            cancelDialog.setConfirmListener(new PayCancelDialog.OnConfirmListener() {
                @Override
                public void onClick(View view) {
                    // Only confirming reports the cancel code 2 and closes the screen; dismissing
                    // the dialog leaves the payment screen in place.
                    PayUtils.notifyPayResult(2, getString(ResourceUtil.getStringId(YYHPayHubActivity.this, "yyh_text_pay_cancel")));
                    finish();
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are checked before any view work, and the method returns early so nothing
        // later dereferences a null waresInfo or account.
        if (!readExtras(getIntent())) {
            finish();
            return;
        }
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayUtils.toggleOrientation(this, YYHSDKAPI.cpInfo.orientation);
        // Only SCREEN_ORIENTATION_SENSOR_PORTRAIT selects the vertical layout; every other value
        // uses the horizontal one.
        setContentView(ResourceUtil.getLayoutId(this, YYHSDKAPI.cpInfo.orientation == ActivityInfo
                .SCREEN_ORIENTATION_SENSOR_PORTRAIT ? "yyh_pay_hub_layout_v" : "yyh_pay_hub_layout_h"));
        // These steps look up views, so they must follow setContentView.
        loadBeanBalance(AccountManager.getAccount().userName);
        bindWares();
        setupPayOptions();
        findViewById(ResourceUtil.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it asks for the same confirmation
                // as the system back key.
                onBackPressed();
            }
        });
    }
}
