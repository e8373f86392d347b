/*
 * Wraps a caller's feed ad listener for a load that can return several ad views. Each event is
 * reported to the AdMediationTracker and then forwarded. Per-view events (dismiss, exposure,
 * click) tag the tracker report with the view's hashCode as a string, so views from the same
 * request can be told apart; load and error instead report a code and a count. Tracker calls need
 * a tracker and a cp for which isMzSdk is false, and forwarding needs a listener.
 */
package com.oblalin.advertise.admediation.module.listener;

import android.view.View;

import com.oblalin.advertise.admediation.base.component.IFeedExpressView;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdListener;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;

import java.util.HashMap;
import java.util.List;

/**
 * 信息流广告事件
 */
public class FeedAdListener implements IFeedAdListener {
    private String requestID;
    private String appid;
    private String codeId;
    private AdMediationTracker tracker = null;
    private IFeedAdListener listener = null;
    private String cp;
    private String mzappid;
    private String mzid;
    /**
     * Views already forwarded as exposed, keyed by the View's own equals and hashCode; only key
     * presence is read, and the value put is always 0. Entries are never removed, so a view stays
     * counted as exposed even after onAdDismissed.
     */
    HashMap<View, Integer> mExposeListAdView;

    public FeedAdListener(String requestID, String cp, String appid, String codeId, String mzappid, String mzid) {
        this.requestID = requestID;
        this.appid = appid;
        this.codeId = codeId;
        this.cp = cp;
        this.mzappid = mzappid;
        this.mzid = mzid;

        mExposeListAdView = new HashMap<View, Integer>();
    }

    public void setTracker(AdMediationTracker tracker) {
        this.tracker = tracker;
    }

    public void setListener(IFeedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(List<IFeedExpressView> list) {
        // The count is list.size(), so three views gives "200" with "3"; the list must not be
        // null, because its size is read before the listener is told.
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onAdResponse(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, "200", String.valueOf(list.size()));

        if (listener != null)
            listener.onAdLoaded(list);
    }

    @Override
    public void onAdDismissed(View view) {
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp)) {
            // The view must be non-null while tracking is active, since its hashCode is logged and
            // sent; with no tracker the view is simply forwarded.
            AdMediationLogUtil.d("view hascode:" + view.hashCode());
            this.tracker.onClose(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, String.valueOf(view.hashCode()));
        }

        if (listener != null)
            listener.onAdDismissed(view);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onAdResponse(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, String.valueOf(errorCode), "0");

        if (listener != null)
            listener.onError(errorCode, errorMsg);
    }

    @Override
    public void onExposure(View view) {
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp)) {
            AdMediationLogUtil.d("view hascode:" + view.hashCode());
            // Every exposure of a view is reported to the tracker; only the first one per view
            // reaches the caller.
            this.tracker.onExposure(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, String.valueOf(view.hashCode()));
        }

        // A view is recorded only when a listener exists, so exposures before setListener leave it
        // free to be forwarded later.
        if (listener != null && !mExposeListAdView.containsKey(view)) {
            listener.onExposure(view);
            mExposeListAdView.put(view, 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp)) {
            AdMediationLogUtil.d("view hascode:" + view.hashCode());
            this.tracker.onClick(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, String.valueOf(view.hashCode()));
        }

        if (listener != null)
            listener.onClick(view);
    }
}
