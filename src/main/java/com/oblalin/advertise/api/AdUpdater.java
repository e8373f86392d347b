/*
 * The constructor takes a Context and ignores it, so an AdUpdater holds no state at all.
 */
package com.oblalin.advertise.api;

import android.content.Context;

/**
 * Updater handed to the plugin install. The plugin is bundled with the app, so there is nothing to
 * download: it only marks the install as the ad SDK's.
 */
public class AdUpdater {
    public AdUpdater(Context context) {
    }
}
