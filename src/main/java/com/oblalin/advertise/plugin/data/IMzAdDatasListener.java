/*
 * A failure reports the slot's code id instead of an array of ids.
 */
package com.oblalin.advertise.plugin.data;

/** Listener of AdDataLoader.loadAdDatas. */
public interface IMzAdDatasListener {
    void onSuccess(Data[] datas);

    void onNoAd(long code);

    void onFailure(String codeId, Exception e);
}
