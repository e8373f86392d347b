/*
 * Requests one banner express ad from the Pangle SDK, stores it and renders it. Success is
 * reported only from the render callback, which hands the caller the rendered view. Load errors,
 * an empty result and render failures all reach the listener's onError. The stored ad is the one
 * that release destroys.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdListener;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdLoader;
import com.oblalin.advertise.admediation.base.component.banner.IBannerPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;

import java.util.List;

/**
 * Loads one banner express ad, renders it, and hands the caller its view once rendering succeeds.
 */
final class TtBannerAdLoader implements IBannerAdLoader {
    private final Activity activity;
    /**
     * Set only when a load returns ads; it holds the latest ad for release and stays null if no
     * load has succeeded.
     */
    private TTNativeExpressAd expressAd;

    TtBannerAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadBannerAd(IBannerPara slot, IBannerAdListener listener) {
        // An unset or non-positive width defaults to 300.
        int width = slot.getAdViewWidth() > 0 ? slot.getAdViewWidth() : 300;
        // an unset height follows Pangle's 600:90 banner ratio
        int height = slot.getAdViewHeight() > 0 ? slot.getAdViewHeight() : width * 90 / 600;
        // Asks for one ad with deep links allowed, sized to the width and height above. With no
        // height set, a width of 300 gives 300 * 90 / 600 = 45, and a width of 350 gives 52
        // because integer division drops the .5.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is turned into error -1, so the request does not end
                // without a callback.
                if (ads == null || ads.isEmpty()) {
                    listener.onError(-1, "no ad");
                    return;
                }
                // Only the first ad is used, which matches the count of one requested above.
                expressAd = ads.get(0);
                expressAd.setSlideIntervalTime(30 * 1000);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onExposure();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The banner counts as loaded only once rendering has succeeded; the
                        // lambda wraps the rendered view the SDK passes here.
                        listener.onAdLoaded(() -> view);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdDismissed();
                    }
                });
                // render is called after the interaction listener is set, so the render callbacks
                // above receive its outcome.
                expressAd.render();
            }
        });
        // Logged as soon as the request is issued, before any callback runs.
        AdMediationLogUtil.d("[slot][dispatch]ttad load banner" + slot);
    }

    /**
     * Download events are not forwarded for this ad type; the listener is dropped.
     */
    @Override
    public void setDownloadAdListener(IDownloadAdListener listener) {
    }

    @Override
    public void release() {
        // Null when no load has succeeded, so a release before a load, or after a failed one, does
        // nothing.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
