/*
 * Receives splash events: load, exposure, click, skip, time-over, and errors with a code and
 * message.
 */
package com.oblalin.advertise.admediation.base.component.splash;

public interface ISplashAdListener {
    void onAdSkip();

    void onAdTimeOver();

    void onError(int code, String msg);

    void onExposure();

    void onClick();

    void onAdLoaded();
}
