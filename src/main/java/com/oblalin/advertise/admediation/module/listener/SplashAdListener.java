/*
 * Relays splash ad events to the AdMediationTracker and then to the caller's listener, using the
 * ids captured at construction. Skip, time-over, error, exposure, click and load each map to a
 * tracker call. Time-over is reported as a close, and a click is reported as both a click and a
 * close. Tracker calls need a set tracker and a cp for which isMzSdk is false, and forwarding
 * needs a listener.
 */
package com.oblalin.advertise.admediation.module.listener;

import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;

/**
 * 开屏广告事件
 */
public class SplashAdListener implements ISplashAdListener {
    private String requestID;
    private String appid;
    private String codeId;
    private AdMediationTracker tracker = null;
    private ISplashAdListener listener = null;
    private String cp;
    private String mzappid;
    private String mzid;
    
    public SplashAdListener(String requestID, String cp, String appid, String codeId, String mzappid, String mzid) {
        this.requestID = requestID;
        this.appid = appid;
        this.codeId = codeId;
        this.cp = cp;
        this.mzappid = mzappid;
        this.mzid = mzid;
    }
	
    public void setTracker(AdMediationTracker tracker) {
        this.tracker = tracker;
    }

    public void setListener(ISplashAdListener listener) {
        this.listener = listener;
    }
	

	@Override
	public void onAdSkip() {
		// A skip has its own tracker method, which takes no trailing argument.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onSkip(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);

        if(listener != null)
            listener.onAdSkip();
	}
	@Override
	public void onAdTimeOver() {
		// Running out the display time is recorded through onClose, the same tracker call a click
		// also makes.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onClose(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, "");

        if(listener != null)
            listener.onAdTimeOver();
	}
	@Override
	public void onError(int errorCode, String errorMsg) {
		// An error goes through onAdResponse with the code as a string and count "0", matching how
		// the other ad types report failures.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onAdResponse(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, String.valueOf(errorCode), "0");

        if(listener != null)
            listener.onError(errorCode, errorMsg);
	}
	@Override
	public void onExposure() {
		// Exposures are not deduplicated here, unlike in the banner listener; each one is reported
		// and forwarded.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onExposure(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, "");

        if(listener != null)
            listener.onExposure();
	}
	@Override
	public void onClick() {
        // A click sends onClick and then onClose to the tracker before the listener hears of it,
        // so one click yields two tracker records.
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onClick(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, "");

        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onClose(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, "");

        if(listener != null)
            listener.onClick();
	}

	/**
	 * Sent to the tracker as a "200" response with one ad, then forwarded.
	 */
	@Override
	public void onAdLoaded() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onAdResponse(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, "200", "1");

        if(listener != null)
            listener.onAdLoaded();
	}

}
