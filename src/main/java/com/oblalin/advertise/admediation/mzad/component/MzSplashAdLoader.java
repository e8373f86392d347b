/*
 * Builds a dandelion SplashAd for each load and wires its callbacks to the ISplashAdListener. It
 * places the splash in the container in place of whatever was there, then starts the load. The
 * close callback is split into time-over and skip events by its interact value. No reference to
 * the splash is kept, so release has nothing to free.
 */
package com.oblalin.advertise.admediation.mzad.component;

import android.app.Activity;
import android.view.ViewGroup;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashPara;
import com.oblalin.advertise.api.SplashAd;
import com.oblalin.advertise.api.SplashAdListener;

/**
 * Places a dandelion SplashAd in the container and loads it.
 */
final class MzSplashAdLoader implements ISplashAdLoader {
    private final Activity activity;
    private final ViewGroup container;

    MzSplashAdLoader(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void loadSplashAd(ISplashPara slot, final ISplashAdListener listener) {
        SplashAd splash = new SplashAd(activity).setId(slot.getCodeId());
        // A timeout of 0 or less keeps the SDK's default.
        if (slot.getTimeOut() > 0) {
            splash.setTimeout(slot.getTimeOut());
        }
        splash.setAdListener(new SplashAdListener() {
            @Override
            public void onLoadFinished() {
                listener.onAdLoaded();
            }

            @Override
            public void onNoAd(long code) {
                // The long code is narrowed to int with a fixed message; string errors below get
                // -1.
                listener.onError((int) code, "no ad");
            }

            @Override
            public void onError(String msg) {
                listener.onError(-1, msg);
            }

            @Override
            public void onExposure() {
                listener.onExposure();
            }

            @Override
            public void onClick() {
                listener.onClick();
            }

            @Override
            public void onClose(int interact) {
                // 0: the show time ran out, 1: skipped; a close by click was reported as the click
                if (interact == 0) {
                    listener.onAdTimeOver();
                } else if (interact == 1) {
                    // Any interact value other than 0 or 1 produces no splash callback at all.
                    listener.onAdSkip();
                }
            }
        });
        // Clearing first leaves the splash as the container's only child, so a second load
        // replaces the earlier splash instead of stacking on top of it.
        container.removeAllViews();
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // load starts only after the listener is set and the view is attached, so both are in
        // place when the callbacks and display happen.
        splash.load();
    }

    /**
     * Download events are not forwarded for this network; the listener is dropped.
     */
    @Override
    public void setDownloadAdListener(IDownloadAdListener listener) {
    }

    @Override
    public void release() {
    }
}
