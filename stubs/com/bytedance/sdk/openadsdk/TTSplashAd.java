// 穿山甲广告 SDK 的 TTSplashAd 替身：一块写着“广告”的色块，展示 5 秒后结束；点击 = 广告点击。
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
        handler.post(() -> listener.onAdShow(view, getInteractionType()));
        // This stub has no skip button, so onAdSkip never fires, whereas Pangle calls it when the
        // player taps skip.
        handler.postDelayed(listener::onAdTimeOver, 5000);
    }

    // 3 = 落地页广告
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
