/*
 * Stand-in for Pangle's TTAdNative. Every load answers on the main thread: a code id made of
 * digits only is served with one ad (or the slot's ad count for feed express ads); an empty or
 * any other code id is an unknown slot and gets onError(40006, ...). The splash timeout never fires.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 1);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 1);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, slot.adCount);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, int count) {
        answer(slot, listener::onError, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot)));
    }

    /**
     * The timeout is ignored here, so onTimeout is never called, while Pangle calls it when a
     * splash load runs out of time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        loadSplashAd(slot, listener);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    /**
     * Served or refused only by the form of the code id, with no request made; Pangle asks its
     * server, which can also answer with no ad.
     */
    private static void answer(AdSlot slot, BiConsumer<Integer, String> error, Runnable load) {
        StubAdViews.MAIN.post(() -> {
            if (slot.codeId != null && slot.codeId.matches("\\d+")) {
                load.run();
            } else {
                error.accept(40006, "unknown code id: " + slot.codeId);
            }
        });
    }
}
