/*
 * Holds the process-wide mediation state. init keeps the application context and a config carrying
 * only the app id, then hands both to AdMediationInitializer. The getters expose that state to
 * other code, such as AdMediationRequester, which uses the context to find its cache directory.
 * The loader factories build a fresh loader on every call and do not themselves check that init
 * has run.
 */
package com.oblalin.advertise.admediation.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.oblalin.advertise.admediation.base.component.IAdSdkConfig;
import com.oblalin.advertise.admediation.component.impl.MediationBannerLoader;
import com.oblalin.advertise.admediation.component.impl.MediationFeedLoader;
import com.oblalin.advertise.admediation.component.impl.MediationInteractionLoader;
import com.oblalin.advertise.admediation.component.impl.MediationRewardLoader;
import com.oblalin.advertise.admediation.component.impl.MediationSplashLoader;
import com.oblalin.advertise.admediation.module.init.AdMediationInitializer;

/**
 * Entry point of the mediation library: init once with the media app id, then create loaders.
 */
public class AdMediationManager {
    private static Context context;
    private static IAdSdkConfig mediaConfig;

    public static void init(Context ctx, String appId) {
        // The application context is kept rather than the passed one, so the static field never
        // holds an Activity beyond its lifetime.
        context = ctx.getApplicationContext();
        // Only the app id is set, so getAppName returns null on the config that every component
        // receives.
        mediaConfig = new IAdSdkConfig.Builder().setAppId(appId).build();
        AdMediationInitializer.loadAndInit3rdAdSdk(mediaConfig, context);
    }

    public static IAdSdkConfig mediationAdConfig() {
        return mediaConfig;
    }

    /** The application context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }

    public static MediationBannerLoader bannerAdLoader(Activity activity) {
        return new MediationBannerLoader(activity);
    }

    public static IMediationFeedLoader feedAdLoader(Activity activity) {
        return new MediationFeedLoader(activity);
    }

    public static IMediationInteractionLoader interactionAdLoader(Activity activity) {
        return new MediationInteractionLoader(activity);
    }

    public static IMediationRewardLoader rewardAdLoader(Activity activity) {
        return new MediationRewardLoader(activity);
    }

    public static IMediationSplashLoader splashAdLoader(Activity activity, ViewGroup container) {
        return new MediationSplashLoader(activity, container);
    }
}
