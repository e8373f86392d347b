/*
 * Interstitial ad shown in a full-screen translucent dialog. An ad arrives either by load, through
 * the shared AdViewHelper, or directly through bindData. bindData builds the dialog but does not
 * show it; it reports onLoadFinished so the host can call show. Closing from the label dismisses
 * the dialog, reports onClose and, with auto reload on, starts the next load, whose result
 * rebuilds the dialog. Exposure is measured only while the dialog content is attached to a window.
 */
package com.oblalin.advertise.plugin.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.style.Size;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.listener.IAdListener;
import com.oblalin.advertise.plugin.views.listener.IOnCloseListener;

import java.util.Map;

/** Interstitial ad: the ad image in a dialog over the activity, with its label and close control. */
public class Interstitial {
    private final Context mContext;
    private String mId;
    /**
     * Passed to AdManager as is when no timeout is given.
     */
    private long mTimeout = -1;
    private Map mExtras;
    private boolean mAutoReload;
    private IAdListener mListener;
    private Data mData;
    private Dialog mDialog;
    /**
     * Reads the fields at call time, so a setAdListener after construction still takes effect for
     * loads and clicks.
     */
    private final AdViewHelper mHelper = new AdViewHelper() {
        @Override
        IAdListener listener() {
            return mListener;
        }

        @Override
        Data data() {
            return mData;
        }

        @Override
        void onAd(Data data) {
            bindData(data);
        }
    };

    public Interstitial(Context context) {
        mContext = context;
    }

    public Interstitial(Context context, ViewGroup parent, String id, long timeout, IAdListener listener) {
        this(context);
        mId = id;
        mTimeout = timeout;
        mListener = listener;
        // Loading starts right away from this constructor; the ad arrives later through onAd.
        load();
    }

    public Interstitial(Context context, ViewGroup parent, Data data, IAdListener listener) {
        this(context);
        mListener = listener;
        bindData(data);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setExtras(Map extras) {
        mExtras = extras;
    }

    /** After a close, the next ad is loaded. */
    public void setAutoReload(boolean autoReload) {
        mAutoReload = autoReload;
    }

    public void setAdListener(IAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHelper.load(mId, mTimeout, mExtras);
    }

    public void bindData(Data data) {
        // Any dialog from an earlier ad is dismissed before its reference is replaced below.
        dismiss();
        mData = data;
        FrameLayout content = new FrameLayout(mContext);
        // Semi-transparent black backdrop over the activity.
        content.setBackgroundColor(0x99000000);
        FrameLayout box = new FrameLayout(mContext);
        AdViewHelper.image(mContext, box, data, ImageView.ScaleType.FIT_CENTER, mHelper.clickListener(mContext));
        AdViewHelper.label(mContext, box, data, new IOnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
                if (mListener != null) {
                    // 0 is always the value passed here.
                    mListener.onClose(0);
                }
                if (mAutoReload) {
                    load();
                }
            }
        });
        // Style sizes go straight into LayoutParams as pixels; with no size, or a width of 0, the
        // box fills the content.
        Size size = data.style == null || data.style.interstitialConfig == null ? null : data.style.interstitialConfig.size;
        FrameLayout.LayoutParams boxParams = size != null && size.width > 0
                ? new FrameLayout.LayoutParams(size.width, size.height, Gravity.CENTER)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dpToPx(mContext, 32);
        // With the full-size default, the box sits 32dp in from every edge; the same margins are
        // set on a sized, centred box.
        boxParams.setMargins(margin, margin, margin, margin);
        content.addView(box, boxParams);
        final AdExposeHandler exposeHandler = mHelper.exposeHandler(box);
        exposeHandler.setAdData(data);
        // Exposure checks start when the dialog attaches the content on show and stop when it
        // detaches on dismiss.
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                exposeHandler.onAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                exposeHandler.onDetachedFromWindow();
            }
        });
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        // Not cancelable, so the back key and outside taps do not close it; only the label's close
        // control, dismiss or release do.
        mDialog.setCancelable(false);
        mDialog.setContentView(content);
        if (mListener != null) {
            mListener.onLoadFinished();
        }
    }

    public void show() {
        // Does nothing before an ad is bound or after release.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * After release the object keeps its id and settings, so load can run again, but a listener
     * must be set anew.
     */
    public void release() {
        mHelper.cancel();
        dismiss();
        mDialog = null;
        mData = null;
        mListener = null;
    }
}
