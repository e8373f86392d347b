/*
 * Adapter for the KsAdSDK network. init starts that SDK with the shared app id and name and
 * records whether it succeeded, which isSupport then reports. Splash is the only format with a
 * loader; the other factory methods return null, so callers must check for null before using the
 * result.
 */
package com.oblalin.advertise.admediation.ksad.component;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.IAdSdkConfig;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdLoader;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdLoader;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdLoader;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;

/**
 * 快手 (Kuaishou) component, loaded by reflection from ComponentConstants. Only splash has a loader.
 */
public class KsadAdComponent implements IAdComponent {
  /**
   * False until init runs, and stays false if KsAdSDK.init returns false.
   */
  private boolean support;

  @Override
  public void init(Context context, IAdSdkConfig config) {
    // The app name comes from IAdSdkConfig; AdMediationManager sets only the app id, so on that
    // path the name is null.
    support = KsAdSDK.init(context, new SdkConfig.Builder()
        .appId(config.getAppId())
        .appName(config.getAppName())
        .build());
  }

  @Override
  public boolean isSupport() {
    return support;
  }

  @Override
  public IBannerAdLoader bannerAdLoader(Activity activity) {
    return null;
  }

  @Override
  public IFeedAdLoader feedAdLoader(Activity activity) {
    return null;
  }

  @Override
  public IInteractionAdLoader interactionAdLoader(Activity activity) {
    return null;
  }

  @Override
  public IRewardAdLoader rewardAdLoader(Activity activity) {
    return null;
  }

  /**
   * A new splash loader is built on each call, whatever isSupport returns.
   */
  @Override
  public ISplashAdLoader splashLoader(Activity activity, ViewGroup container) {
    return new KsSplashAdLoader(activity, container);
  }
}
