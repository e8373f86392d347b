/*
 * Reports video start, pause and stop of an ad to the AdMediationTracker, using the ids given at
 * construction; nothing is forwarded to another listener. Each event needs a set tracker and a cp
 * for which isMzSdk is false.
 */
package com.oblalin.advertise.admediation.module.listener;

import com.oblalin.advertise.admediation.base.component.IVideoAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;

/**
 * 视频状态监听
 */
public class VideoAdListener implements IVideoAdListener {
    private String requestID;
    private String appid;
    private String codeId;
    private AdMediationTracker tracker = null;
    private ISplashAdListener listener = null;
    private String cp;
    private String mzappid;
    private String mzid;
    
    /**
     * The constructor takes requestID first, but every tracker call receives cp, appid, codeId,
     * requestID, mzappid, mzid in that order.
     */
    public VideoAdListener(String requestID, String cp, String appid, String codeId, String mzappid, String mzid) {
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
	public void onVideoStart() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onVideoStart(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);
	}
	@Override
	public void onVideoPause() {
		// No playback state is kept, so events are passed on as they arrive: two pauses in a row,
		// or a stop with no start, each reach the tracker.
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onVideoPause(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);

	}
	@Override
	public void onVideoStop() {
		if(this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
			this.tracker.onVideoStop(this.cp, this.appid, this.codeId, this.requestID,
					this.mzappid, this.mzid);
	}



}
