// 穿山甲广告 SDK 的 TTNativeExpressAd 替身：一块写着“广告”的色块；点击 = 广告点击，长按 = 不感兴趣。
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        view.setOnLongClickListener(v -> {
            callback.onSelected(0, "不感兴趣", false);
            return true;
        });
    }

    /**
     * Reports success synchronously at a fixed 300x45 size, whereas Pangle renders asynchronously
     * and reports the size actually rendered.
     */
    public void render() {
        listener.onRenderSuccess(view, 300, 45);
        listener.onAdShow(view, getInteractionType());
    }

    // 3 = 落地页广告
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
