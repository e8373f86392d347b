/*
 * Builds a two-layer drawable that a horizontal ProgressBar can use as its progress drawable.
 */
package com.oblalin.advertise.plugin.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

/** The landing page's horizontal progress bar: a clear track and a blue bar. */
public class ProgressDrawable {
    private static final int PROGRESS_COLOR = 0xFF198DED;

    public static Drawable newInstance(Context context) {
        // ProgressBar sets the clip level from its progress: 30 of max 100 gives level 3000, so
        // the bar shows 30% of its width from the start edge.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT),
                new ClipDrawable(new ColorDrawable(PROGRESS_COLOR), Gravity.START, ClipDrawable.HORIZONTAL)});
        // ProgressBar looks up its layers by these ids.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
