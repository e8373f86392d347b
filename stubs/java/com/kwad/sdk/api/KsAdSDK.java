/*
 * Stand-in for the Kuaishou SDK entry point (com.kwad.sdk.api, no registry serves it). Only the
 * members the mediation code calls. init succeeds when the config has an app id; loads are
 * answered by KsLoadManager whether or not init ran.
 */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return config.appId != null && !config.appId.isEmpty();
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
