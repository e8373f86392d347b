/*
 * Callbacks of one asynchronous load: an ad, no ad with a code, or a failure.
 */
package com.oblalin.advertise.api;

/**
 * Result of an asynchronous single-id load.
 */
public interface AdResponse {
    void onSuccess(AdData data);

    void onNoAd(long code);

    void onFailure(String msg);
}
