/*
 * Receives a banner load result as an IBannerExpressView or an error code and message, followed by
 * dismiss, exposure and click events.
 */
package com.oblalin.advertise.admediation.base.component.banner;

import com.oblalin.advertise.admediation.base.component.IBannerExpressView;

public interface IBannerAdListener {
    void onAdLoaded(IBannerExpressView view);

    void onAdDismissed();

    void onError(int code, String msg);

    void onExposure();

    void onClick();
}
