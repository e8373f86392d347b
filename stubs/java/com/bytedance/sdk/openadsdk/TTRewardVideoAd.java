/*
 * Stand-in for Pangle's reward video. showRewardVideoAd shows a full-screen placeholder; once it is
 * on screen it reports the show, plays for 1 s, then reports the completion and a verified reward
 * (the slot's name and amount). A tap reports a bar click; its "X" is a skip while playing and a
 * close after completion. Nothing downloads.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean completed;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays here; a 1 s timer takes its place, so onVideoError is never called, while
     * Pangle reports failed playback through it.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(StubAdViews.create(activity, 0xFF455A64, "Video", "X", () -> {
            listener.onAdShow();
            StubAdViews.MAIN.postDelayed(() -> {
                if (dialog.isShowing()) {
                    completed = true;
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                }
            }, 1000);
        }, v -> listener.onAdVideoBarClick(), v -> {
            dialog.dismiss();
            if (completed) {
                listener.onAdClose();
            } else {
                listener.onSkippedVideo();
            }
        }));
        dialog.show();
    }
}
