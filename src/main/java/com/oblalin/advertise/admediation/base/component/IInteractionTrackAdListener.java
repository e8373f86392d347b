/*
 * Tracking callbacks for an interaction ad's click, exposure and close.
 */
package com.oblalin.advertise.admediation.base.component;

public interface IInteractionTrackAdListener {
    void onAdClick();

    void onExposure();

    void onAdClose();
}
