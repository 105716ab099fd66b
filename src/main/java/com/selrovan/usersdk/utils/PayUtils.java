/*
 * Starts the charge and pay screens and carries their outcome back to the caller. startCharge and
 * startPay keep the caller's callback in a static field. notifyChargeSuccess and notifyPayResult
 * clear that field before invoking it, so each stored callback fires once. startPay throttles
 * repeated taps, then queries goods through QueryGoodsRequest behind a loading dialog. It either
 * opens the pay hub activity or reports a failure code, and each outcome is logged through
 * EventLogger.logPay.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.request.QueryGoodsRequest;

import com.selrovan.usersdk.dialog.LoadingDialog;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.WaresResponse;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.ui.YYHChargeActivity;
import com.selrovan.usersdk.ui.YYHPayHubActivity;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;

import java.security.GeneralSecurityException;

/**
 * 支付相关工具类
 */
public class PayUtils {
    private static final String TAG = "YYHPayUtils";
    /**
     * Time in ms of the last accepted pay request; 0 means none yet.
     */
    private static long lastClickTime;

    private static ChargeResultCallback chargeCallback;
    private static PayResultCallback payCallback;

    /**
     * Needs a callback stored by startCharge; when there is none, cb is null and the call throws
     * NullPointerException.
     */
    public static void notifyChargeSuccess() {
        ChargeResultCallback cb = PayUtils.chargeCallback;
        PayUtils.chargeCallback = null;
        cb.onChargeSuccess();
    }

    /**
     * Code 0 means success, 2 means cancel, and any other code is a failure passed on with its
     * message. A second call finds the field null and returns.
     */
    public static void notifyPayResult(int errorCode, String errorMsg) {
        PayResultCallback cb = PayUtils.payCallback;
        PayUtils.payCallback = null;

        if (cb == null) {
            return;
        }

        switch (errorCode) {
            case 0:
                cb.onPaySuccess();
                break;
            case 2:
                cb.onPayCanceled();
                break;
            default:
                cb.onPayFailed(errorCode, errorMsg);
                break;
        }
    }

    public static void startCharge(Context context, ChargeResultCallback callback) {
        PayUtils.chargeCallback = callback;
        Intent intent = new Intent(context, YYHChargeActivity.class);
        context.startActivity(intent);
    }

    public static void startPay(final Context context,
                                final PayParams payParams,
                                final PayResultCallback callback) {
        // account must not be null, because account.userName is read when the request is built
        // below.
        Account account = AccountManager.getAccount();
        if (isRapidClick()) {
            // A rejected tap reports 1014 to this callback directly and leaves any stored
            // payCallback as it was.
            callback.onPayFailed(1014, "用户操作过于频繁");
            SdkInfo.showToast(context, "频繁点击");
            Logger.error(TAG, "Start Pay Failed -> Multiple rapid click");
            return;
        }
        payCallback = callback;

        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage("正在启动收银台");
        dialog.show();

        // Outcome codes: 2010 is logged when the hub opens, 2014 when isBeanPayEnabled is false,
        // 2013 for an API error and 2012 for a network error. The dialog is dismissed on every
        // path.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onResponse(String response) {
                ApiResponse<WaresResponse> dataResponse = WaresResponse.parse(response);
                if (dataResponse != null && dataResponse.isSuccess()) {
                    int loggerCode;
                    String loggerData;

                    WaresResponse data = dataResponse.data;
                    if (data.isBeanPayEnabled()) {
                        context.startActivity(YYHPayHubActivity.createIntent(
                                context, data, payParams.cpOrderId,
                                payParams.cpPrivateInfo, payParams.notifyUrl));
                        loggerCode = 2010;
                        loggerData = payParams.toString();
                    } else {
                        SdkInfo.showToast(context, "收银台启动失败:验签失败");
                        callback.onPayFailed(2014, "收银台启动失败:验签失败");
                        loggerCode = 2014;
                        loggerData = payParams.toString();
                    }
                    EventLogger.logPay(context, loggerCode, loggerData);
                } else {
                    String message = dataResponse != null && dataResponse.getErrorMessage() != null && !TextUtils.isEmpty(dataResponse.getErrorMessage()) ?
                            dataResponse.getErrorMessage() :
                            "api异常";
                    SdkInfo.showToast(context, "收银台启动失败: " + message);
                    callback.onPayFailed(2013, "收银台启动失败: " + message);
                    EventLogger.logPay(context, 2013, payParams.toString());
                    Logger.error(TAG, "QueryWaresRequest Error -> " + message);
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                SdkInfo.showToast(context, "收银台启动失败:网络异常");
                callback.onPayFailed(2012, "收银台启动失败:网络异常");
                EventLogger.logPay(context, 2012, payParams.toString());
                Logger.error(TAG, "QueryWaresRequest Error -> " + e.getMessage());
                dialog.dismiss();
            }
        };

        // Building or running the request can throw GeneralSecurityException, which is reported as
        // 2011 with the dialog dismissed here.
        try {
            QueryGoodsRequest request = new QueryGoodsRequest(
                    context,
                    payParams,
                    account.userName,
                    requestCallback);
            request.execute();
        } catch (GeneralSecurityException e) {
            SdkInfo.showToast(context, "收银台启动失败:签名异常");
            callback.onPayFailed(2011, "收银台启动失败:签名异常");
            EventLogger.logPay(context, 2011, payParams.toString());
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * A request counts as rapid when it comes within 1000 ms of the last accepted one, and a
     * rejected tap does not move lastClickTime. Example: taps at T, T+500 and T+1001; the second
     * is rejected and the third accepted, since 1001 > 1000.
     */
    private static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            // 第一次点击不算快速点击
            lastClickTime = currentTime;
            return false;
        }

        if (Math.abs(currentTime - lastClickTime) > 1000) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
