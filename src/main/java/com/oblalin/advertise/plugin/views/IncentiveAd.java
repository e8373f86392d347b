/*
 * Builds an incentive video ad in the host's container: a SurfaceView played by a MediaPlayer, a
 * hidden replay control and the ad label. The data comes either from a load through AdViewHelper,
 * whose onAd calls bindData, or from Data given to the constructor. Playback starts only once the
 * player is prepared and the host has called onAttachedToWindow, whichever happens second calling
 * startIfReady. stop releases the player and resets the playback flags on rebind, detach and
 * close, but mCompleted survives it, so the label's close reports 1 only when the current data was
 * played through.
 */
package com.oblalin.advertise.plugin.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalin.advertise.plugin.R;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.listener.IIncentiveAdListener;
import com.oblalin.advertise.plugin.views.listener.IAdListener;
import com.oblalin.advertise.plugin.views.listener.IOnCloseListener;

/**
 * Incentive video ad played in the host's view once it is attached, with the ad label, a close
 * control and, after the end, a replay control. onClose gets 1 once the video was played through.
 */
public class IncentiveAd {
    private final Context mContext;
    private final ViewGroup mContainer;
    private final AdExposeHandler mExposeHandler;
    private IIncentiveAdListener mListener;
    private Data mData;
    private MediaPlayer mPlayer;
    private ImageView mReplayView;
    /**
     * Set by onAttachedToWindow; one of the two conditions startIfReady waits for.
     */
    private boolean mAttached;
    /**
     * True once the current player reported onPrepared; the player getters and setVolume are
     * called only while it holds.
     */
    private boolean mPrepared;
    /**
     * Marks that the current player was started, which pause, resume and stop's onAdStop depend
     * on.
     */
    private boolean mStarted;
    /**
     * True between completion and a replay; blocks pause and resume and suppresses onAdStop.
     */
    private boolean mEnded;
    /**
     * Survives stop so a close after the end still reports 1; only bindData clears it.
     */
    private boolean mCompleted;
    /**
     * Kept so the setting reaches a player that is prepared later.
     */
    private boolean mMute;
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

        @Override
        MediaPlayer player() {
            return mPlayer;
        }
    };

    public IncentiveAd(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        mExposeHandler = mHelper.exposeHandler(container);
    }

    public IncentiveAd(Context context, ViewGroup container, String id, long timeout, IIncentiveAdListener listener) {
        this(context, container);
        mListener = listener;
        // The loaded data arrives through mHelper's onAd, which calls bindData.
        mHelper.load(id, timeout, null);
    }

    public IncentiveAd(Context context, ViewGroup container, Data data, IIncentiveAdListener listener) {
        this(context, container);
        mListener = listener;
        bindData(data);
    }

    public void setAdListener(IIncentiveAdListener listener) {
        mListener = listener;
    }

    public void setRequestedOrientation(int orientation) {
        Context context = mContext;
        // Unwraps ContextWrappers until an Activity or a plain Context is reached; with no
        // Activity found the call does nothing.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    /** The video's length in ms. */
    public long getShowTime() {
        // The prepared player's duration; before that the material's videoDuration, and 0 with no
        // data.
        return mPrepared ? mPlayer.getDuration() : mData == null ? 0 : mData.material.videoDuration;
    }

    public long getRemainTime() {
        // Clamped at 0, so a position past the length never gives a negative remainder.
        return Math.max(0, getShowTime() - getCurrentPosition());
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void setMuteMode(boolean mute) {
        mMute = mute;
        if (mPrepared) {
            // Volume 0 or 1 on both channels; before preparation only mMute is stored and
            // onPrepared applies it.
            mPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    public boolean getMuteMode() {
        return mMute;
    }

    public void pause() {
        // stop clears mStarted together with the player, so the check also keeps a released player
        // from being touched.
        if (mStarted && !mEnded && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onAdPause();
            }
        }
    }

    public void resume() {
        if (mStarted && !mEnded && !mPlayer.isPlaying()) {
            mPlayer.start();
            if (mListener != null) {
                mListener.onAdResume();
            }
        }
    }

    public void bindData(Data data) {
        // Releases the previous player first; one still playing reports onAdStop.
        stop();
        mData = data;
        // A new ad has not been played through yet.
        mCompleted = false;
        mContainer.removeAllViews();
        final SurfaceView video = new SurfaceView(mContext);
        video.setOnClickListener(mHelper.clickListener(mContext));
        mContainer.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mReplayView = new ImageView(mContext);
        mReplayView.setImageResource(R.drawable.mz_ad_play);
        // Shown only after completion.
        mReplayView.setVisibility(View.GONE);
        mReplayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });
        // 48 dp square, centred over the video.
        int playSize = DensityUtils.dpToPx(mContext, 48);
        mContainer.addView(mReplayView, new FrameLayout.LayoutParams(playSize, playSize, Gravity.CENTER));
        AdViewHelper.label(mContext, mContainer, data, new IOnCloseListener() {
            @Override
            public void onClose() {
                // Stopping first makes a running video report onAdStop before onClose.
                stop();
                if (mListener != null) {
                    // 1 only when completion happened since this data was bound, else 0.
                    mListener.onClose(mCompleted ? 1 : 0);
                }
            }
        });
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Applies the stored mute choice now that the player accepts a volume.
                setMuteMode(mMute);
                // Starts at once if the host has already attached.
                startIfReady();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mEnded and the visible replay control mark the end; mCompleted stays true for
                // the close report.
                mEnded = true;
                mCompleted = true;
                mReplayView.setVisibility(View.VISIBLE);
                TrackManager.getInstance().track(TrackType.VIDEO_COMPLETE, mData);
                if (mListener != null) {
                    mListener.onAdComplete();
                }
            }
        });
        // The helper prepares the player with the surface and the material's video URL; onPrepared
        // follows.
        mHelper.prepare(player, video, data.material.videoUrl);
        mExposeHandler.setAdData(data);
        if (mListener != null) {
            // Reported when the views are built, before playback.
            mListener.onLoadFinished();
        }
    }

    public void onAttachedToWindow() {
        mAttached = true;
        mExposeHandler.onAttachedToWindow();
        // Starts at once if the player is already prepared.
        startIfReady();
    }

    public void onDetachedFromWindow() {
        mAttached = false;
        mExposeHandler.onDetachedFromWindow();
        // Detaching releases the player, so a later attach plays again only after a new bindData.
        stop();
    }

    private void startIfReady() {
        // mStarted makes this start happen once per player; replay restarts without passing here.
        if (mPrepared && mAttached && !mStarted) {
            mStarted = true;
            mPlayer.start();
            TrackManager.getInstance().track(TrackType.VIDEO_START, mData);
            if (mListener != null) {
                mListener.onAdStart();
            }
        }
    }

    private void replay() {
        // After stop there is no player, so the replay control does nothing.
        if (mPlayer == null) {
            return;
        }
        mEnded = false;
        mReplayView.setVisibility(View.GONE);
        mPlayer.seekTo(0);
        mPlayer.start();
        if (mListener != null) {
            mListener.onAdReplay();
        }
    }

    /** Releases the player; a video still running reports onAdStop. */
    private void stop() {
        if (mPlayer == null) {
            return;
        }
        // Only a video that started and has not ended counts as stopped.
        if (mStarted && !mEnded && mListener != null) {
            mListener.onAdStop();
        }
        mPlayer.release();
        mPlayer = null;
        // Reset so the next player goes through preparation and start again.
        mPrepared = false;
        mStarted = false;
        mEnded = false;
    }
}
