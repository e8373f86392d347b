/*
 * Process-wide night mode flag with change listeners. The host sets the mode through the single
 * instance, and each registered listener is called synchronously on the setter's thread, only when
 * the value actually flips. The copy-on-write list lets a listener add or remove listeners while
 * being notified without disturbing the loop.
 */
package com.oblalin.advertise.plugin.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the night mode set by the host and tells listeners when it changes. */
public class NightModeManager {
    private static final NightModeManager sInstance = new NightModeManager();
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mNightMode;

    public static NightModeManager getInstance() {
        return sInstance;
    }

    public boolean isNightMode() {
        return mNightMode;
    }

    public void setNightMode(boolean nightMode) {
        // Setting the same value twice notifies nobody.
        if (mNightMode != nightMode) {
            mNightMode = nightMode;
            for (Listener listener : mListeners) {
                listener.onChanged(nightMode);
            }
        }
    }

    public void addListener(Listener listener) {
        // A listener already registered is not added again, so it is called at most once per
        // change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public interface Listener {
        void onChanged(boolean nightMode);
    }
}
