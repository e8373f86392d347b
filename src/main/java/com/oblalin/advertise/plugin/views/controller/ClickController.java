/*
 * Acts on an ad click and records it with TrackManager. click tracks CLICK first, then tries in
 * order the deeplink with its fallback, a download when the style asks for one, and finally the
 * landing page or click URL. open launches a view intent and reports whether an activity took it.
 * downloadClick and functionButtonClick serve the other click paths and do their own tracking.
 */
package com.oblalin.advertise.plugin.views.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.material.Material;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.download.manager.DownloadManager;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.track.TrackManager;

/** Carries out an ad click: its deeplink, else its download, else its landing page or click URL. */
public class ClickController {
    private static final ClickController sInstance = new ClickController();

    public static ClickController getInstance() {
        return sInstance;
    }

    public void click(Context context, Data data) {
        TrackManager.getInstance().track(TrackType.CLICK, data);
        Material material = data.material;
        // fallback_url is tried only when a deeplink is set; if both fail to open, the click goes
        // on to the download or landing page.
        if (!TextUtils.isEmpty(material.deeplinkUrl)
                && (open(context, material.deeplinkUrl) || open(context, material.fallback_url))) {
            return;
        }
        if (data.style != null && data.style.download && !TextUtils.isEmpty(material.downloadUrl)) {
            // Passes tracked as true, since CLICK was already recorded above.
            downloadClick(context, data, true, new ClickCallback());
            return;
        }
        // The landing page wins when set; if this open fails too, the click has been tracked but
        // nothing opens.
        open(context, TextUtils.isEmpty(material.landpageUrl) ? material.clickUrl : material.landpageUrl);
    }

    /** Downloads and installs the app through DownloadManager; tracked tells whether the click is tracked already. */
    public void downloadClick(Context context, Data data, boolean tracked, ClickCallback callback) {
        if (!tracked) {
            TrackManager.getInstance().track(TrackType.CLICK, data);
        }
        // DOWNLOAD_START is recorded before the download is handed off, whatever its outcome.
        TrackManager.getInstance().track(TrackType.DOWNLOAD_START, data);
        DownloadManager.getInstance().download(data.material.downloadPackageName, data.material.downloadUrl);
    }

    public void functionButtonClick(Context context, Data data, ClickCallback callback) {
        TrackManager.getInstance().track(TrackType.CLICK, data);
        open(context, data.material.functionButtonClickUrl);
    }

    private boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
            // start the activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            AdLogger.warn("no activity for " + url);
            return false;
        }
    }
}
