/*
 * Static helpers that write debug and error messages through android.util.Log, all under the
 * single tag AdLog.
 */
package com.oblalin.advertise.log;

import android.util.Log;

public class AdLog {
    private static final String TAG = "AdLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
