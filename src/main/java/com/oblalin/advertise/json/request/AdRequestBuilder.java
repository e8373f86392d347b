/*
 * Assembles an AdRequest for one slot via CommonBuilder.
 */
package com.oblalin.advertise.json.request;

import android.content.Context;

import com.oblalin.advertise.plugin.data.MzAdSlot;


public class AdRequestBuilder {

    /**
     * Both mediaAppId and the slot id are parsed with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException. location and wifis are never set and stay null, and https
     * stays false.
     */
    public static AdRequest buildAdRequest(Context context, MzAdSlot adSlot, String mediaAppId, String requestId) {

        return new AdRequest.Builder().requestId(requestId)
                .mediaApp(CommonBuilder.buildMediaApp(context, Integer.parseInt(mediaAppId)))
                .slot(CommonBuilder.buildSlot(Integer.parseInt(adSlot.getSlotId()), adSlot.getCount(), adSlot.getWidth(), adSlot.getHeight()))
                .device(CommonBuilder.buildDevice(context))
                .network(CommonBuilder.buildNetwork(context))
                .user(CommonBuilder.buildUser())
                .build();
    }
}
