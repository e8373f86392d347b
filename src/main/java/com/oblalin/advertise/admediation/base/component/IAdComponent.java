/*
 * Contract that each ad network implements: init with the shared config, report through isSupport
 * whether that worked, and hand out one loader per ad format for a given Activity.
 */
package com.oblalin.advertise.admediation.base.component;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.oblalin.advertise.admediation.base.component.banner.IBannerAdLoader;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdLoader;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdLoader;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;

/**
 * One ad network; created by reflection, so implementations need a public no-arg constructor.
 */
public interface IAdComponent {
    void init(Context context, IAdSdkConfig config);

    /**
     * KsadAdComponent returns the result of its SDK init here, so false means that SDK did not
     * start.
     */
    boolean isSupport();

    /**
     * A component may return null for a format it does not serve, as KsadAdComponent does for
     * every format except splash.
     */
    IBannerAdLoader bannerAdLoader(Activity activity);

    IFeedAdLoader feedAdLoader(Activity activity);

    IInteractionAdLoader interactionAdLoader(Activity activity);

    IRewardAdLoader rewardAdLoader(Activity activity);

    ISplashAdLoader splashLoader(Activity activity, ViewGroup container);
}
