/*
 * Adapts the dandelion SDK to the mediation's component interface. init passes the app id to
 * AdManager, and isSupport checks whether AdManager holds a context. Each loader factory returns a
 * new dandelion loader bound to the given activity. The loaders do not initialise the SDK
 * themselves, so init has to run before they are used.
 */
package com.oblalin.advertise.admediation.mzad.component;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.IAdSdkConfig;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdLoader;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdLoader;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdLoader;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;
import com.oblalin.advertise.api.AdManager;

/**
 * 蒲公英 (dandelion) component, loaded by reflection from ComponentConstants. It has no banner view.
 */
public class MzAdComponent implements IAdComponent {

    @Override
    public void init(Context context, IAdSdkConfig config) {
        AdManager.init(context, config.getAppId());
    }

    @Override
    public boolean isSupport() {
        // A non-null AdManager context is taken as the sign that init has run.
        return AdManager.getContext() != null;
    }

    @Override
    public IBannerAdLoader bannerAdLoader(Activity activity) {
        // Returns null on every call, so a caller must check before using a banner loader from
        // this component.
        return null;
    }

    @Override
    public IFeedAdLoader feedAdLoader(Activity activity) {
        return new MzFeedAdLoader(activity);
    }

    @Override
    public IInteractionAdLoader interactionAdLoader(Activity activity) {
        return new MzInteractionAdLoader(activity);
    }

    @Override
    public IRewardAdLoader rewardAdLoader(Activity activity) {
        return new MzRewardAdLoader(activity);
    }

    @Override
    public ISplashAdLoader splashLoader(Activity activity, ViewGroup container) {
        return new MzSplashAdLoader(activity, container);
    }
}
