/*
 * NONE is the starting state; DownloadManager moves a package through the others as it downloads
 * and installs.
 */
package com.oblalin.advertise.plugin.download.server;

/** Where an app's download and install stand. */
public enum DownloadStatus {
    NONE,
    DOWNLOADING,
    DOWNLOAD_FAILED,
    DOWNLOADED,
    INSTALL_FAILED,
    INSTALLED
}
