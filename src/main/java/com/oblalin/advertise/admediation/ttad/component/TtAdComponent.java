/*
 * Adapts the Pangle SDK to the mediation's component interface. init starts TTAdSdk with the app
 * id and app name from the config, and isSupport asks the SDK whether that init succeeded. Each
 * factory method returns a new loader for the given activity, and all five ad types, banner
 * included, have one. The loaders fetch the SDK's ad manager directly, so init must run before any
 * of them is used.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.IAdSdkConfig;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdLoader;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdLoader;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdLoader;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;

/**
 * 穿山甲 (Pangle) component, loaded by reflection from ComponentConstants.
 */
public class TtAdComponent implements IAdComponent {

    @Override
    public void init(Context context, IAdSdkConfig config) {
        // Only the app id and app name are set; every other TTAdConfig option keeps the builder's
        // default.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(config.getAppId())
                .appName(config.getAppName())
                .build());
    }

    @Override
    public boolean isSupport() {
        return TTAdSdk.isInitSuccess();
    }

    @Override
    public IBannerAdLoader bannerAdLoader(Activity activity) {
        return new TtBannerAdLoader(activity);
    }

    @Override
    public IFeedAdLoader feedAdLoader(Activity activity) {
        return new TtFeedAdLoader(activity);
    }

    @Override
    public IInteractionAdLoader interactionAdLoader(Activity activity) {
        return new TtInteractionAdLoader(activity);
    }

    @Override
    public IRewardAdLoader rewardAdLoader(Activity activity) {
        return new TtRewardAdLoader(activity);
    }

    @Override
    public ISplashAdLoader splashLoader(Activity activity, ViewGroup container) {
        return new TtSplashAdLoader(activity, container);
    }
}
