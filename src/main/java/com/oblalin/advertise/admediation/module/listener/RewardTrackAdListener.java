/*
 * Reports click, exposure and close of a shown reward ad to the AdMediationTracker, using the ids
 * given at construction and an empty last argument. Nothing is forwarded further. Each event needs
 * a set tracker and a cp for which isMzSdk is false, and a repeated call is reported again.
 */
package com.oblalin.advertise.admediation.module.listener;

import com.oblalin.advertise.admediation.base.component.IRewardTrackAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;

/**
 * 激励广告实际事件
 */
public class RewardTrackAdListener implements IRewardTrackAdListener {
    private String requestID;
    private String appid;
    private String codeId;
    private AdMediationTracker tracker = null;
    private ISplashAdListener listener = null;
    private String cp;
    private String mzappid;
    private String mzid;
    
    /**
     * The argument order is requestID, cp, appid, codeId, mzappid, mzid, which differs from the
     * tracker's order, where cp comes first and requestID fourth.
     */
    public RewardTrackAdListener(String requestID, String cp, String appid, String codeId, String mzappid, String mzid) {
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
	public void onAdClick() {
		// onAdClick maps to the tracker's onClick and onAdClose to onClose, each with an empty
		// string as the last argument.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onClick(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, "");
	}
	@Override
	public void onExposure() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onExposure(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, "");

	}
	@Override
	public void onAdClose() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onClose(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid, "");
	}

}
