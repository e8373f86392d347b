/*
 * Tracking callbacks for a reward ad's click, exposure and close.
 */
package com.oblalin.advertise.admediation.base.component;

public interface IRewardTrackAdListener {
    void onAdClick();

    void onExposure();

    void onAdClose();
}
