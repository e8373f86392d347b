/*
 * Download and install callbacks for an ad's app, each keyed by package name; progress arrives as
 * an int, and download and install errors arrive as strings.
 */
package com.oblalin.advertise.plugin.views.listener;

/** Download and install status of an ad's app, by package name. */
public interface IStatusChangeListener {
    void onDownloadStart(String packageName);

    void onDownloadProgress(String packageName, int progress);

    void onDownloadPause(String packageName);

    void onDownloadError(String packageName, String error);

    void onDownloadSuccess(String packageName);

    void onInstallSuccess(String packageName);

    void onInstallError(String packageName, String error);

    void onUninstall(String packageName);

    void onLaunch(String packageName);
}
