/*
 * Implemented by the app to build the download confirmation dialog; it receives the app name, both
 * button texts and the negative button's listener.
 */
package com.oblalin.advertise.api;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Lets the app supply its own download confirmation dialog.
 */
public interface DownloadDialogFactory {
    Dialog createDialog(String appName, String positiveText, String negativeText,
                        DialogInterface.OnClickListener negativeListener);
}
