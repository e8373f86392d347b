/*
 * Same shape as IMzAdDatasListener, declared separately for feed loads.
 */
package com.oblalin.advertise.plugin.data;

/** Listener of feed ad loads. */
public interface IMzAdFeedListener {
    void onSuccess(Data[] datas);

    void onNoAd(long code);

    void onFailure(String codeId, Exception e);
}
