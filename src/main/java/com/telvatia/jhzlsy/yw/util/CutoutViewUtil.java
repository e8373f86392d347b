/*
 * Turns the status bar into a colored, partly transparent overlay, and can switch its icons to
 * dark.
 */
package com.telvatia.jhzlsy.yw.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling for screens that draw under it.
 */
public class CutoutViewUtil {

    public static void transparentStatusBar(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The top byte becomes 255 - alpha, so alpha acts as transparency: color 0x000000 with
        // alpha 64 gives 0xBF000000. alpha is meant to stay within 0..255.
        window.setStatusBarColor((color & 0x00FFFFFF) | ((255 - alpha) << 24));
    }

    public static void setStatusBarBlackText(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs the flag into the current flags, so the other system UI flags are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
