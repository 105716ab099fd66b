// 穿山甲广告 SDK 的 TTRewardVideoAd 替身：展示即播放视频、发放奖励并关闭；
// 奖励是否通过核实由测试自己用 verifyRewardForTest 设定，默认通过。
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private static boolean verifyReward = true;
    private RewardAdInteractionListener listener;

    public static void verifyRewardForTest(boolean verify) {
        verifyReward = verify;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Fires every callback at once within this call, unlike Pangle, which calls them as the video
     * plays.
     */
    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(verifyReward, 1, "", 0, "");
        listener.onAdClose();
    }
}
