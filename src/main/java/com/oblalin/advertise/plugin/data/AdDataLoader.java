/*
 * Entry points the host calls to load ads; every one of them goes through the plugin's AdManager.
 * Overloads that take a listener call AdManager.request with an AdLoadCallback and return its
 * cancel handle. The others block on requestSync and return the ads directly. Each callback turns
 * an empty result into onNoAd with code 0 and passes a failure on with the ids that were
 * requested, so the listener types differ mainly in how they report those ids.
 */
package com.oblalin.advertise.plugin.data;

import org.json.JSONObject;

import java.util.Map;

/**
 * The loader the host's AdDataLoaderProxy calls by reflection. Timeouts are in ms, -1 for the
 * default; asynchronous loads report on the main thread and return a request to cancel.
 */
public class AdDataLoader {
    /**
     * The code every onNoAd here receives; no reason from the server is passed on.
     */
    private static final long NO_AD = 0;

    public IAdDataRequest load(final String mzId, long timeout, Map params, final IAdDataListener listener) {
        return AdManager.getInstance().request(AdManager.slots(new String[]{mzId}), null, null, timeout, params, new AdLoadCallback() {
            @Override
            public void onLoaded(Data[] data) {
                // Only the first ad is handed on; if more come back, the rest are dropped.
                if (data.length == 0) {
                    listener.onNoAd(NO_AD);
                } else {
                    listener.onSuccess(data[0]);
                }
            }

            @Override
            public void onFailed(AdError error) {
                listener.onFailure(mzId, error);
            }
        });
    }

    /**
     * Blocks until requestSync returns, and gives null both for no ad and for a null array.
     */
    public Data load(String mzId, long timeout, Map params) {
        Data[] data = load(new String[]{mzId}, timeout, params);
        return data == null || data.length == 0 ? null : data[0];
    }

    public IAdDataRequest load(String[] mzIds, long timeout, Map params, IAdArrayDataListener listener) {
        return loadArray(mzIds, null, null, timeout, params, listener);
    }

    public Data[] load(String[] mzIds, long timeout, Map params) {
        return AdManager.getInstance().requestSync(AdManager.slots(mzIds), null, null, timeout, params);
    }

    public IAdDataRequest load(String[] mzIds, String customData, long timeout, Map params, IAdArrayDataListener listener) {
        return loadArray(mzIds, customData, null, timeout, params, listener);
    }

    public Data[] load(String[] mzIds, String customData, long timeout, Map params) {
        return AdManager.getInstance().requestSync(AdManager.slots(mzIds), customData, null, timeout, params);
    }

    public IAdDataRequest load(String[] mzIds, JSONObject data, long timeout, Map params, IAdArrayDataListener listener) {
        return loadArray(mzIds, null, data, timeout, params, listener);
    }

    public Data[] load(String[] mzIds, JSONObject data, long timeout, Map params) {
        return AdManager.getInstance().requestSync(AdManager.slots(mzIds), null, data, timeout, params);
    }

    /**
     * Unlike the id overloads, this uses the slot's own timeout, sends no extra params, and passes
     * the slot itself instead of building one from an id.
     */
    public IAdDataRequest loadAdDatas(final MzAdSlot slot, final IMzAdDatasListener listener) {
        return AdManager.getInstance().request(new MzAdSlot[]{slot}, null, null, slot.getTimeout(), null, new AdLoadCallback() {
            @Override
            public void onLoaded(Data[] data) {
                if (data.length == 0) {
                    listener.onNoAd(NO_AD);
                } else {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(AdError error) {
                // A failure reports the slot's code id as read through getSlotId.
                listener.onFailure(slot.getSlotId(), error);
            }
        });
    }

    /**
     * Shared by the three asynchronous id-array overloads; each caller sets at most one of
     * customData and data, the other being null.
     */
    private IAdDataRequest loadArray(final String[] mzIds, String customData, JSONObject data, long timeout, Map params,
                                     final IAdArrayDataListener listener) {
        return AdManager.getInstance().request(AdManager.slots(mzIds), customData, data, timeout, params, new AdLoadCallback() {
            @Override
            public void onLoaded(Data[] datas) {
                if (datas.length == 0) {
                    listener.onNoAd(NO_AD);
                } else {
                    listener.onSuccess(datas);
                }
            }

            @Override
            public void onFailed(AdError error) {
                listener.onFailure(mzIds, error);
            }
        });
    }
}
