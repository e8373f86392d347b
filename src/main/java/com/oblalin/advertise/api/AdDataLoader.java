/*
 * The overloads vary along four axes: single id or id array, custom data or none, timeout or none,
 * params or none. Each combination comes in a blocking form and a callback form. Single ids give 8
 * variants, and plain arrays, string data and JSON data give 8 each, so 32 load methods in all,
 * plus loadAdDatas.
 */
package com.oblalin.advertise.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads ad data by slot id (mzid): one or several ids, optionally with custom data or a JSON
 * object, synchronously (returns the ads) or asynchronously (calls the response). Without a
 * timeout, -1 is passed on.
 */
public interface AdDataLoader {
    /**
     * The callback forms return an AdRequest at once and report the result later through
     * AdResponse.
     */
    AdRequest load(String mzid, long timeout, AdResponse adResponse);

    AdRequest load(String mzid, long timeout, Map<String, String> params, AdResponse adResponse);

    AdRequest load(String mzid, AdResponse adResponse);

    AdRequest load(String mzid, Map<String, String> params, AdResponse adResponse);

    /**
     * The blocking single-id forms return the AdData directly instead of an AdRequest.
     */
    AdData load(String mzid, long timeout);

    AdData load(String mzid, long timeout, Map<String, String> params);

    AdData load(String mzid);

    AdData load(String mzid, Map<String, String> params);

    /**
     * The array forms pair with AdArrayResponse, whose onSuccess receives an array of AdData.
     */
    AdRequest load(String[] mzids, long timeout, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, long timeout, Map<String, String> params, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, Map<String, String> params, AdArrayResponse adResponse);

    AdData[] load(String[] mzids, long timeout);

    AdData[] load(String[] mzids, long timeout, Map<String, String> params);

    AdData[] load(String[] mzids);

    AdData[] load(String[] mzids, Map<String, String> params);

    /**
     * The custom_data forms add a caller-supplied string to the request alongside the ids.
     */
    AdRequest load(String[] mzids, String custom_data, long timeout, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, String custom_data, long timeout, Map<String, String> params, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, String custom_data, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, String custom_data, Map<String, String> params, AdArrayResponse adResponse);

    AdData[] load(String[] mzids, String custom_data, long timeout);

    AdData[] load(String[] mzids, String custom_data, long timeout, Map<String, String> params);

    AdData[] load(String[] mzids, String custom_data);

    AdData[] load(String[] mzids, String custom_data, Map<String, String> params);

    /**
     * The JSONObject forms carry structured data in place of the custom string, using the org.json
     * type that Android provides.
     */
    AdRequest load(String[] mzids, JSONObject data, long timeout, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, JSONObject data, long timeout, Map<String, String> params, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, JSONObject data, AdArrayResponse adResponse);

    AdRequest load(String[] mzids, JSONObject data, Map<String, String> params, AdArrayResponse adResponse);

    AdData[] load(String[] mzids, JSONObject data, long timeout);

    AdData[] load(String[] mzids, JSONObject data, long timeout, Map<String, String> params);

    AdData[] load(String[] mzids, JSONObject data);

    AdData[] load(String[] mzids, JSONObject data, Map<String, String> params);

    /**
     * The only method that takes a MzAdSlotPara and a MzAdDatasListener instead of ids and a
     * response.
     */
    AdRequest loadAdDatas(MzAdSlotPara mzAdSlotPara, MzAdDatasListener listener);
}
