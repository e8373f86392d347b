/*
 * Callbacks for an ad's app-download lifecycle, from start through install; none of them carry
 * data.
 */
package com.oblalin.advertise.admediation.base.component;

public interface IDownloadAdListener {
    void onDownloadStart();

    void onDownloadProgress();

    void onDownloadPause();

    void onDownloadError();

    void onDownloadSuccess();

    void onInstallSuccess();
}
