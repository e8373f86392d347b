/*
 * Reports the download lifecycle of an ad (start, pause, error, success, install) to the
 * AdMediationTracker with the ids captured at construction. Nothing is forwarded to another
 * listener. Each event reaches the tracker only when a tracker has been set and
 * AdComponentManager's isMzSdk is false for cp.
 */
package com.oblalin.advertise.admediation.module.listener;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;

/**
 * 广告下载事件
 */
public class DownloadAdListener implements IDownloadAdListener {
    private String requestID;
    private String appid;
    private String codeId;
    private AdMediationTracker tracker = null;
    private ISplashAdListener listener = null;
    private String cp;
    private String mzappid;
    private String mzid;

    /**
     * The six strings are stored as given and passed on every report in tracker order cp, appid,
     * codeId, requestID, mzappid, mzid; the constructor instead takes requestID first, so callers
     * must not mix up the two orders.
     */
    public DownloadAdListener(String requestID, String cp, String appid, String codeId, String mzappid, String mzid) {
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

	@Override
	public void onDownloadStart(){
		// The same guard applies to every event here: with no tracker, or with an isMzSdk cp, the
		// call does nothing.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onDownloadStart(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);
	}
	/**
	 * The tracker receives start, pause, error, success and install, but no progress event; this
	 * callback does nothing.
	 */
	@Override
	public void onDownloadProgress() {

	}

	@Override
	public void onDownloadPause() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onDownloadPause(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);
	}
	@Override
	public void onDownloadError() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onDownloadError(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);
	}
	@Override
	public void onDownloadSuccess() {
		// Success and install are reported as two separate calls, so a tracker sees an install
		// only if the ad reports it on its own.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onDownloadSuccess(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);
	}
	@Override
	public void onInstallSuccess() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onInstallSuccess(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);
	}

}
