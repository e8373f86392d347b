/*
 * Exposure tracking for one ad view. A main-thread handler polls every 200 ms while the view is
 * attached and an ad is set. The first poll that finds the view shown with some part on screen
 * tracks EXPOSE, calls the listener and stops polling. Attach and detach start and stop the
 * polling, and setAdData rearms the once-only flag for the next ad.
 */
package com.oblalin.advertise.plugin.views.controller;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.views.listener.IOnExposedListener;

/** Reports an ad's exposure once, when its view is attached and visible on screen. */
public class AdExposeHandler {
    private static final long CHECK_INTERVAL = 200;
    /**
     * Runs the poll on the main thread, where the view's visibility is read.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mView;
    private IOnExposedListener mListener;
    private Data mData;
    private boolean mAttached;
    private boolean mExposed;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            // Polling ends here until attach or setAdData posts it again.
            if (!mAttached || mExposed || mData == null) {
                return;
            }
            // getGlobalVisibleRect returns true when any part of the view is visible, so one
            // visible pixel counts as exposed.
            if (mView.isShown() && mView.getGlobalVisibleRect(new Rect())) {
                mExposed = true;
                TrackManager.getInstance().track(TrackType.EXPOSE, mData);
                if (mListener != null) {
                    mListener.onExposed();
                }
            } else {
                mHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public AdExposeHandler(View view) {
        mView = view;
    }

    public void setOnExposedListener(IOnExposedListener listener) {
        mListener = listener;
    }

    public void onAttachedToWindow() {
        mAttached = true;
        check();
    }

    public void onDetachedFromWindow() {
        mAttached = false;
        // Pending polls are dropped, so a detached view is not checked.
        mHandler.removeCallbacks(mCheck);
    }

    /** A new ad is exposed anew. */
    public void setAdData(Data data) {
        mData = data;
        mExposed = false;
        check();
    }

    private void check() {
        // Removing first keeps a single poll chain even when attach and setAdData both call this.
        mHandler.removeCallbacks(mCheck);
        mHandler.post(mCheck);
    }
}
