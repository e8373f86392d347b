/*
 * A singleton that runs AdRequest objects in one of two ways: in the background on a cached thread
 * pool, or on the caller's thread. The async path executes the request off the main thread, then
 * posts to the main looper. There it checks cancellation and calls exactly one of onFailed or
 * onLoaded. The returned AdRequest is the handle for cancelling.
 */
package com.oblalin.advertise.plugin.data;

import android.os.Handler;
import android.os.Looper;

import com.oblalin.advertise.plugin.log.AdLogger;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs ad requests on background threads and reports each on the main thread. */
public class AdManager {
    private static final AdManager sInstance = new AdManager();
    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static AdManager getInstance() {
        return sInstance;
    }

    public AdRequest request(String[] mzIds, long timeout, Map extras, AdLoadCallback callback) {
        // Bare ids become slots with no custom data or JSON data.
        return request(slots(mzIds), null, null, timeout, extras, callback);
    }

    public AdRequest request(MzAdSlot[] slots, String customData, JSONObject data, long timeout, Map<?, ?> extras,
                             final AdLoadCallback callback) {
        final AdRequest request = new AdRequest(slots, customData, data, timeout, extras);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Data[] datas = null;
                AdError error = null;
                try {
                    datas = request.execute();
                } catch (AdError e) {
                    error = e;
                }
                // Copied into final locals so the main-thread runnable can read them.
                final Data[] result = datas;
                final AdError failure = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, so a cancel made after the request finished
                        // but before delivery still suppresses the callback.
                        if (request.isCanceled()) {
                            return;
                        }
                        if (failure != null) {
                            callback.onFailed(failure);
                        } else {
                            callback.onLoaded(result);
                        }
                    }
                });
            }
        });
        // Returned before the request has run, so the caller can cancel it at once.
        return request;
    }

    /** Loads on the calling thread; null on failure. */
    public Data[] requestSync(MzAdSlot[] slots, String customData, JSONObject data, long timeout, Map<?, ?> extras) {
        try {
            // Blocks the calling thread for the whole request.
            return new AdRequest(slots, customData, data, timeout, extras).execute();
        } catch (AdError e) {
            AdLogger.error("request failed", e);
            // Null marks failure, as distinct from an empty array.
            return null;
        }
    }

    static MzAdSlot[] slots(String[] mzIds) {
        // For ["a", "b"] this gives two slots with code ids "a" and "b"; a null array throws
        // NullPointerException.
        MzAdSlot[] slots = new MzAdSlot[mzIds.length];
        for (int i = 0; i < mzIds.length; i++) {
            slots[i] = new MzAdSlot();
            slots[i].setCodeId(mzIds[i]);
        }
        return slots;
    }
}
