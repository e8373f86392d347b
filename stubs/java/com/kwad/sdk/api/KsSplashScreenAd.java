/*
 * Stand-in for Kuaishou's splash ad. getView gives a placeholder view; once attached it reports
 * the show start and, 3 s later unless skipped, the show end. A tap reports a click, its "Skip"
 * the skip.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsSplashScreenAd {
    private boolean skipped;

    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onSkippedAd();
    }

    /**
     * Always true in this stub, while the Kuaishou SDK reports whether the loaded ad can still be
     * shown.
     */
    public boolean isAdEnable() {
        return true;
    }

    /**
     * onAdShowError is never called here, unlike the Kuaishou SDK, which reports a failed show
     * through it.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(0xFFFF7043);
        box.setOnClickListener(v -> listener.onAdClicked());
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        box.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setPadding(16, 8, 16, 8);
        skip.setOnClickListener(v -> {
            skipped = true;
            listener.onSkippedAd();
        });
        box.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShowStart();
                KsLoadManager.MAIN.postDelayed(() -> {
                    if (!skipped) {
                        listener.onAdShowEnd();
                    }
                }, 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return box;
    }
}
