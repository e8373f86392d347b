/*
 * Floating ad drawn in a layer over the host's container. load asks the shared AdViewHelper for an
 * ad. show then replaces the container's children with a full-size layer holding the ad box, sized
 * and placed from the style's suspension config or from defaults. Exposure is watched on the
 * container itself, so the host must forward its attach and detach calls for exposure to be
 * reported. The close control removes only the layer, leaving the container in place for the next
 * load.
 */
package com.oblalin.advertise.plugin.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalin.advertise.plugin.R;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.style.Position;
import com.oblalin.advertise.plugin.data.style.Size;
import com.oblalin.advertise.plugin.data.style.SuspensionAdConfig;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.plugin.views.controller.AdExposeHandler;
import com.oblalin.advertise.plugin.views.listener.IAdListener;

import java.util.Map;

/**
 * Floating ad: the ad image at the style's size and position in the host's view (bottom right by
 * default), with a close control at the style's place on it (top right by default).
 */
public class SuspensionAd {
    /** Position aligns: start, center, end. */
    private static final int[] HORIZONTAL = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
    /**
     * Indexed by position.verticalAlign as top, center, bottom; both tables accept only 0 to 2,
     * and any other align value throws.
     */
    private static final int[] VERTICAL = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
    private final Context mContext;
    private final ViewGroup mContainer;
    private String mId;
    private Map mExtras;
    private IAdListener mListener;
    private Data mData;
    /**
     * Created once for the container and reused, so each new ad only resets it through setAdData.
     */
    private final AdExposeHandler mExposeHandler;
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
            show(data);
        }
    };

    public SuspensionAd(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        mExposeHandler = mHelper.exposeHandler(container);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setExtras(Map extras) {
        mExtras = extras;
    }

    public void setAdListener(IAdListener listener) {
        mListener = listener;
    }

    public void load() {
        // There is no timeout setting here; -1 is always passed.
        mHelper.load(mId, -1, mExtras);
    }

    private void show(Data data) {
        mData = data;
        SuspensionAdConfig config = data.style == null ? null : data.style.suspensionAdConfig;
        // Every child of the container is removed, not only an earlier ad layer, so the container
        // should be reserved for this ad.
        mContainer.removeAllViews();
        final FrameLayout layer = new FrameLayout(mContext);
        FrameLayout box = new FrameLayout(mContext);
        AdViewHelper.image(mContext, box, data, ImageView.ScaleType.FIT_CENTER, mHelper.clickListener(mContext));
        ImageView close = new ImageView(mContext);
        close.setImageResource(R.drawable.mz_ad_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is read at click time, so it is the ad currently shown.
                TrackManager.getInstance().track(TrackType.CLOSE, mData);
                mContainer.removeView(layer);
                if (mListener != null) {
                    mListener.onClose(0);
                }
            }
        });
        // The close icon is added after the image so it sits on top; by default it is 24dp, in the
        // box's top right corner, with no margin.
        box.addView(close, params(config == null ? null : config.closeIconSize, config == null ? null : config.closeIconPosition,
                24, Gravity.TOP | Gravity.RIGHT, 0));
        // By default the box is 96dp square at the bottom right, 16dp from the layer's edges.
        layer.addView(box, params(config == null ? null : config.adSize, config == null ? null : config.adPosition,
                96, Gravity.BOTTOM | Gravity.RIGHT, DensityUtils.dpToPx(mContext, 16)));
        mContainer.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Resets the exposed flag, so every newly shown ad is reported once.
        mExposeHandler.setAdData(data);
        if (mListener != null) {
            mListener.onLoadFinished();
        }
    }

    /** The style's size and place, else the default size (dp), gravity and margin. */
    private FrameLayout.LayoutParams params(Size size, Position position, int defaultSize, int defaultGravity, int defaultMargin) {
        // Only the default size is in dp; a style size is used as pixels as given.
        int px = DensityUtils.dpToPx(mContext, defaultSize);
        // A style size with a width over 0 is taken as is, so a height of 0 gives a zero-height
        // view.
        FrameLayout.LayoutParams params = size != null && size.width > 0
                ? new FrameLayout.LayoutParams(size.width, size.height, defaultGravity)
                : new FrameLayout.LayoutParams(px, px, defaultGravity);
        // Without a position, the default gravity and a single margin on all sides apply.
        if (position == null) {
            params.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
        } else {
            // A position replaces the default gravity entirely. For example, aligns 2 and 2 with
            // offsets 10 and 20 give RIGHT|BOTTOM, left and right margins of 10, and top and
            // bottom margins of 20.
            params.gravity = HORIZONTAL[position.horizontalAlign] | VERTICAL[position.verticalAlign];
            params.leftMargin = params.rightMargin = position.horizontalOffset;
            params.topMargin = params.bottomMargin = position.verticalOffset;
        }
        return params;
    }

    /**
     * The host forwards these from its own attach callbacks; without them no exposure is reported.
     */
    public void onAttachedToWindow() {
        mExposeHandler.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        mExposeHandler.onDetachedFromWindow();
    }
}
