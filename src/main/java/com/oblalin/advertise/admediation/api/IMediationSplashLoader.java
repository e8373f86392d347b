/*
 * Public contract for loading a splash ad by a string or int code id, with a settable timeout, and
 * then releasing the loader.
 */
package com.oblalin.advertise.admediation.api;

import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;

public interface IMediationSplashLoader {
    void setTimeOut(int timeOutMs);

    void loadSplashAd(String codeId, ISplashAdListener listener);

    void loadSplashAd(int codeId, ISplashAdListener listener);

    void release();
}
