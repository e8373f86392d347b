/*
 * Runs one ad load for a list of slots against a single server URL. execute walks the slots in
 * order and makes one request per slot through NetworkUtils, using the time left before a shared
 * deadline. Each parsed result is appended to one list, and any failure aborts the whole load with
 * an AdError. cancel only sets a flag that callers read through isCanceled; execute itself never
 * checks it.
 */
package com.oblalin.advertise.plugin.data;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalin.advertise.json.request.AdRequestBuilder;
import com.oblalin.advertise.json.response.AdResponseParser;
import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.utils.JsonUtils;
import com.oblalin.advertise.plugin.utils.NetworkUtils;
import com.oblalin.advertise.plugin.utils.StringUtils;

import org.json.JSONObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One load of one or more slots: a request per slot to the ad server, within one overall timeout.
 */
public class AdRequest implements IAdDataRequest {
    private static final String AD_URL = "https://ad.dandelion.example/pgy/ad/request";
    /**
     * Used whenever the given timeout is 0 or negative, such as the -1 a slot starts with.
     */
    static final long DEFAULT_TIMEOUT = 5000;

    private final MzAdSlot[] mSlots;
    private final String mCustomData;
    private final JSONObject mData;
    private final long mTimeout;
    private final Map<?, ?> mExtras;
    /**
     * volatile, so that a cancel made on one thread is seen by another thread calling isCanceled.
     */
    private volatile boolean mCanceled;

    AdRequest(MzAdSlot[] slots, String customData, JSONObject data, long timeout, Map<?, ?> extras) {
        mSlots = slots;
        mCustomData = customData;
        mData = data;
        // For example, 0 or -1 becomes 5000 ms, while 3000 stays 3000.
        mTimeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        mExtras = extras;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }

    /** The ads of all slots in slot order; empty when the server has none. */
    Data[] execute() throws AdError {
        // One deadline covers every slot: with 5000 ms and a first slot that takes 3200 ms, the
        // second slot gets at most 1800 ms.
        long deadline = SystemClock.elapsedRealtime() + mTimeout;
        List<Data> result = new ArrayList<>();
        for (MzAdSlot slot : mSlots) {
            // A null slot or an empty slot id fails the whole load, and ads already fetched for
            // earlier slots are discarded.
            if (slot == null || TextUtils.isEmpty(slot.getSlotId())) {
                throw new AdError("mzid is empty");
            }
            long left = deadline - SystemClock.elapsedRealtime();
            // Checked before each request, so a slow earlier slot stops later ones from starting
            // at all.
            if (left <= 0) {
                throw new AdError("time out");
            }
            String response;
            try {
                // The time still left becomes this request's own timeout, which keeps the whole
                // loop within the deadline.
                response = NetworkUtils.request(url(slot), body(slot), (int) left);
            } catch (SocketTimeoutException e) {
                throw new AdError("time out", e);
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                throw new AdError(String.valueOf(e.getMessage()), e);
            }
            // The parser receives the slot id and ad type along with the body, and results stay in
            // slot order.
            Collections.addAll(result, AdResponseParser.getInstance().parseResponse(slot.getSlotId(), slot.getAdType(), response));
        }
        // An empty array means that no slot returned an ad.
        return result.toArray(new Data[0]);
    }

    private String url(MzAdSlot slot) {
        // The slot id is always in the query; type_infos and topics are added only when they are
        // non-null.
        Uri.Builder builder = Uri.parse(AD_URL).buildUpon().appendQueryParameter("slot_id", slot.getSlotId());
        if (slot.getTypeInfos() != null) {
            builder.appendQueryParameter("type_infos", slot.getTypeInfos());
        }
        if (slot.getTopics() != null) {
            builder.appendQueryParameter("topics", slot.getTopics());
        }
        // Each extra entry becomes a query parameter through String.valueOf, so a null key or
        // value is sent as the text "null".
        if (mExtras != null) {
            for (Map.Entry<?, ?> entry : mExtras.entrySet()) {
                builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    private String body(MzAdSlot slot) throws Exception {
        // A fresh request id is generated for every slot, so a load with three slots sends three
        // different ids.
        JSONObject body = new JSONObject(JsonUtils.toJson(AdRequestBuilder.buildAdRequest(AdManager.getContext(), slot,
                AdManager.getAppId(), StringUtils.generateRequestId())));
        // putOpt skips null values, so custom_data and data appear in the body only when they were
        // given.
        body.putOpt("custom_data", mCustomData);
        body.putOpt("data", mData);
        return body.toString();
    }
}
