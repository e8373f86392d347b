/*
 * Network-side splash loader: loads from ISplashPara into a listener, optionally reports
 * downloads, and is released afterwards.
 */
package com.oblalin.advertise.admediation.base.component.splash;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;

public interface ISplashAdLoader {
    void loadSplashAd(ISplashPara para, ISplashAdListener listener);

    void setDownloadAdListener(IDownloadAdListener listener);

    void release();
}
