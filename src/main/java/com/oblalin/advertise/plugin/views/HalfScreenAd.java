/*
 * Loads a half-screen ad through an AdViewHelper, builds its panel when the data arrives and adds
 * the panel to an attached parent on request. If show is called before the data is loaded, it only
 * records the wish, and the helper's onAd callback then shows the panel. With data present, show
 * adds the panel at once, or after SHOW_DELAY on the main-thread handler. Whether the ad is shown
 * is read only from whether the panel has a parent, so show, dismiss, onResume and onTouch agree
 * on one state. release cancels loading, dismisses without notifying and drops the listeners.
 */
package com.oblalin.advertise.plugin.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalin.advertise.plugin.data.AdError;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.style.HalfScreenAdConfig;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.listener.IAdListener;
import com.oblalin.advertise.plugin.views.listener.IOnCloseListener;

/**
 * Half-screen ad: a panel over the lower part of the parent (from the style's base line, else
 * from the middle) holding the ad image with its label and close control. A touch outside the
 * panel dismisses it. The show listener gets the ad's colours for the host's action bar.
 */
public class HalfScreenAd {
    /**
     * Milliseconds that show(true) waits before adding the panel.
     */
    private static final long SHOW_DELAY = 500;
    private final Context mContext;
    /**
     * Bound to the main looper, so the delayed mShow runs on the UI thread whichever thread
     * scheduled it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once and reused: each bindData clears and refills it, and show and dismiss add it to
     * and remove it from mParent.
     */
    private final FrameLayout mPanel;
    private final AdExposeHandler mExposeHandler;
    /**
     * Null until attach; showNow returns early while it is null, and the pending wish is dropped
     * even then.
     */
    private ViewGroup mParent;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private boolean mDarkStatusBar;
    private String mId;
    private Data mData;
    /**
     * Set when show is asked for before data exists; onAd then shows at once, so a requested delay
     * is not kept in that case.
     */
    private boolean mShowWanted;
    private OnShowListener mOnShowListener;
    private OnDismissListener mOnDismissListener;

