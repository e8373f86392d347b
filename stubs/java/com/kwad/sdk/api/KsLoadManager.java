/*
 * Stand-in for Kuaishou's load manager. A splash load answers on the main thread: a position id
 * above 0 is served with one ad (onRequestResult(1), then the ad); any other id is an unknown
 * slot and gets onError(40003, ...).
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsLoadManager {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        MAIN.post(() -> {
            // Decided by the position id alone, with no request made, while the Kuaishou SDK asks
            // its server.
            if (scene.posId > 0) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            } else {
                listener.onError(40003, "unknown posId: " + scene.posId);
            }
        });
    }
}
