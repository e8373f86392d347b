/*
 * Starts a dandelion rewarded-video load for each request by constructing an MzRewardVideo, which
 * loads itself and reports to the listener. The loader keeps no reference to it, so its release is
 * empty. The caller frees the video through the IRewardVideo it receives.
 */
package com.oblalin.advertise.admediation.mzad.component;

import android.app.Activity;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.IRewardTrackAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdLoader;
import com.oblalin.advertise.admediation.base.component.reward.IRewardPara;

/**
 * Loads a dandelion IncentiveAd; the caller gets it as an IRewardVideo once it has loaded.
 */
final class MzRewardAdLoader implements IRewardAdLoader {
    private final Activity activity;

    MzRewardAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadRewardVideoAd(IRewardPara slot, IRewardAdListener listener) {
        // Of the slot's values, only getCodeId() reaches the SDK.
        new MzRewardVideo(activity, slot.getCodeId(), listener);
    }

    /**
     * Download events are not forwarded for this network; the listener is dropped.
     */
    @Override
    public void setDownloadAdListener(IDownloadAdListener listener) {
    }

    /**
     * The mediation does not track dandelion (isMzSdk); the listener is dropped.
     */
    @Override
    public void setRewardTrackAdListener(IRewardTrackAdListener listener) {
    }

    /**
     * There is nothing to free here; each video is released through its own release method.
     */
    @Override
    public void release() {
    }
}
