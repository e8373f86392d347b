/*
 * The same playback callbacks as the incentive listener except onAdComplete, for video ad views.
 */
package com.oblalin.advertise.plugin.views.listener;

/** Ad callbacks plus the playback events of a video ad view. */
public interface IVideoAdListener extends IAdListener {
    void onAdStart();

    void onAdStop();

    void onAdResume();

    void onAdPause();

    void onAdReplay();
}
