/*
 * Adapts a dandelion IncentiveAd to IRewardVideo and also acts as its listener. Load results go to
 * the IRewardAdListener given at construction. Playback events (start, pause, resume, replay,
 * stop, complete, close) go to the RewardAdInteractionListener if one is set, and are dropped
 * otherwise. Showing attaches the ad view full-screen to the activity's content; close or release
 * detaches it.
 */
package com.oblalin.advertise.admediation.mzad.component;

import android.app.Activity;
import android.view.ViewGroup;

import com.oblalin.advertise.admediation.base.component.IRewardVideo;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.api.IncentiveAd;
import com.oblalin.advertise.api.IncentiveAdListener;

/**
 * A dandelion IncentiveAd, loaded on construction and shown over the activity's content; its
 * events go to the reward listener.
 */
final class MzRewardVideo implements IRewardVideo, IncentiveAdListener {
    private final Activity activity;
    private final IRewardAdListener adListener;
    private final IncentiveAd ad;
    /**
     * Null until setRewardAdInteractionListener is called; every playback callback checks it.
     */
    private RewardAdInteractionListener listener;

    MzRewardVideo(Activity activity, String codeId, IRewardAdListener adListener) {
        this.activity = activity;
        this.adListener = adListener;
        // The IncentiveAd receives this object as its listener at construction, and no separate
        // load call is made here.
        ad = new IncentiveAd(activity, codeId, this);
    }

    @Override
    public void showRewardVideoAd(int type) {
        // The type argument is ignored. Every call adds the ad view with MATCH_PARENT in both
        // directions, so it covers the content area.
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Only detaches the view from its parent. A release before show, or a second release,
        // finds no parent and does nothing.
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }

    @Override
    public void onLoadFinished() {
        adListener.onAdLoaded(this);
    }

    @Override
    public void onNoAd(long code) {
        // The long code is narrowed to int with a fixed message; string errors below get -1.
        adListener.onError((int) code, "no ad");
    }

    @Override
    public void onError(String msg) {
        adListener.onError(-1, msg);
    }

    @Override
    public void onExposure() {
        if (listener != null) {
            listener.onExposure();
        }
    }

    @Override
    public void onClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onAdStart() {
        if (listener != null) {
            listener.onAdStart();
        }
    }

    @Override
    public void onAdStop() {
        if (listener != null) {
            listener.onAdStop();
        }
    }

    @Override
    public void onAdResume() {
        if (listener != null) {
            listener.onAdResume();
        }
    }

    @Override
    public void onAdPause() {
        if (listener != null) {
            listener.onAdPause();
        }
    }

    @Override
    public void onAdReplay() {
        if (listener != null) {
            listener.onAdReplay();
        }
    }

    /**
     * result is 1 once the video was played through, else 0; the ad leaves the screen.
     */
    @Override
    public void onClose(int result) {
        // The view is detached before the listener is told, so the listener sees the ad already
        // off screen.
        release();
        if (listener != null) {
            listener.onClose(result);
        }
    }

    @Override
    public void onAdComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
