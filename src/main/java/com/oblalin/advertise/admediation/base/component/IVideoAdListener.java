/*
 * Playback callbacks for a video ad: start, pause and stop.
 */
package com.oblalin.advertise.admediation.base.component;

public interface IVideoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoStop();
}
