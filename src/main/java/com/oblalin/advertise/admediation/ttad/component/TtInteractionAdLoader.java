/*
 * Loads one interactive express ad through the SDK, renders it and reports the result to the
 * caller's IInteractionAdListener. loadInteractionAd builds the slot request. The SDK's load
 * callback keeps the first returned ad in expressAd, attaches an interaction listener and calls
 * render(). That leads to onRenderSuccess, which wraps the ad in a TtInteraction and hands it
 * over, or to onRenderFail. Later click, show and dismiss events go both to the listener held by
 * that TtInteraction and to trackListener, which must be set before those events fire for tracking
 * to see them.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.IInteraction;
import com.oblalin.advertise.admediation.base.component.IInteractionTrackAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdLoader;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;

import java.util.List;

final class TtInteractionAdLoader implements IInteractionAdLoader {
    /**
     * Set through setInteractionAdListener; while null, events reach only the interaction's own
     * listener.
     */
    private IInteractionTrackAdListener trackListener = null;
    private Activity activity;
    /**
     * Assigned only in onRenderSuccess and read by the click, show, dismiss and render-fail
     * callbacks; stays null if rendering fails or no load listener was passed.
     */
    private IInteraction interaction;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;


    public TtInteractionAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadInteractionAd(IInteractionPara slot, IInteractionAdListener listener) {
        String codeId = slot.getCodeId();
        int width = slot.getAdViewWidth();
        int height = slot.getAdViewHeight();
        // A new native loader is created on every call, bound to the activity given to the
        // constructor.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Sizes of zero or less fall back to 300 each, so a 0x0 slot requests a 300x300 express
        // view and a 320x0 slot requests 320x300.
        if (width <= 0) {
            width = 300;
        }
        if (height <= 0) {
            height = 300;
        }

        // Asks for a single ad, which is why the load callback reads only index 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends the load as an error.
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onError(-1, "no interaction ad");
                    }
                    return;
                }
                expressAd = ads.get(0);
                // Passes 30 * 1000 = 30000 as the slide interval before the ad is rendered.
                expressAd.setSlideIntervalTime(30 * 1000);

                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        // The click goes first to the listener the caller attached to the
                        // TtInteraction, then to the tracking listener.
                        if (interaction.getInteractionListener() != null) {
                            interaction.getInteractionListener().onClick();
                        }

                        if (trackListener != null) {
                            trackListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (interaction.getInteractionListener() != null) {
                            interaction.getInteractionListener().onExposure();
                        }

                        if (trackListener != null) {
                            trackListener.onExposure();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // the interaction only exists after a successful render; before that
                        // the failure ends the load
                        if (interaction != null && interaction.getInteractionListener() != null) {
                            interaction.getInteractionListener().onError(code, msg);
                        } else if (interaction == null && listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The interaction is built only when a load listener exists, so with a
                        // null listener it stays null.
                        if (listener != null) {
                            interaction = new TtInteraction(expressAd, activity);
                            listener.onAdLoaded(interaction);
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        if (interaction.getInteractionListener() != null) {
                            interaction.getInteractionListener().onClose();
                        }

                        if (trackListener != null) {
                            trackListener.onAdClose();
                        }
                    }
                });

                // Rendering starts only after the interaction listener is attached, so the render
                // result reaches the callbacks above.
                expressAd.render();
            }
        });

        // Written when the request is dispatched, not when an ad arrives.
        AdMediationLogUtil.d("[slot][dispatch]ttad load feed" + slot);
    }

    @Override
    public void release() {

    }

    /**
     * Accepts a download listener but stores nothing, so this loader reports no download events.
     */
    public void setDownloadAdListener(IDownloadAdListener listener) {
    }

    @Override
    public void setInteractionAdListener(IInteractionTrackAdListener listener) {
        trackListener = listener;
    }


}
