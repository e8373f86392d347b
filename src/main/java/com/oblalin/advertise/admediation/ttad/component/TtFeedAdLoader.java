/*
 * Requests slot.getAdCount() feed express ads from the Pangle SDK, sets one interaction listener
 * per ad and renders each ad. Rendered views go into a list shared by all the ads' callbacks, and
 * onAdLoaded fires once, when that list reaches the number of ads returned. Clicks, exposures and
 * dismissals carry the ad's view. release destroys every ad from the latest successful load.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.IFeedExpressView;
import com.oblalin.advertise.admediation.base.component.IVideoAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdLoader;
import com.oblalin.advertise.admediation.base.component.feed.IFeedPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads feed express ads, renders each, and hands the caller their views once all have rendered.
 */
final class TtFeedAdLoader implements IFeedAdLoader {
    private final Activity activity;
    /**
     * Holds the list from the latest successful load and is replaced on each one, so release
     * destroys only those ads.
     */
    private List<TTNativeExpressAd> expressAds;

    TtFeedAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadFeedAd(IFeedPara slot, IFeedAdListener listener) {
        // a height of 0 lets the ad take the height it needs
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setExpressViewAcceptedSize(slot.getAdViewWidth() > 0 ? slot.getAdViewWidth() : 300, slot.getAdViewHeight())
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    listener.onError(-1, "no ad");
                    return;
                }
                // Stored before rendering so that release can destroy the ads even if rendering
                // never finishes.
                expressAds = ads;
                // Shared by every ad's render callback; its size counts how many ads have rendered
                // so far.
                List<IFeedExpressView> views = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listener.onClick(view);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listener.onExposure(view);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            listener.onError(code, msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Views are added in the order rendering finishes, which need not be
                            // the order of the ads list.
                            views.add(() -> view);
                            // Example: with 3 ads returned, the third successful render makes the
                            // size 3 and triggers onAdLoaded once with all three views. If one
                            // render fails, onError is sent instead, the size stays below 3, and
                            // onAdLoaded is not called.
                            if (views.size() == ads.size()) {
                                listener.onAdLoaded(views);
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            // onAdDismiss receives no view, so the ad's own express view is looked
                            // up and passed instead.
                            listener.onAdDismissed(ad.getExpressAdView());
                        }
                    });
                    // Each ad renders only after its listener is set, so its render outcome
                    // reaches the callbacks above.
                    ad.render();
                }
            }
        });
        // Logged once the request is issued, before any callback runs.
        AdMediationLogUtil.d("[slot][dispatch]ttad load feed" + slot);
    }

    /**
     * Download and video events are not forwarded for this ad type; the listeners are dropped.
     */
    @Override
    public void setDownloadAdListener(IDownloadAdListener listener) {
    }

    @Override
    public void setVideoAdListener(IVideoAdListener listener) {
    }

    @Override
    public void release() {
        // Null until a load returns ads, so a release before that does nothing.
        if (expressAds != null) {
            for (TTNativeExpressAd ad : expressAds) {
                ad.destroy();
            }
        }
    }
}
