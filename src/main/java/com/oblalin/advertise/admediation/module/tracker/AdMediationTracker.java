/*
 * Each public method funnels into send with a fixed event type, mapping the slot, request and
 * media ids onto sid, req_id, app_id and slot_id. The optional code, extra or count goes onto
 * status and fill_count. Every event uses its own requester with no callback and no cache slot, so
 * a failed send is only logged by the requester and is never retried.
 */
package com.oblalin.advertise.admediation.module.tracker;

import static com.oblalin.advertise.admediation.module.constants.RequestUrlConstants.TRACK_URL;

import com.oblalin.advertise.admediation.module.request.AdMediationRequester;
import com.oblalin.advertise.json.request.QueryInfo;

/**
 * Sends each ad event of one request (cp network and slot, request id, media app and slot) to
 * TRACK_URL as a query of QueryInfo fields.
 */
public class AdMediationTracker {

    public void onAdRequest(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId, String count) {
        // A request event sends no status; count goes out as fill_count.
        send("request", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, count);
    }

    public void onAdResponse(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId, String code, String count) {
        // The response code is sent as status, together with the fill count.
        send("response", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, code, count);
    }

    public void onExposure(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId, String extra) {
        // extra travels in the status field, as it does for click and close.
        send("exposure", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, extra, null);
    }

    public void onClick(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId, String extra) {
        send("click", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, extra, null);
    }

    public void onClose(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId, String extra) {
        send("close", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, extra, null);
    }

    public void onSkip(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("skip", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onDownloadStart(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("download_start", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onDownloadPause(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("download_pause", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onDownloadError(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("download_error", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onDownloadSuccess(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("download_success", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onInstallSuccess(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("install_success", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onVideoStart(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("video_start", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onVideoPause(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("video_pause", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    public void onVideoStop(String cp, String cpAppId, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId) {
        send("video_stop", cp, cpSlotId, requestId, mediaAppId, mediaCodeId, null, null);
    }

    private void send(String type, String cp, String cpSlotId, String requestId, String mediaAppId, String mediaCodeId, String status, String fillCount) {
        // time is the device wall clock in milliseconds at the moment send runs.
        QueryInfo info = new QueryInfo().setType(type).setCp(cp).setSid(cpSlotId).setReq_id(requestId)
                .setApp_id(mediaAppId).setSlot_id(mediaCodeId).setStatus(status).setFill_count(fillCount)
                .setTime(String.valueOf(System.currentTimeMillis()));
        // A fresh requester per event keeps the default GET and 10 s timeout; with no cache
        // domain, its cache fallback finds nothing and a failure is just logged.
        AdMediationRequester request = new AdMediationRequester();
        request.setUrl(TRACK_URL);
        // Values are read back from QueryInfo rather than the arguments, so the keys and their
        // order here define the query sent.
        put(request, "type", info.getType());
        put(request, "cp", info.getCp());
        put(request, "sid", info.getSid());
        put(request, "req_id", info.getReq_id());
        put(request, "app_id", info.getApp_id());
        put(request, "slot_id", info.getSlot_id());
        put(request, "status", info.getStatus());
        put(request, "fill_count", info.getFill_count());
        put(request, "time", info.getTime());
        request.request();
    }

    private static void put(AdMediationRequester request, String key, String value) {
        // Null values are left out entirely, so a skip event sends no status or fill_count keys
        // rather than empty ones.
        if (value != null) {
            request.fillPara(key, value);
        }
    }
}
