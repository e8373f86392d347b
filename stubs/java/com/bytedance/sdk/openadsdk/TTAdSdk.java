/*
 * Stand-in for the Pangle SDK entry point (com.bytedance.sdk.openadsdk, no registry serves it).
 * Only the members the mediation code calls. init succeeds when the config has an app id;
 * loads are answered by TTAdNative whether or not init ran.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initSuccess;

    public static void init(Context context, TTAdConfig config) {
        // Only checks for an app id here, while Pangle's init also starts the SDK.
        initSuccess = config.appId != null && !config.appId.isEmpty();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
