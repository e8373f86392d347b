/*
 * Stand-in for Pangle's splash ad: a placeholder view; once attached it reports the show and, 3 s
 * later unless skipped, the time over. A tap reports a click, its "Skip" the skip. It is not a
 * download ad, so no download events.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private View view;
    private AdInteractionListener listener;
    private boolean skipped;

    TTSplashAd(Context context) {
        view = StubAdViews.create(context, 0xFFFFB74D, "Ad", "Skip", () -> {
            listener.onAdShow(view, 3);
            StubAdViews.MAIN.postDelayed(() -> {
                if (!skipped) {
                    listener.onAdTimeOver();
                }
            }, 3000);
        }, v -> listener.onAdClicked(v, 3), v -> {
            skipped = true;
            listener.onAdSkip();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always 3 here, while Pangle returns each ad's own interaction type.
     */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
