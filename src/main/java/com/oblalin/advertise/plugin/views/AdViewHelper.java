/*
 * Shared base of the ad views. Each view subclasses it anonymously, supplying its current listener
 * and ad through listener() and data(), and a way to show a loaded ad through onAd. load asks the
 * data-layer AdManager for one ad, holding the pending request so that a new load or cancel drops
 * it, and routes the result to onAd, onNoAd or onError. The static builders add the ad image and
 * label to a parent, while exposeHandler, clickListener and prepare wire exposure, click and video
 * events back to the listener. Every report reads listener() at the moment it fires, so a listener
 * set after setup still receives it.
 */
package com.oblalin.advertise.plugin.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalin.advertise.plugin.data.AdError;
import com.oblalin.advertise.plugin.utils.NetworkUtils;
import com.oblalin.advertise.plugin.data.AdLoadCallback;
import com.oblalin.advertise.plugin.data.AdManager;
import com.oblalin.advertise.plugin.data.AdRequest;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.utils.ImageLoader;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.controller.ClickController;
import com.oblalin.advertise.plugin.views.controller.LabelLayoutController;
import com.oblalin.advertise.plugin.views.listener.IAdListener;
import com.oblalin.advertise.plugin.views.listener.IOnCloseListener;
import com.oblalin.advertise.plugin.views.listener.IOnExposedListener;

import java.util.Map;

/**
 * What the ad views share: the load of one ad by id (a new load drops the pending one), the ad's
 * image, label and video, and the listener's reports of them.
 */
abstract class AdViewHelper {
    /**
     * The value handed to IAdListener.onNoAd when a load returns an empty array.
     */
    private static final long NO_AD = 0;
    /**
     * The load in flight, or null once it has answered, failed or been cancelled.
     */
    private AdRequest mRequest;

    /** The view's listener now; may be null. */
    abstract IAdListener listener();

    /** The view's ad now. */
    abstract Data data();

    /** Shows the loaded ad. */
    abstract void onAd(Data data);

    void onNoAd() {
        IAdListener listener = listener();
        if (listener != null) {
            listener.onNoAd(NO_AD);
        }
    }

    void onError(AdError error) {
        IAdListener listener = listener();
        if (listener != null) {
            listener.onError(error.getMessage());
        }
    }

    /** The view's current video player. */
    MediaPlayer player() {
        // The base has no player; a view that plays video overrides this so prepare can tell
        // whether its player is still the current one.
        return null;
    }

    void load(String id, long timeout, Map extras) {
        // Cancelling first means only the newest load can reach onAd.
        if (mRequest != null) {
            mRequest.cancel();
        }
        // The id is wrapped as a one-element array, so at most one ad is expected back.
        mRequest = AdManager.getInstance().request(new String[]{id}, timeout, extras, new AdLoadCallback() {
            @Override
            public void onLoaded(Data[] data) {
                // Cleared before onAd, so a load started from inside onAd, or a later cancel, is
                // not confused with this finished one.
                mRequest = null;
                if (data.length > 0) {
                    // Only the first ad is shown; any further entries are ignored.
                    onAd(data[0]);
                } else {
                    onNoAd();
                }
            }

            @Override
            public void onFailed(AdError error) {
                mRequest = null;
                onError(error);
            }
        });
    }

    void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    AdExposeHandler exposeHandler(View view) {
        // The handler watches the given view, and each exposure it reports is forwarded to
        // whatever listener the view has at that moment.
        AdExposeHandler handler = new AdExposeHandler(view);
        handler.setOnExposedListener(new IOnExposedListener() {
            @Override
            public void onExposed() {
                IAdListener listener = listener();
                if (listener != null) {
                    listener.onExposed();
                }
            }
        });
        return handler;
    }

    /** Opens the view's ad and reports the click. */
    View.OnClickListener clickListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data() is read at click time, so the click acts on the ad bound now rather than
                // the one present when this listener was made; ClickController tracks the click
                // before the listener hears of it.
                ClickController.getInstance().click(context, data());
                IAdListener listener = listener();
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }

    /** The ad's first image over the whole parent. */
    static ImageView image(Context context, ViewGroup parent, Data data, ImageView.ScaleType scaleType, View.OnClickListener click) {
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        image.setOnClickListener(click);
        // FrameLayout params are used, so the parent is expected to be a FrameLayout; the image is
        // added before the label, so the label draws on top.
        parent.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // material must be non-null; with no images the view stays empty but still receives
        // clicks.
        if (data.material.image != null && !data.material.image.isEmpty()) {
            ImageLoader.load(data.material.image.get(0), image);
        }
        return image;
    }

    static LabelLayoutController label(Context context, ViewGroup parent, Data data, IOnCloseListener close) {
        LabelLayoutController label = new LabelLayoutController();
        // init creates the label and close views that bindData styles, so it must come first.
        label.init(context, parent);
        label.bindData(data);
        label.setOnCloseListener(close);
        return label;
    }

    /** Plays into the surface while the player is current; errors go to the listener. */
    void prepare(final MediaPlayer player, SurfaceView video, String url) {
        video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A surface created after this view switched to another player is not attached to
                // the stale one.
                if (player() == player) {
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
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                IAdListener listener = listener();
                if (listener != null) {
                    listener.onError("video error " + what);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call its
                // completion listener.
                return true;
            }
        });
        try {
            // The video URL is redirected by api.host in the same way as HTTP requests.
            url = NetworkUtils.apiUrl(url);
            player.setDataSource(url);
            // prepareAsync returns at once and later errors arrive through the listener set above;
            // exceptions from setDataSource or a player in the wrong state are caught below.
            player.prepareAsync();
        } catch (Exception e) {
            IAdListener listener = listener();
            if (listener != null) {
                listener.onError("video error " + e.getMessage());
            }
        }
    }
}
