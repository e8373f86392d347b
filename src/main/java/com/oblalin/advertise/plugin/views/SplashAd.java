/*
 * Shows a splash ad in the host's container and ends it with one onClose call. The data comes from
 * a load through AdViewHelper, whose onAd calls bindData, or from Data given to the constructor.
 * bindData builds the layout and sets the countdown values but does not start counting. The
 * countdown starts when the expose handler reports exposure and then ticks once a second on the
 * main-thread handler, updating the skip text until the time runs out. Skip, a click on the image
 * and the time running out all go through close, which mClosed lets run once per bound ad and
 * which stops the ticks.
 */
package com.oblalin.advertise.plugin.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalin.advertise.plugin.R;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.style.SplashAdConfig;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.listener.IAdListener;
import com.oblalin.advertise.plugin.views.listener.IOnExposedListener;

import java.util.Map;

/**
 * Splash ad drawn into the host's view: the ad image with its label, a skip control counting down
 * the style's show time from the exposure, and the app's bottom bar below.
 */
public class SplashAd {
    /** onClose types: the show time ran out, the user skipped, the user clicked the ad. */
    public static final int CLOSE_TIME_OVER = 0;
    public static final int CLOSE_SKIP = 1;
    public static final int CLOSE_CLICK = 2;
    /**
     * Show time in seconds when the style gives none or a non-positive one.
     */
    private static final int DEFAULT_SHOW_TIME = 5;
    /**
     * One tick in milliseconds; also converts the style's seconds to milliseconds.
     */
    private static final long TICK = 1000;
    private static final String SKIP = "跳过";

    private final Context mContext;
    private final ViewGroup mContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdExposeHandler mExposeHandler;
    private String mId;
    private long mTimeout;
    private Map mExtras;
    /**
     * Drawn below the ad only if set before bindData builds the layout.
     */
    private Bitmap mBottomBar;
    private IAdListener mListener;
    private Data mData;
    private TextView mSkipView;
    /**
     * Whether the skip text shows the remaining seconds.
     */
    private boolean mCountDownShow;
    /**
     * Set by the first close and reset by bindData, so each bound ad reports onClose once.
     */
    private boolean mClosed;
    /**
     * Full show time in ms, derived in bindData.
     */
    private long mShowTime;
    /**
     * Milliseconds left, lowered by mTick.
     */
    private long mRemainTime;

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

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Each tick removes one second; at or below zero the ad closes as time over, else the
            // text updates and the next tick is posted. Example: 5000 ms gives ticks at 1 s to 5 s
            // after exposure, the fifth closing.
            mRemainTime -= TICK;
            if (mRemainTime <= 0) {
                mRemainTime = 0;
                close(CLOSE_TIME_OVER);
            } else {
                updateSkip();
                mHandler.postDelayed(this, TICK);
            }
        }
    };

    public SplashAd(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        mExposeHandler = new AdExposeHandler(container);
        // One listener set here serves every ad later bound to this handler.
        mExposeHandler.setOnExposedListener(new IOnExposedListener() {
            @Override
            public void onExposed() {
                if (mListener != null) {
                    mListener.onExposed();
                }
                // An ad already closed, for example clicked before exposure, starts no countdown.
                if (!mClosed) {
                    mHandler.postDelayed(mTick, TICK);
                }
            }
        });
    }

    public SplashAd(Context context, ViewGroup container, String id, long timeout, IAdListener listener) {
        this(context, container);
        mId = id;
        mTimeout = timeout;
        mListener = listener;
        load();
    }

    public SplashAd(Context context, ViewGroup container, Data data, IAdListener listener) {
        this(context, container);
        mListener = listener;
        bindData(data);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setBottomBar(Bitmap bottomBar) {
        mBottomBar = bottomBar;
    }

    public void setExtras(Map extras) {
        mExtras = extras;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public void setAdListener(IAdListener listener) {
        mListener = listener;
    }

    public long getShowTime() {
        return mShowTime;
    }

    public long getRemainTime() {
        return mRemainTime;
    }

    public void load() {
        mHelper.load(mId, mTimeout, mExtras);
    }

    public void bindData(Data data) {
        SplashAdConfig config = data.style == null ? null : data.style.splashAdConfig;
        mData = data;
        mClosed = false;
        // A countdown left from an earlier ad is cancelled.
        mHandler.removeCallbacks(mTick);
        // Seconds to ms: a style showTime of 3 gives 3000 ms; no usable value gives 5000 ms.
        mShowTime = (config != null && config.showTime > 0 ? config.showTime : DEFAULT_SHOW_TIME) * TICK;
        mRemainTime = mShowTime;
        // Without a config the seconds are shown.
        mCountDownShow = config == null || config.countDownShow;
        mContainer.removeAllViews();
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout adLayout = new FrameLayout(mContext);
        // Taken once, so the image click runs the helper's click handling and then closes as a
        // click.
        final View.OnClickListener click = mHelper.clickListener(mContext);
        AdViewHelper.image(mContext, adLayout, data, ImageView.ScaleType.CENTER_CROP, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
                close(CLOSE_CLICK);
            }
        });
        // The label's own close control is hidden; the skip view takes its place.
        AdViewHelper.label(mContext, adLayout, data, null).getCloseView().setVisibility(View.GONE);
        int margin = DensityUtils.dpToPx(mContext, 16);
        mSkipView = new TextView(mContext);
        mSkipView.setBackgroundResource(R.drawable.mz_ad_skip_bg);
        mSkipView.setTextColor(0xffffffff);
        // 16 dp at the sides and 4 dp above and below the skip text.
        mSkipView.setPadding(margin, margin / 4, margin, margin / 4);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        skipParams.setMargins(margin, margin, margin, margin);
        adLayout.addView(mSkipView, skipParams);
        // Sets the first text before any tick, showing the full seconds.
        updateSkip();
        // Zero height with weight 1 makes the ad fill the space above the bottom bar.
        layout.addView(adLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (mBottomBar != null) {
            ImageView bottomBar = new ImageView(mContext);
            bottomBar.setAdjustViewBounds(true);
            bottomBar.setImageBitmap(mBottomBar);
            layout.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onLoadFinished();
        }
        mExposeHandler.setAdData(data);
    }

    /** Ends the splash at once; a pending load is dropped. */
    public void skip() {
        // Cancels a pending load, so a late response cannot bind after the skip.
        mHelper.cancel();
        // The CLOSE track is sent only for a bound ad that has not closed yet.
        if (mData != null && !mClosed) {
            TrackManager.getInstance().track(TrackType.CLOSE, mData);
        }
        close(CLOSE_SKIP);
    }

    public void onAttachedToWindow() {
        mExposeHandler.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        mExposeHandler.onDetachedFromWindow();
        // Stops the countdown; it restarts only when the expose handler reports exposure again.
        mHandler.removeCallbacks(mTick);
    }

    private void updateSkip() {
        // Rounds up to whole seconds: 4001 ms shows 5 and 4000 ms shows 4, so 0 is never shown
        // before close.
        mSkipView.setText(mCountDownShow ? SKIP + " " + (mRemainTime + TICK - 1) / TICK : SKIP);
    }

    private void close(int type) {
        // Later callers, such as a skip after time over, are ignored.
        if (mClosed) {
            return;
        }
        mClosed = true;
        mHandler.removeCallbacks(mTick);
        if (mListener != null) {
            mListener.onClose(type);
        }
    }
}
