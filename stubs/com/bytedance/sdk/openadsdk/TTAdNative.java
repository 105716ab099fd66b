// 穿山甲广告 SDK 的 TTAdNative 替身：加载结果在主线程 Looper 上回调，代码位 id 为空则失败。
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener extends CommonListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private void load(AdSlot slot, CommonListener listener, Runnable loaded) {
        handler.post(TextUtils.isEmpty(slot.codeId) ? () -> listener.onError(40006, "code id empty") : loaded);
    }

    // 广告素材：一块写着“广告”的色块，至少有横幅的 45dp 高
    private View adView() {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(126, 87, 194));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (45 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(adView()))));
    }

    /**
     * Neither this method nor loadRewardVideoAd ever calls the Cached callbacks in this stub,
     * whereas Pangle calls them once the video is cached.
     */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()));
    }

    /**
     * This stub ignores timeoutMs, so onTimeout never fires, unlike Pangle, which calls onTimeout
     * when loading takes longer than timeoutMs.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        load(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(adView())));
    }
}
