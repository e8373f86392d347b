/*
 * Builds a feed ad in the host's container: a vertical layout with a media frame, holding the
 * video or else the image with the ad label over it, and the title below. The data comes from load
 * through AdViewHelper, whose onAd calls bindData, or from a direct bindData call. Video playback
 * needs a prepared player, the host's onAttachedToWindow and a start request from start() or the
 * play control, and startIfReady begins once all three hold; pause, resume and replay act only on
 * a started video. Playback events reach the listener only when it also implements
 * IVideoAdListener. Padding is kept in mPadding and the style getters read the current mData, so
 * both carry across rebinds.
 */
package com.oblalin.advertise.plugin.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalin.advertise.plugin.R;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.style.FeedAdConfig;
import com.oblalin.advertise.plugin.data.style.ImageConfig;
import com.oblalin.advertise.plugin.data.style.LabelConfig;
import com.oblalin.advertise.plugin.data.style.TextConfig;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.plugin.utils.NightModeManager;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.listener.IAdListener;
import com.oblalin.advertise.plugin.views.listener.IOnCloseListener;
import com.oblalin.advertise.plugin.views.listener.IOnImageListener;
import com.oblalin.advertise.plugin.views.listener.IVideoAdListener;

import java.util.Map;

/**
 * Feed ad in the host's view: the ad's video, played by start() or its play control, or else its
 * image, with the ad label and close control, and the title below.
 */
public class VideoAdView {
    private final Context mContext;
    private final ViewGroup mContainer;
    private final AdExposeHandler mExposeHandler;
    /**
     * Left, top, right and bottom padding, kept so each new layout from bindData gets it.
     */
    private final int[] mPadding = new int[4];
    /**
     * -1 unless setDataTimeout was called; passed to the helper's load as it stands.
     */
    private long mTimeout = -1;
    private IAdListener mListener;
    private Data mData;
    private LinearLayout mLayout;
    private TextView mTitleView;
    private ImageView mPlayView;
    private MediaPlayer mPlayer;
    private boolean mAttached;
    private boolean mPrepared;
    /**
     * The start request from start() or the play control, one of the conditions startIfReady waits
     * for.
     */
    private boolean mStartWanted;
    private boolean mStarted;
    private boolean mEnded;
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

    public VideoAdView(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        mExposeHandler = mHelper.exposeHandler(container);
    }

    public void setDataTimeout(long timeout) {
        mTimeout = timeout;
    }

    public void setAdListener(IAdListener listener) {
        mListener = listener;
    }

    public void setOnImageListener(IOnImageListener listener) {
    }

    public void load(String id, Map params) {
        // The id and params go straight to the helper; the result arrives in onAd, which calls
        // bindData.
        mHelper.load(id, mTimeout, params);
    }

    public void bindData(Data data) {
        // Releases a player from the previous ad, reporting onAdStop if it was running.
        stop();
        mData = data;
        mContainer.removeAllViews();
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
        FrameLayout media = new FrameLayout(mContext);
        View.OnClickListener click = mHelper.clickListener(mContext);
        // TextUtils.isEmpty also treats a null URL as empty, so such ads get the image.
        if (TextUtils.isEmpty(data.material.videoUrl)) {
            AdViewHelper.image(mContext, media, data, ImageView.ScaleType.CENTER_CROP, click);
        } else {
            bindVideo(media, click);
        }
        AdViewHelper.label(mContext, media, data, new IOnCloseListener() {
            @Override
            public void onClose() {
                // Dismissed before onClose(0) is reported.
                dismiss();
                if (mListener != null) {
                    mListener.onClose(0);
                }
            }
        });
        ImageConfig imageConfig = getImageConfig();
        // Media height in px from the image config size when positive, else 180 dp.
        int height = imageConfig != null && imageConfig.size != null && imageConfig.size.height > 0
                ? imageConfig.size.height : DensityUtils.dpToPx(mContext, 180);
        mLayout.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mTitleView = new TextView(mContext);
        mTitleView.setText(data.material.title);
        TextConfig titleConfig = getTitleConfig();
        if (titleConfig != null) {
            // The config's unit and size are applied together.
            mTitleView.setTextSize(titleConfig.textUnit, titleConfig.textSize);
        }
        // Colours the title now that it exists.
        updateMode();
        mLayout.addView(mTitleView);
        // The height wraps the media frame plus the title.
        mContainer.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mExposeHandler.setAdData(data);
        if (mListener != null) {
            mListener.onLoadFinished();
        }
    }

