package com.oblalin.advertise.plugin.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalin.advertise.plugin.R;
import com.oblalin.advertise.plugin.data.AdError;
import com.oblalin.advertise.plugin.data.AdLoadCallback;
import com.oblalin.advertise.plugin.data.AdManager;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.controller.ClickController;
import com.oblalin.advertise.plugin.views.controller.LabelLayoutController;
import com.oblalin.advertise.plugin.views.listener.IIncentiveAdListener;
import com.oblalin.advertise.plugin.views.listener.IOnCloseListener;
import com.oblalin.advertise.plugin.views.listener.IOnExposedListener;

/**
 * Incentive video ad played in the host's view once it is attached, with the ad label, a close
 * control and, after the end, a replay control. onClose gets 1 once the video was played through.
 */
public class IncentiveAd {
    private static final long NO_AD = 0;
    private final Context mContext;
    private final ViewGroup mContainer;
    private final AdExposeHandler mExposeHandler;
    private IIncentiveAdListener mListener;
    private Data mData;
    private MediaPlayer mPlayer;
    private ImageView mReplayView;
    private boolean mAttached;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mEnded;
    private boolean mCompleted;
    private boolean mMute;

    public IncentiveAd(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        mExposeHandler = new AdExposeHandler(container);
        mExposeHandler.setOnExposedListener(new IOnExposedListener() {
            @Override
            public void onExposed() {
                if (mListener != null) {
                    mListener.onExposed();
                }
            }
        });
    }

    public IncentiveAd(Context context, ViewGroup container, String id, long timeout, IIncentiveAdListener listener) {
        this(context, container);
        mListener = listener;
        AdManager.getInstance().request(new String[]{id}, timeout, null, new AdLoadCallback() {
            @Override
            public void onLoaded(Data[] data) {
                if (data.length > 0) {
                    bindData(data[0]);
                } else if (mListener != null) {
                    mListener.onNoAd(NO_AD);
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (mListener != null) {
                    mListener.onError(error.getMessage());
                }
            }
        });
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
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    /** The video's length in ms. */
    public long getShowTime() {
        return mPrepared ? mPlayer.getDuration() : mData == null ? 0 : mData.material.videoDuration;
    }

    public long getRemainTime() {
        return Math.max(0, getShowTime() - getCurrentPosition());
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void setMuteMode(boolean mute) {
        mMute = mute;
        if (mPrepared) {
            mPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    public boolean getMuteMode() {
        return mMute;
    }

    public void pause() {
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
        stop();
        mData = data;
        mCompleted = false;
        mContainer.removeAllViews();
        final SurfaceView video = new SurfaceView(mContext);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickController.getInstance().click(mContext, mData);
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
        mContainer.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mReplayView = new ImageView(mContext);
        mReplayView.setImageResource(R.drawable.mz_ad_play);
        mReplayView.setVisibility(View.GONE);
        mReplayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });
        int playSize = DensityUtils.dpToPx(mContext, 48);
        mContainer.addView(mReplayView, new FrameLayout.LayoutParams(playSize, playSize, Gravity.CENTER));
        LabelLayoutController label = new LabelLayoutController();
        label.init(mContext, mContainer);
        label.bindData(data);
        label.setOnCloseListener(new IOnCloseListener() {
            @Override
            public void onClose() {
                stop();
                if (mListener != null) {
                    mListener.onClose(mCompleted ? 1 : 0);
                }
            }
        });
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer == player) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                setMuteMode(mMute);
                startIfReady();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mEnded = true;
                mCompleted = true;
                mReplayView.setVisibility(View.VISIBLE);
                TrackManager.getInstance().track(TrackType.VIDEO_COMPLETE, mData);
                if (mListener != null) {
                    mListener.onAdComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    mListener.onError("video error " + what);
                }
                return true;
            }
        });
        try {
            String url = data.material.videoUrl;
            String host = System.getProperty("api.host");
            if (host != null && !host.isEmpty()) url = url.replaceFirst("^[a-zA-Z]+://[^/]+", host);
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onError("video error " + e.getMessage());
            }
        }
        mExposeHandler.setAdData(data);
        if (mListener != null) {
            mListener.onLoadFinished();
        }
    }

    public void onAttachedToWindow() {
        mAttached = true;
        mExposeHandler.onAttachedToWindow();
        startIfReady();
    }

    public void onDetachedFromWindow() {
        mAttached = false;
        mExposeHandler.onDetachedFromWindow();
        stop();
    }

    private void startIfReady() {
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
        if (mStarted && !mEnded && mListener != null) {
            mListener.onAdStop();
        }
        mPlayer.release();
        mPlayer = null;
        mPrepared = false;
        mStarted = false;
        mEnded = false;
    }
}
