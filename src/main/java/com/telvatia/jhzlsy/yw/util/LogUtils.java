/*
 * Logs errors under one tag, off by default. init starts a background check that turns logging on,
 * and messages sent before the check ends are dropped.
 */
package com.telvatia.jhzlsy.yw.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LogUtils {
  private static final String TAG = "ywlog";
  /**
   * volatile so the checking thread's write becomes visible to callers on other threads.
   */
  private static volatile boolean debug = false;

  public static void init() {
    checkDebug();
  }

  public static void e(String msg) {
    if (debug) Log.e(TAG, msg);
  }

  // logging is on only when the marker file exists in external storage
  private static void checkDebug() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String debugPath = Environment.getExternalStorageDirectory().getAbsolutePath();
          debug = new File(debugPath + "/" + TAG + ".show").exists();
        } catch (Exception e) {
        }
      }
    }).start();
  }
}
