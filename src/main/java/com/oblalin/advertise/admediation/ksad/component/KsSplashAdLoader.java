/*
 * Loads one splash ad through the KsAdSDK load manager and passes its events to an
 * ISplashAdListener. loadSplashAd turns the code id into a numeric scene. The SDK's asynchronous
 * callbacks then either report an error or build the ad view from the stored activity. That view
 * is placed full size into the container, and onAdLoaded is signalled. Later interaction callbacks
 * on the view forward click, show start, show end, skip and show error to the listener. release
 * clears the activity, so a load that completes afterwards only logs and stops without building a
 * view.
 */
package com.oblalin.advertise.admediation.ksad.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;

/**
 * 快手SDK开屏广告加载器
 */
public final class KsSplashAdLoader implements ISplashAdLoader {

  /**
   * Host view for the ad and may be null; in that case the view is built but not attached, and
   * onAdLoaded is still reported.
   */
  private final ViewGroup container;
  /**
   * Not final because release nulls it; onSplashScreenAdLoad reads it when the SDK answers, not
   * when the load starts.
   */
  private Activity activity;
  /**
   * Holds the last count reported by onRequestResult and is written only from that SDK callback.
   */
  private int adCount = 0;

  public KsSplashAdLoader(Activity activity, final ViewGroup container) {
    this.container = container;
    this.activity = activity;
  }

  @Override
  public final void loadSplashAd(ISplashPara splashPara, final ISplashAdListener adListener) {
    String codeId = splashPara.getCodeId();
    // Only the part before the first 'L' is the numeric Kuaishou position id
    if (codeId.contains("L")) {
      // For example "123L45" becomes "123". What remains must parse as a long, so an empty or
      // non-numeric prefix makes Long.parseLong throw before any request is made.
      codeId = codeId.substring(0, codeId.indexOf('L'));
    }
    // Requests a single ad with no mini window.
    KsScene ksScene =
        new KsScene.Builder(Long.parseLong(codeId))
            .adNum(1)
            .needShowMiniWindow(false)
            .build();
    KsAdSDK.getLoadManager().loadSplashScreenAd(ksScene, new KsLoadManager.SplashScreenAdListener() {
          @Override
          public final void onError(int code, String errMsg) {
            if (adListener != null) {
              adListener.onError(code, errMsg);
            }
            AdMediationLogUtil.e("KsAdSDK SplashScreenAdListener onErrorcode: " + code + ", msg" + errMsg);
          }

          @Override
          public final void onRequestResult(int adNumber) {
            AdMediationLogUtil.d("KsAdSDK SplashScreenAdListener onRequestResultadCount: " + adNumber);
            adCount = adNumber;
          }

          @Override
          public final void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
            // A null or disabled ad ends the load as an error.
            if (ksSplashScreenAd == null || !ksSplashScreenAd.isAdEnable()) {
              if (adListener != null) {
                adListener.onError(-1, "no enabled splash ad");
              }
              return;
            }
            // Reached when release has already cleared the activity; the listener gets no callback
            // here, only a log entry.
            if (activity == null) {
              AdMediationLogUtil.e("KsAdSDK onSplashScreenAdLoad error:mActivity is null");
              return;
            }
            // The interaction listener forwards SDK events: show start to onExposure, show end to
            // onAdTimeOver, skip to onAdSkip, click to onClick and show error to onError.
            View ksSplashAdView = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                      @Override
                      public final void onAdClicked() {
                        if (adListener != null) {
                          adListener.onClick();
                        }
                        AdMediationLogUtil.d("KsAdSDK SplashScreenAdInteractionListener onAdClicked");
                      }

                      @Override
                      public final void onAdShowEnd() {
                        if (adListener != null) {
                          adListener.onAdTimeOver();
                        }
                        AdMediationLogUtil.d("KsAdSDK SplashScreenAdInteractionListener onAdShowEnd");
                      }

                      @Override
                      public final void onAdShowError(int code, String extra) {
                        if (adListener != null) {
                          adListener.onError(code, extra);
                        }
                        AdMediationLogUtil.d("KsAdSDK SplashScreenAdInteractionListener onAdShowError:code=" + code + ",msg=" + extra);
                      }

                      @Override
                      public final void onAdShowStart() {
                        if (adListener != null) {
                          adListener.onExposure();
                        }
                        AdMediationLogUtil.d("KsAdSDK SplashScreenAdInteractionListener onAdShowStart");
                      }

                      @Override
                      public final void onSkippedAd() {
                        if (adListener != null) {
                          adListener.onAdSkip();
                        }
                        AdMediationLogUtil.d("KsAdSDK SplashScreenAdInteractionListener onSkippedAd");
                      }
                    });
            if (ksSplashAdView == null) {
              if (adListener != null) {
                adListener.onError(-1, "ksSplashAdView is null");
              }
              AdMediationLogUtil.d("KsAdSDK get Splash AdView is null");
              return;
            }
            // Sets match-parent size in both directions before the view is added to the container.
            ksSplashAdView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (container != null) {
              // Clearing first leaves the ad as the container's only child, replacing any earlier
              // splash view.
              container.removeAllViews();
              container.addView(ksSplashAdView);
            }
            if (adListener != null) {
              // Signalled only after the view exists, so onAdLoaded never comes before a usable
              // view.
              adListener.onAdLoaded();
            }
          }
        });
  }

  @Override
  public final void setDownloadAdListener(IDownloadAdListener downloadAdListener) {
  }

  @Override
  public final void release() {
    // Drops only the activity reference; a pending SDK load is not cancelled and still reaches the
    // callbacks above.
    activity = null;
  }
}
