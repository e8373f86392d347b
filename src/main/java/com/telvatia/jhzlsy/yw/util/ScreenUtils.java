/*
 * Screen width and pixel-to-dip conversion, both from the display metrics.
 */
package com.telvatia.jhzlsy.yw.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 rounds to the nearest value: at density 3, 100 px gives 33 and 101 px gives
        // 34.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
