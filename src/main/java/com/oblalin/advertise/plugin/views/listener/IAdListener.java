/*
 * Callbacks an ad view reports through: load result, no-ad code, error message, exposure, click
 * and close type.
 */
package com.oblalin.advertise.plugin.views.listener;

/** Callbacks of an ad view; the host's api.AdListener.Proxy implements it. */
public interface IAdListener {
    void onLoadFinished();

    void onNoAd(long code);

    void onError(String msg);

    void onExposed();

    void onClick();

    void onClose(int type);
}
