/*
 * Public contract for loading a banner from IBannerPara, reporting results to the listener, and
 * releasing the loader.
 */
package com.oblalin.advertise.admediation.api;

import com.oblalin.advertise.admediation.base.component.banner.IBannerAdListener;
import com.oblalin.advertise.admediation.base.component.banner.IBannerPara;

public interface IMediationBannerLoader {
    void loadBannerAd(IBannerPara para, IBannerAdListener listener);

    void release();
}
