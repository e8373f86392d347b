/*
 * Loads a splash ad through the SDK, puts its view into the container given at construction and
 * relays its events to an ISplashAdListener. loadSplashAd builds a slot request and starts the
 * load with or without a timeout. onSplashAdLoad reports the load, swaps the splash view into the
 * container, then attaches an interaction listener and, for interaction type 4, a download
 * listener. Each ad's listeners keep their own clicked and started flags, so these flags don't
 * carry over between loads. Download starts go to downloadListener, which is read when they fire.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;

public final class TtSplashAdLoader implements ISplashAdLoader {

    /**
     * Used to create the native loader and to skip attaching the view once the activity is
     * finishing.
     */
    private final Activity activity;
    private TTAdNative adNative;
    /**
     * Receives the splash view; when null, the ad still loads and reports events but this class
     * never shows it.
     */
    private final ViewGroup container;
    private IDownloadAdListener downloadListener = null;

    public TtSplashAdLoader(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void loadSplashAd(ISplashPara slot, final ISplashAdListener adListener) {
        String codeId = slot.getCodeId();
        int timeOut = slot.getTimeOut();
        // The accepted image size is fixed at 1080x1920 whatever the slot says.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative = TTAdSdk.getAdManager().createAdNative(activity);

        TTAdNative.SplashAdListener splashAdListener = new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adListener != null) {
                    adListener.onError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                if (adListener != null) {
                    adListener.onError(-1, "timeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad ends silently: the listener gets neither onAdLoaded nor onError.
                if (ad == null) {
                    return;
                }
                if (adListener != null) {
                    // onAdLoaded fires before the view is attached, even when it can't be
                    // attached.
                    adListener.onAdLoaded();
                }
                View view = ad.getSplashView();
                // Clearing the container first leaves a single splash view in it if loads repeat.
                if (view != null && container != null && !activity.isFinishing()) {
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Set on the first click so that a later time-over is not reported.
                    private boolean clicked = false;

                    @Override
                    public void onAdClicked(View view, int type) {
                        clicked = true;
                        if (adListener != null) {
                            adListener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onExposure();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (adListener != null) {
                            adListener.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Example: if the user clicks while the splash is showing, onClick fires
                        // and the time-over that follows is swallowed, so the caller sees only the
                        // click as the ending.
                        if (clicked) {
                            return;
                        }
                        if (adListener != null) {
                            adListener.onAdTimeOver();
                        }
                    }
                });
                // interaction type 4: download ad
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // First active callback reports the start and later progress ticks don't;
                        // unlike the reward loader, nothing ever clears it.
                        boolean started = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!started) {
                                if (downloadListener != null) {
                                    downloadListener.onDownloadStart();
                                }
                                started = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

        };

        // A positive timeout from the slot is passed through; zero or a negative value uses the
        // SDK overload without a timeout.
        if (timeOut > 0) {
            adNative.loadSplashAd(adSlot, splashAdListener, timeOut);
        } else {
            adNative.loadSplashAd(adSlot, splashAdListener);

        }

        AdMediationLogUtil.d("[slot][dispatch]ttad load splash" + slot);
    }

    @Override
    public void setDownloadAdListener(IDownloadAdListener listener) {
        // Read when download events fire, so setting it after the load still takes effect.
        downloadListener = listener;
    }

    @Override
    public void release() {

    }

}