    private void bindVideo(FrameLayout media, View.OnClickListener click) {
        SurfaceView video = new SurfaceView(mContext);
        video.setOnClickListener(click);
        media.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayView = new ImageView(mContext);
        mPlayView.setImageResource(R.drawable.mz_ad_play);
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one control replays after the end, resumes a paused video, or otherwise
                // requests the first start.
                if (mEnded) {
                    replay();
                } else if (mStarted) {
                    resume();
                } else {
                    start();
                }
            }
        });
        int playSize = DensityUtils.dpToPx(mContext, 48);
        media.addView(mPlayView, new FrameLayout.LayoutParams(playSize, playSize, Gravity.CENTER));
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Starts only if the host is attached and a start was requested.
                startIfReady();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mEnded = true;
                // The play control is shown again to offer a replay.
                mPlayView.setVisibility(View.VISIBLE);
                TrackManager.getInstance().track(TrackType.VIDEO_COMPLETE, mData);
            }
        });
        // Reads the URL from mData, which bindData set before calling this method.
        mHelper.prepare(player, video, mData.material.videoUrl);
    }

    /** Removes the ad from the host's view; a running video stops. */
    public void dismiss() {
        // Releases the player and clears the container without calling the listener's onClose.
        stop();
        mContainer.removeAllViews();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        // Applies at once to a built layout and is kept for the next bindData.
        if (mLayout != null) {
            mLayout.setPadding(left, top, right, bottom);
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
        // Detaching pauses instead of releasing, so the player survives; after reattach playback
        // continues only through resume or the play control, since startIfReady ignores a started
        // video.
        pause();
    }

    public void release() {
        // Cancels a pending load, so a late response cannot bind after release.
        mHelper.cancel();
        stop();
        mListener = null;
    }

    /** Applies the day or night title colour. */
    public void updateMode() {
        TextConfig config = getTitleConfig();
        if (mTitleView != null && config != null && config.textColor != null) {
            // The night or day colour is chosen from the current night mode.
            mTitleView.setTextColor(NightModeManager.getInstance().isNightMode() ? config.textColor.night : config.textColor.day);
        }
    }

    public int getStyleType() {
        // 0 when no data or style is bound.
        return mData == null || mData.style == null ? 0 : mData.style.type;
    }

    public int getInteractionType() {
        return mData == null ? 0 : mData.interactionType;
    }

    public TextConfig getTitleConfig() {
        FeedAdConfig config = feedAdConfig();
        return config == null ? null : config.titleConfig;
    }

    public ImageConfig getIconConfig() {
        FeedAdConfig config = feedAdConfig();
        return config == null ? null : config.iconConfig;
    }

    public ImageConfig getImageConfig() {
        FeedAdConfig config = feedAdConfig();
        return config == null ? null : config.imageConfig;
    }

    public LabelConfig getLabelConfig() {
        return mData == null || mData.style == null ? null : mData.style.labelConfig;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void start() {
        // With an image ad there is no player, so the request is ignored; a start already done is
        // not repeated.
        if (mPlayer != null && !mStarted) {
            mStartWanted = true;
            startIfReady();
        }
    }

    public void pause() {
        if (mStarted && !mEnded && mPlayer.isPlaying()) {
            mPlayer.pause();
            // The play control reappears so the user can resume.
            mPlayView.setVisibility(View.VISIBLE);
            if (videoListener() != null) {
                videoListener().onAdPause();
            }
        }
    }

    public void resume() {
        // Requires attachment, so playback never resumes while the view is detached.
        if (mStarted && !mEnded && mAttached && !mPlayer.isPlaying()) {
            mPlayer.start();
            mPlayView.setVisibility(View.GONE);
            if (videoListener() != null) {
                videoListener().onAdResume();
            }
        }
    }

    private FeedAdConfig feedAdConfig() {
        return mData == null || mData.style == null ? null : mData.style.feedAdConfig;
    }

    private IVideoAdListener videoListener() {
        return mListener instanceof IVideoAdListener ? (IVideoAdListener) mListener : null;
    }

    private void startIfReady() {
        // All four conditions must hold; each of onPrepared, onAttachedToWindow and start retries,
        // so the last one to arrive starts playback.
        if (mPrepared && mAttached && mStartWanted && !mStarted) {
            mStarted = true;
            mPlayer.start();
            mPlayView.setVisibility(View.GONE);
            TrackManager.getInstance().track(TrackType.VIDEO_START, mData);
            if (videoListener() != null) {
                videoListener().onAdStart();
            }
        }
    }

    private void replay() {
        mEnded = false;
        // Seeks back to the start and plays; mStarted is still true, so startIfReady does not run
        // again.
        mPlayer.seekTo(0);
        mPlayer.start();
        mPlayView.setVisibility(View.GONE);
        if (videoListener() != null) {
            videoListener().onAdReplay();
        }
    }

    /** Releases the player; a video still running reports onAdStop. */
    private void stop() {
        if (mPlayer == null) {
            return;
        }
        // Only a started video that has not reached its end reports onAdStop.
        if (mStarted && !mEnded && videoListener() != null) {
            videoListener().onAdStop();
        }
        mPlayer.release();
        mPlayer = null;
        mPrepared = false;
        // Cleared too, so a newly bound video waits for its own start request.
        mStartWanted = false;
        mStarted = false;
        mEnded = false;
    }
}
