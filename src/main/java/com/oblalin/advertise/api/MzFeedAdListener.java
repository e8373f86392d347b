/*
 * Callbacks of a feed load: an array of ads, no ad with a code, or a failure.
 */
package com.oblalin.advertise.api;

public interface MzFeedAdListener {
    void onSuccess(AdData[] datas);

    void onNoAd(long code);

    void onFailure(String msg);
}
