/*
 * Starts a dandelion interstitial load for each request by constructing an MzInteraction, which
 * loads itself and reports to the listener. The loader keeps no reference to it, so release has
 * nothing to free; the interaction is released through the instance the listener receives.
 */
package com.oblalin.advertise.admediation.mzad.component;

import android.app.Activity;

import com.oblalin.advertise.admediation.base.component.IInteractionTrackAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdLoader;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;

/**
 * Loads a dandelion Interstitial; the caller gets it as an IInteraction once it has loaded.
 */
final class MzInteractionAdLoader implements IInteractionAdLoader {
    private final Activity activity;

    MzInteractionAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadInteractionAd(IInteractionPara slot, IInteractionAdListener listener) {
        // The new object is not stored here; it reaches the caller only through
        // listener.onAdLoaded.
        new MzInteraction(activity, slot.getCodeId(), listener);
    }

    /**
     * The mediation does not track dandelion (isMzSdk); the listener is dropped.
     */
    @Override
    public void setInteractionAdListener(IInteractionTrackAdListener listener) {
    }

    @Override
    public void release() {
    }
}
