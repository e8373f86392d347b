/*
 * Loads a dandelion Interstitial as soon as it is constructed. The same object is the IInteraction
 * handed to the caller and the SDK's listener. Load outcomes go to the IInteractionAdListener
 * given at construction. Exposure, click and close go to whichever IInteractionListener has been
 * set by then; if none is set, those events are dropped.
 */
package com.oblalin.advertise.admediation.mzad.component;

import android.app.Activity;

import com.oblalin.advertise.admediation.base.component.IInteraction;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.api.ClosableAdListener;
import com.oblalin.advertise.api.Interstitial;

/**
 * A dandelion Interstitial, loaded on construction; its events go to the interaction listener.
 */
final class MzInteraction implements IInteraction, ClosableAdListener {
    private final IInteractionAdListener adListener;
    private final Interstitial interstitial;
    /**
     * Null until setInteractionListener is called; every display callback checks it before use.
     */
    private IInteractionListener listener;

    MzInteraction(Activity activity, String codeId, IInteractionAdListener adListener) {
        this.adListener = adListener;
        interstitial = new Interstitial(activity).setId(codeId).setAdListener(this);
        // adListener is assigned before loading starts, so any load callback finds it set.
        interstitial.load();
    }

    @Override
    public IInteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public void setInteractionListener(IInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInteraction() {
        interstitial.show();
    }

    @Override
    public void release() {
        interstitial.release();
    }

    @Override
    public void onLoadFinished() {
        adListener.onAdLoaded(this);
    }

    @Override
    public void onNoAd(long code) {
        // The long code is narrowed to int with a fixed message; string errors below get -1
        // instead of a code.
        adListener.onError((int) code, "no ad");
    }

    @Override
    public void onError(String msg) {
        adListener.onError(-1, msg);
    }

    @Override
    public void onExposure() {
        if (listener != null) {
            listener.onExposure();
        }
    }

    @Override
    public void onClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
