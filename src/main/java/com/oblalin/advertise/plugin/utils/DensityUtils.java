/*
 * Converts dp to pixels with the display density, rounding to nearest; for example 10 dp at
 * density 2.75 gives 27.5, which rounds to 28.
 */
package com.oblalin.advertise.plugin.utils;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
