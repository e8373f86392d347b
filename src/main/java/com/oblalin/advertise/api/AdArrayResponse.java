/*
 * Receives the outcome of a multi-id load as an array of ads, a numeric no-ad code or a failure
 * message.
 */
package com.oblalin.advertise.api;

/**
 * Result of an asynchronous multi-id load.
 */
public interface AdArrayResponse {
    void onSuccess(AdData[] datas);

    void onNoAd(long code);

    void onFailure(String msg);
}
