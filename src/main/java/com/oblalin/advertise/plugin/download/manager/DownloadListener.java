/*
 * Callback that carries no data, so a listener must read the new status and progress back from
 * DownloadManager when told.
 */
package com.oblalin.advertise.plugin.download.manager;

/** Told on the main thread whenever the status or progress of its package changes. */
public abstract class DownloadListener {
    protected abstract void onStatusChanged();
}
