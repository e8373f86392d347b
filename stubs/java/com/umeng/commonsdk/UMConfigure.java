/*
 * Stand-in for Umeng's UMConfigure (the version the code calls is not served): keeps the init
 * arguments and the log switch so the app's analytics setup can be seen.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static boolean logEnabled;

    /**
     * Only the key and channel are stored in this stub, while the Umeng SDK starts its services
     * here.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
