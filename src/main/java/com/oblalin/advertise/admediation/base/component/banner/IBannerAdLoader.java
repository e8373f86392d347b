/*
 * Network-side banner loader: loads from IBannerPara into a listener, optionally reports
 * downloads, and is released afterwards.
 */
package com.oblalin.advertise.admediation.base.component.banner;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;

public interface IBannerAdLoader {
    void loadBannerAd(IBannerPara para, IBannerAdListener listener);

    void setDownloadAdListener(IDownloadAdListener listener);

    void release();
}
