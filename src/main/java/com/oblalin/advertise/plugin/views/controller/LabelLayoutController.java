/*
 * Ad label and close control for an ad view. init builds a small row with the label text and a
 * 24dp close icon and pins it to the top end of the given view; bindData then restyles them from
 * the ad's label config. A close tap tracks CLOSE for the bound ad and calls the close listener,
 * which decides what closing means. init must run before bindData or the getters, since they use
 * the views it creates.
 */
package com.oblalin.advertise.plugin.views.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalin.advertise.plugin.R;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.style.LabelConfig;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.plugin.views.listener.IOnCloseListener;

/** The ad label and its close control, in the top right corner of the ad's view. */
public class LabelLayoutController {
    /**
     * Label text used until a style supplies its own.
     */
    private static final String DEFAULT_LABEL = "广告";
    private IOnCloseListener mListener;
    private Data mData;
    private TextView mLabelView;
    private ImageView mCloseView;

    public void setOnCloseListener(IOnCloseListener listener) {
        mListener = listener;
    }

    public void init(Context context, ViewGroup wrapView) {
        int padding = DensityUtils.dpToPx(context, 4);
        int closeSize = DensityUtils.dpToPx(context, 24);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mLabelView = new TextView(context);
        mLabelView.setText(DEFAULT_LABEL);
        mLabelView.setTextColor(0xffffffff);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // A translucent black background behind white 10sp text.
        mLabelView.setBackgroundColor(0x66000000);
        mLabelView.setPadding(padding, 0, padding, 0);
        layout.addView(mLabelView);
        mCloseView = new ImageView(context);
        mCloseView.setImageResource(R.drawable.mz_ad_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is read at tap time, so it is whatever bindData set last, and null if
                // bindData was never called.
                TrackManager.getInstance().track(TrackType.CLOSE, mData);
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        closeParams.leftMargin = padding;
        layout.addView(mCloseView, closeParams);
        // Uses FrameLayout params with TOP|END gravity, so the wrap view is expected to be a
        // FrameLayout; this row is added last, so it draws over views added earlier.
        wrapView.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Applies the ad's label style: text, and when given, its font and close icon size. */
    public void bindData(Data data) {
        mData = data;
        // Nothing is reset before the config is applied, so with no config, or on a later bindData
        // lacking some fields, the values from init or an earlier call stay.
        LabelConfig config = data == null || data.style == null ? null : data.style.labelConfig;
        if (config == null) {
            return;
        }
        if (!TextUtils.isEmpty(config.text)) {
            mLabelView.setText(config.text);
        }
        // show gates only the font unit, size and day colour; the label stays visible either way,
        // and textColor must be non-null when show is set.
        if (config.show) {
            mLabelView.setTextSize(config.textUnit, config.textSize);
            mLabelView.setTextColor(config.textColor.day);
        }
        // Sizes are in pixels and are applied only when the width is over 0; getLayoutParams is
        // non-null because init added the icon with params.
        if (config.closeIconSize != null && config.closeIconSize.width > 0) {
            ViewGroup.LayoutParams params = mCloseView.getLayoutParams();
            params.width = config.closeIconSize.width;
            params.height = config.closeIconSize.height;
            mCloseView.setLayoutParams(params);
        }
    }

    public TextView getLabelView() {
        return mLabelView;
    }

    public ImageView getCloseView() {
        return mCloseView;
    }
}
