/*
 * onFailure receives every id of the failed load, not only the one that failed.
 */
package com.oblalin.advertise.plugin.data;

/** Listener of AdDataLoader's asynchronous id-array loads. */
public interface IAdArrayDataListener {
    void onSuccess(Data[] datas);

    void onNoAd(long code);

    void onFailure(String[] mzIds, Exception e);
}
