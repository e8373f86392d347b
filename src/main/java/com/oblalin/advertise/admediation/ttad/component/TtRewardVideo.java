/*
 * Wraps one loaded rewarded-video ad so the caller can show it and receive its events.
 * showRewardVideoAd attaches an SDK interaction listener and then starts playback on the stored
 * activity. Each SDK event is passed to the caller's RewardAdInteractionListener, and show, click,
 * close and skip also go to the tracking listener given at construction. The caller's listener is
 * read as each event fires, so it must be set before the events it should see.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.oblalin.advertise.admediation.base.component.IRewardTrackAdListener;
import com.oblalin.advertise.admediation.base.component.IRewardVideo;

public final class TtRewardVideo implements IRewardVideo {
    /**
     * Set through setRewardAdInteractionListener; while null, events are not forwarded to the
     * caller.
     */
    private RewardAdInteractionListener rewardInteractionListener;
    private TTRewardVideoAd rewardVideoAd;

    private IRewardTrackAdListener trackListener = null;


    private Activity activity;

    public TtRewardVideo(TTRewardVideoAd rewardVideoAd, IRewardTrackAdListener listener, Activity activity) {
        this.rewardVideoAd = rewardVideoAd;
        this.trackListener = listener;

        this.activity = activity;
    }

    @Override
    public void showRewardVideoAd(int type) {
        // With no ad, nothing is shown and no callback fires.
        if (rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (rewardInteractionListener != null) {
                        rewardInteractionListener.onExposure();
                    }

                    if (trackListener != null) {
                        trackListener.onExposure();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (rewardInteractionListener != null) {
                        rewardInteractionListener.onClick();
                    }

                    if (trackListener != null) {
                        trackListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (rewardInteractionListener != null) {
                        // Close passes 1 to onClose and skip passes 0, which lets the caller tell
                        // the two endings apart.
                        rewardInteractionListener.onClose(1);
                    }

                    if (trackListener != null) {
                        trackListener.onAdClose();
                    }
                }

                // Completion goes only to the caller's listener, not to tracking.
                @Override
                public void onVideoComplete() {
                    if (rewardInteractionListener != null) {
                        rewardInteractionListener.onComplete();
                    }
                }

                // Video errors and reward verification are not forwarded to either listener.
                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String erorMsg) {
                }

                @Override
                public void onSkippedVideo() {
                    if (rewardInteractionListener != null) {
                        rewardInteractionListener.onClose(0);
                    }

                    if (trackListener != null) {
                        // For tracking, a skip counts as a close, so both endings produce
                        // onAdClose.
                        trackListener.onAdClose();
                    }
                }
            });
            // Playback uses the custom-scene constant with the scene label "scenes_test".
            rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardInteractionListener = listener;
    }

    @Override
    public void release() {

    }
}
