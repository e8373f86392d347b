/*
 * Creates one dandelion VideoAdView per load call and turns its callbacks into IFeedAdListener
 * events. The same view is passed as the loaded express view and as the subject of exposure, click
 * and dismiss events. The view is also kept in a field so that release can free it.
 */
package com.oblalin.advertise.admediation.mzad.component;

import android.app.Activity;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.IFeedExpressView;
import com.oblalin.advertise.admediation.base.component.IVideoAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdLoader;
import com.oblalin.advertise.admediation.base.component.feed.IFeedPara;
import com.oblalin.advertise.api.ClosableAdListener;
import com.oblalin.advertise.api.VideoAdView;

import java.util.Collections;

/**
 * Loads a dandelion VideoAdView and hands it to the caller once loaded. A VideoAdView holds one
 * ad, so one view is given whatever the ad count.
 */
final class MzFeedAdLoader implements IFeedAdLoader {
    private final Activity activity;
    /**
     * Holds only the view from the most recent loadFeedAd; a later load replaces it, so release
     * frees only that latest view.
     */
    private VideoAdView view;

    MzFeedAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadFeedAd(IFeedPara slot, final IFeedAdListener listener) {
        final VideoAdView view = VideoAdView.create(activity);
        this.view = view;
        // A timeout of 0 or less leaves the SDK's own request timeout in place.
        if (slot.getTimeOut() > 0) {
            view.setDataRequestTimeout(slot.getTimeOut());
        }
        view.setAdListener(new ClosableAdListener() {
            @Override
            public void onLoadFinished() {
                // The lambda captures the local view, so the express view still returns the view
                // created for this load even after a later load replaces the field.
                listener.onAdLoaded(Collections.<IFeedExpressView>singletonList(() -> view));
            }

            @Override
            public void onNoAd(long code) {
                // The SDK's long code is narrowed to int for the listener, and the message is
                // always the fixed text "no ad".
                listener.onError((int) code, "no ad");
            }

            @Override
            public void onError(String msg) {
                // String errors carry no code, so -1 is passed in its place.
                listener.onError(-1, msg);
            }

            @Override
            public void onExposure() {
                listener.onExposure(view);
            }

            @Override
            public void onClick() {
                listener.onClick(view);
            }

            @Override
            public void onClose() {
                listener.onAdDismissed(view);
            }
        }).load(slot.getCodeId());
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
    public void setVideoAdListener(IVideoAdListener listener) {
    }

    @Override
    public void release() {
        if (view != null) {
            view.release();
        }
    }
}
