/*
 * Shows the wrapped ad over the activity given at construction and destroys it on release. The
 * listener is only stored and returned here.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.oblalin.advertise.admediation.base.component.IInteraction;

/**
 * A rendered interaction express ad; TtInteractionAdLoader reports its events to the listener kept here.
 */
final class TtInteraction implements IInteraction {
    private final TTNativeExpressAd expressAd;
    private final Activity activity;
    /**
     * Null until setInteractionListener is called, so code reading it through
     * getInteractionListener must allow for null.
     */
    private IInteractionListener listener;

    TtInteraction(TTNativeExpressAd expressAd, Activity activity) {
        this.expressAd = expressAd;
        this.activity = activity;
    }

    @Override
    public IInteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public void setInteractionListener(IInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInteraction() {
        expressAd.showInteractionExpressAd(activity);
    }

    @Override
    public void release() {
        expressAd.destroy();
    }
}
