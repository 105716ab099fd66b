// 穿山甲广告 SDK 的 TTFullScreenVideoAd 替身：展示即把视频播放到结束并关闭。
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        // Fires all three callbacks at once, while the real SDK plays the video first.
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
