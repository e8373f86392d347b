/*
 * Sits between a banner ad and the caller's listener. Each event is first reported to the
 * AdMediationTracker and then forwarded to the listener, and the report is tagged with the request
 * id, cp, app id, code id, mzappid and mzid given at construction. Tracker reporting is skipped
 * when no tracker is set or when AdComponentManager's isMzSdk is true for cp. Forwarding is
 * skipped when no listener is set. Both setters can be called after construction and take effect
 * on the next event.
 */
package com.oblalin.advertise.admediation.module.listener;

import com.oblalin.advertise.admediation.base.component.IBannerExpressView;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdListener;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;

/**
 * banner广告事件
 */
public class BannerAdListener implements IBannerAdListener {
    private String requestID;
    private String appid;
    private String codeId;
    private AdMediationTracker tracker = null;
    private IBannerAdListener listener = null;
    private String cp;
    private String mzappid;
    private String mzid;

    /**
     * Latches after the first forwarded exposure so the caller hears of at most one per instance;
     * it is set only when a listener exists, so exposures before setListener do not use it up.
     */
    private boolean mExpose;

    public BannerAdListener(String requestID, String cp, String appid, String codeId, String mzappid, String mzid) {
        this.requestID = requestID;
        this.appid = appid;
        this.codeId = codeId;
        this.cp = cp;
        this.mzappid = mzappid;
        this.mzid = mzid;
        
        mExpose = false;
    }

    public void setTracker(AdMediationTracker tracker) {
        this.tracker = tracker;
    }

    public void setListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(IBannerExpressView view) {
        // A load is reported as response code "200" with a count of "1"; onError uses the same
        // onAdResponse call with the error code and "0", so the tracker gets loads and failures
        // through one method.
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onAdResponse(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, "200", "1");

        if (listener != null)
            listener.onAdLoaded(view);
    }

    @Override
    public void onAdDismissed() {
        // Dismissal is sent to the tracker's onClose with an empty string as the last argument,
        // since a banner has no per-view tag.
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onClose(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, "");

        if (listener != null)
            listener.onAdDismissed();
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
    public void onExposure() {
        // Every exposure reaches the tracker, repeats included; only forwarding to the listener is
        // deduplicated below.
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onExposure(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, "");

        if (listener != null && !mExpose) {
            mExpose = true;
            listener.onExposure();
        }
    }

    @Override
    public void onClick() {
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onClick(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, "");

        if (listener != null)
            listener.onClick();
    }
}