    private final AdViewHelper mHelper = new AdViewHelper() {
        @Override
        IAdListener listener() {
            // This ad reports through the logger and its own show and dismiss listeners, so the
            // helper gets no IAdListener.
            return null;
        }

        @Override
        Data data() {
            return mData;
        }

        @Override
        void onAd(Data data) {
            // Binding first sets mData, which showNow reads for the style.
            bindData(data);
            if (mShowWanted) {
                showNow();
            }
        }

        @Override
        void onNoAd() {
            AdLogger.warn("no half screen ad for " + mId);
        }

        @Override
        void onError(AdError error) {
            AdLogger.error("half screen ad " + mId, error);
        }
    };

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            showNow();
        }
    };

    public HalfScreenAd(Context context) {
        mContext = context;
        mPanel = new FrameLayout(context);
        mExposeHandler = new AdExposeHandler(mPanel);
    }

    public void attach(ViewGroup parent) {
        mParent = parent;
    }

    public void attach(ViewGroup parent, int width) {
        mParent = parent;
        mWidth = width;
    }

    public void attach(ViewGroup parent, int width, int gravity) {
        mParent = parent;
        mWidth = width;
        mGravity = gravity;
    }

    /** Dark status bar icons while the ad shows. */
    public void darkStatusBar(boolean darkStatusBar) {
        mDarkStatusBar = darkStatusBar;
    }

    public void id(String id) {
        mId = id;
    }

    public void load() {
        // Uses the id set through id(); the outcome arrives in mHelper's onAd, onNoAd or onError.
        mHelper.load(mId, -1, null);
    }

    private void bindData(Data data) {
        mData = data;
        // Clearing first lets a later load replace the previous ad's image and label.
        mPanel.removeAllViews();
        // Opaque black for a dark style, else opaque white, matching the flag the show listener
        // later gets in Colors.
        mPanel.setBackgroundColor(isDark() ? 0xff000000 : 0xffffffff);
        AdViewHelper.image(mContext, mPanel, data, ImageView.ScaleType.FIT_CENTER, mHelper.clickListener(mContext));
        // The label's close control dismisses with the dismiss listener notified.
        AdViewHelper.label(mContext, mPanel, data, new IOnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        mExposeHandler.setAdData(data);
    }

    public void show() {
        show(false);
    }

    /** Shows the ad once loaded; delay shows it a moment later. */
    public void show(boolean delay) {
        // Any delayed show still pending is dropped first, so repeated calls leave at most one
        // scheduled.
        mHandler.removeCallbacks(mShow);
        if (mData == null) {
            mShowWanted = true;
        } else if (delay) {
            mHandler.postDelayed(mShow, SHOW_DELAY);
        } else {
            showNow();
        }
    }

    private void showNow() {
        // Cleared before the checks, so a wish that meets no parent or an already shown panel
        // cannot fire on a later load.
        mShowWanted = false;
        if (mParent == null || !isDismissed()) {
            return;
        }
        HalfScreenAdConfig config = mData.style == null ? null : mData.style.halfScreenAdConfig;
        // The panel starts at the style's baseLine when it is positive, else at half the parent's
        // height, and fills down to the bottom. Example: parent 2000 px, baseLine 600 gives a 1400
        // px panel; with no baseLine it is 1000 px.
        int top = config != null && config.baseLine > 0 ? config.baseLine : mParent.getHeight() / 2;
        // The light-status-bar flag asks for dark icons; 0 clears the flags set through this view.
        mPanel.setSystemUiVisibility(mDarkStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        mParent.addView(mPanel, new FrameLayout.LayoutParams(mWidth, mParent.getHeight() - top, mGravity));
        // Exposure tracking starts only once the panel is in the hierarchy.
        mExposeHandler.onAttachedToWindow();
        if (mOnShowListener != null) {
            mOnShowListener.onShow(new Colors(isDark()));
        }
    }

    public boolean dismiss() {
        return dismiss(true);
    }

    /** Removes the shown ad; false when it was not shown. */
    public boolean dismiss(boolean notifyListener) {
        // The pending delayed show and the deferred wish are cancelled even when nothing is shown,
        // so a dismiss before the data arrives prevents the later show.
        mHandler.removeCallbacks(mShow);
        mShowWanted = false;
        if (isDismissed()) {
            return false;
        }
        // Exposure tracking stops before the panel leaves its parent.
        mExposeHandler.onDetachedFromWindow();
        ((ViewGroup) mPanel.getParent()).removeView(mPanel);
        // release passes false, so teardown does not report a user dismissal.
        if (notifyListener && mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        return true;
    }

    public boolean isDismissed() {
        return mPanel.getParent() == null;
    }

    public void onPause() {
        // Only exposure tracking pauses; the panel stays attached.
        mExposeHandler.onDetachedFromWindow();
    }

    public void onResume() {
        // Exposure restarts only if the panel is still shown.
        if (!isDismissed()) {
            mExposeHandler.onAttachedToWindow();
        }
    }

    public void release() {
        // The load is cancelled first, so a late response cannot bind or show after release.
        mHelper.cancel();
        dismiss(false);
        mOnShowListener = null;
        mOnDismissListener = null;
    }

    public void onShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void onDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** A touch down outside the shown panel dismisses it and is consumed. */
    public boolean onTouch(MotionEvent ev) {
        // Only the first touch of a gesture is judged; other events and touches while hidden
        // return false.
        if (isDismissed() || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int[] location = new int[2];
        // Screen coordinates, so they compare directly with the event's raw coordinates below.
        mPanel.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + mPanel.getWidth(), location[1] + mPanel.getHeight());
        // A touch inside the panel is left to the panel's own views.
        if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            return false;
        }
        // A touch outside the panel dismisses it with the listener notified and is consumed.
        dismiss();
        return true;
    }

    private boolean isDark() {
        // Dark only when the style says so; missing data, style or config gives the light look.
        return mData != null && mData.style != null && mData.style.halfScreenAdConfig != null
                && mData.style.halfScreenAdConfig.dark;
    }

    public interface OnShowListener {
        void onShow(Colors colors);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /** Colours for the host's bar over a dark or light ad. */
    public static class Colors {
        private final boolean mDark;

        Colors(boolean dark) {
            mDark = dark;
        }

        public boolean isDark() {
            return mDark;
        }

        public int getTitleTextColor() {
            // White title text over a dark ad, black over a light one.
            return mDark ? 0xffffffff : 0xff000000;
        }

        public ColorStateList getTabTextColorStateList() {
            // The selected state is listed first because ColorStateList uses the first matching
            // entry and the empty set matches any state; unselected tabs get the same colour at
            // alpha 0x99.
            return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    mDark ? new int[]{0xffffffff, 0x99ffffff} : new int[]{0xff000000, 0x99000000});
        }

        /** Whitens the icons over a dark ad; null leaves them as they are. */
        public ColorFilter getIconColorFilter() {
            // SRC_IN keeps each icon's shape and paints it solid white.
            return mDark ? new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN) : null;
        }
    }
}
