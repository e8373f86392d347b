/*
 * Handle to a loaded reward video: show it with an int type, attach a listener for playback,
 * exposure, click, completion and close events, and release it when finished.
 */
package com.oblalin.advertise.admediation.base.component;

public interface IRewardVideo {
    void showRewardVideoAd(int type);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void release();

    interface RewardAdInteractionListener {
        void onAdStart();

        void onAdStop();

        void onAdResume();

        void onAdPause();

        void onAdReplay();

        void onClose(int type);

        void onExposure();

        void onClick();

        void onComplete();
    }
}
