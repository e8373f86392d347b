/*
 * Callback for an ad data request: ads, no-ad code, or failure message.
 */
package com.oblalin.advertise.api;

public interface MzAdDatasListener {
    void onSuccess(AdData[] datas);

    void onNoAd(long code);

    void onFailure(String msg);
}
