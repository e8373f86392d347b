/*
 * Single-ad callbacks; onFailure names the id that was requested.
 */
package com.oblalin.advertise.plugin.data;

/** Listener of AdDataLoader's asynchronous single-id load. */
public interface IAdDataListener {
    void onSuccess(Data data);

    void onNoAd(long code);

    void onFailure(String mzId, Exception e);
}
