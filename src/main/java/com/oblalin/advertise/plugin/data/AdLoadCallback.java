/*
 * The two-way outcome of a load: ads, possibly none, or an AdError.
 */
package com.oblalin.advertise.plugin.data;

/** Result of AdManager.request, on the main thread; an empty array means no ad. */
public interface AdLoadCallback {
    void onLoaded(Data[] data);

    void onFailed(AdError error);
}
