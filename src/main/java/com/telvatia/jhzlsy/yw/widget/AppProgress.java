/*
 * A dialog holding only a ProgressBar, built through getAppProgress.
 */
package com.telvatia.jhzlsy.yw.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * The loading dialog shown by BaseActivity and BaseFragment.
 */
public class AppProgress extends Dialog {

    /**
     * Private, so the factory method is the only way to build one.
     */
    private AppProgress(Context context) {
        super(context);
    }

    public static AppProgress getAppProgress(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        AppProgress progress = new AppProgress(context);
        progress.setContentView(new ProgressBar(context));
        progress.setCancelable(cancelable);
        // When cancelable is false, back presses and outside taps do not cancel, so the listener
        // runs only on an explicit cancel().
        progress.setOnCancelListener(listener);
        return progress;
    }
}
