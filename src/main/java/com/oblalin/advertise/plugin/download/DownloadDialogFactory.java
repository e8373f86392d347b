/*
 * Host-supplied factory for the download confirmation dialog; the caller passes the app name, both
 * button texts and a listener for the negative button only.
 */
package com.oblalin.advertise.plugin.download;

import android.app.Dialog;
import android.content.DialogInterface;

/** The host's dialog asking whether to download an app from a landing page. */
public interface DownloadDialogFactory {
    Dialog createDialog(String appName, String positiveText, String negativeText,
                        DialogInterface.OnClickListener negativeListener);
}
