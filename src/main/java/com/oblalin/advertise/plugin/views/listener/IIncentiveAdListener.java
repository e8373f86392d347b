/*
 * Adds playback lifecycle callbacks, from start through completion, to the ad callbacks for
 * incentive video views.
 */
package com.oblalin.advertise.plugin.views.listener;

/** Callbacks of an incentive video; onClose(int) gets 1 when the video was watched to the end. */
public interface IIncentiveAdListener extends IAdListener {
    void onAdStart();

    void onAdStop();

    void onAdResume();

    void onAdPause();

    void onAdReplay();

    void onAdComplete();
}
