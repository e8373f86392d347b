/*
 * Wraps android.util.Log under the single tag AdSdk-plugin; log just forwards to debug, while warn
 * and error write in every mode.
 */
package com.oblalin.advertise.plugin.log;

import android.util.Log;

/** Plugin log; log and debug lines are written only in debug mode. */
public class AdLogger {
    private static final String TAG = "AdSdk-plugin";
    /**
     * Starts false, so debug output stays off until setDebug(true).
     */
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void debug(String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg, Throwable tr) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg), tr);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
