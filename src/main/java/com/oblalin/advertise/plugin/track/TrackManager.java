/*
 * Looks up an event's URL list in the Data's track map and queues one request per URL on a single
 * worker thread. Failures are logged per URL, never retried or returned, and don't stop the other
 * URLs.
 */
package com.oblalin.advertise.plugin.track;

import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fires an ad's track URLs for an event, each with a GET on a background thread. */
public class TrackManager {
    private static final int TIMEOUT_MS = 10000;
    private static final TrackManager sInstance = new TrackManager();
    /**
     * One thread runs track requests one at a time in submit order, so a slow URL delays those
     * queued behind it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static TrackManager getInstance() {
        return sInstance;
    }

    public void track(TrackType type, Data data) {
        // A null Data, a null track map or no entry for this type all end the call with nothing
        // sent.
        List<String> urls = data == null || data.track == null ? null : data.track.get(type);
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Catching Exception keeps one failing URL inside its own task, so the
                        // executor carries on with the next.
                        NetworkUtils.request(url, null, TIMEOUT_MS);
                    } catch (Exception e) {
                        AdLogger.error("track " + url, e);
                    }
                }
            });
        }
    }
}
