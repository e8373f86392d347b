/*
 * Reports whether a reward video loaded or failed to the AdMediationTracker, then hands the
 * IRewardVideo or the error to the caller's listener. Tracker reporting needs a set tracker and a
 * cp for which isMzSdk is false. Forwarding needs a listener set through setListener. This class
 * has no playback callbacks.
 */
package com.oblalin.advertise.admediation.module.listener;

import com.oblalin.advertise.admediation.base.component.IRewardVideo;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;

/**
 * 激励广告事件
 */
public class RewardAdListener implements IRewardAdListener {
    private String requestID;
    private String appid;
    private String codeId;
    private AdMediationTracker tracker = null;
    private IRewardAdListener listener = null;
    private String cp;
    private String mzappid;
    private String mzid;

    private boolean mExpose;

    public RewardAdListener(String requestID, String cp, String appid, String codeId, String mzappid, String mzid) {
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

    public void setListener(IRewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(IRewardVideo video) {
        // A load is sent as "200" with count "1", and the caller gets the same video object that
        // arrived here.
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onAdResponse(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, "200", "1");

        if(listener != null)
            listener.onAdLoaded(video);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // A failure uses the same tracker call with the error code as a string and count "0", so
        // code 40001 gives "40001" and "0"; errorMsg reaches only the listener.
        if (this.tracker != null && !AdComponentManager.getInstance().isMzSdk(this.cp))
            this.tracker.onAdResponse(this.cp, this.appid, this.codeId, this.requestID,
                    this.mzappid, this.mzid, String.valueOf(errorCode), "0");

        if(listener != null)
            listener.onError(errorCode, errorMsg);
    }
}
