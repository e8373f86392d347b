/*
 * Loads a splash ad into a caller-supplied container through the ad SDK the mediation config picks
 * for a code id. loadSplashAd fetches the slot config through MixSdkConfigReq; the callback builds
 * SDK parameters with the SDK's slot id and an optional timeout, creates the SDK loader for the
 * activity and container, and starts the load with a SplashAdListener that forwards to the caller.
 * A download listener sharing the same tracker and unique id is attached after the load starts.
 * The int overload routes through the string one, and release frees the loader from the latest
 * load.
 */
package com.oblalin.advertise.admediation.component.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.api.IMediationSplashLoader;
import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdLoader;
import com.oblalin.advertise.admediation.base.component.splash.ISplashPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlot;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.dataloader.DataCallBack;
import com.oblalin.advertise.admediation.module.dataloader.MixSdkConfigReq;
import com.oblalin.advertise.admediation.module.listener.DownloadAdListener;
import com.oblalin.advertise.admediation.module.listener.SplashAdListener;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;
import com.oblalin.advertise.admediation.module.utils.StringUtil;

/**
 * 将provider获取的Component和AdListener进行绑定，并且传递给IAdLoader
 */
public class MediationSplashLoader implements IMediationSplashLoader {
    private final Activity activity;
    /**
     * Handed to the SDK component when its splash loader is created, so the ad renders into the
     * caller's view group.
     */
    private final ViewGroup splashContainer;
    private ISplashAdLoader splashLoader;
    /**
     * Milliseconds from setTimeOut; it is read inside the config callback, so a value set after
     * loadSplashAd but before the config arrives still applies.
     */
    private int timeOut;


    public MediationSplashLoader(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.splashContainer = adContainer;
    }


    @Override
    public void setTimeOut(int timeOutMs) {
        this.timeOut = timeOutMs;
    }

    @Override
    public void loadSplashAd(final String codeId, final ISplashAdListener listener) {
        // 获取配置表
        final DataCallBack callBack = new DataCallBack<MixSdkSlot>() {
            @Override
            public void onResult(final MixSdkSlot mixSdkSlotData) {
                // A null config ends the load silently, without an error callback.
                if (mixSdkSlotData == null) {
                    return;
                }
                final String appId = mixSdkSlotData.getCp_app_id();
                final String sdkType = mixSdkSlotData.getCp();
                final String slotId = mixSdkSlotData.getCp_slot_id();
                final String advertiseSlot = codeId;
                final String advertiseAppId = AdMediationManager.mediationAdConfig().getAppId();
                final String uniqueId = StringUtil.getUUID();
                try {

                    AdMediationLogUtil.d("[slot][dispatch]load splash with sdk:" + sdkType);
                    IAdComponent adComponent = AdComponentManager.getInstance().getAdComponent(sdkType);
                    // Splash parameters carry no view size, only the SDK slot id and an optional
                    // timeout.
                    ISplashPara.Builder builder = new ISplashPara.Builder();
                    builder.setCodeId(slotId);
                    // Zero, the field's initial value, leaves the builder's own timeout in place;
                    // after setTimeOut(3000) the SDK receives 3000.
                    if (timeOut != 0) {
                        builder.setTimeout(timeOut);
                    }
                    ISplashPara advertiseSlotPara = builder.build();

                    // Replaces any earlier loader, so release only reaches the one created by the
                    // latest load.
                    splashLoader = adComponent.splashLoader(activity, splashContainer);
                    AdMediationTracker adVerifyTracker = new AdMediationTracker();
                    SplashAdListener splashAdListener = new SplashAdListener(uniqueId, sdkType, appId, slotId,
                            advertiseAppId, advertiseSlot);
                    splashAdListener.setTracker(adVerifyTracker);
                    splashAdListener.setListener(listener);
                    // The load starts before request tracking and before the download listener is
                    // attached.
                    splashLoader.loadSplashAd(advertiseSlotPara, splashAdListener);

                    // Skipped when isMzSdk is true for this SDK type; the count argument is fixed
                    // at "1".
                    if (!AdComponentManager.getInstance().isMzSdk(sdkType)) {
                        adVerifyTracker.onAdRequest(sdkType, appId, slotId, uniqueId, advertiseAppId,
                                advertiseSlot, "1");
                    }
                    DownloadAdListener downloadAdListener = new DownloadAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    downloadAdListener.setTracker(adVerifyTracker);
                    splashLoader.setDownloadAdListener(downloadAdListener);
                } catch (Throwable t) {
                    // Any setup throwable inside the try is logged with the caller's code id and
                    // reported as onError with code -1.
                    AdMediationLogUtil.e("[slot][dispatch]load splash error: codeId = " + codeId, t);
                    if (listener != null) {
                        listener.onError(-1, t.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                AdMediationLogUtil.e("[slot][dispatch]load splash error: codeId = " + codeId, t);
                if (listener != null) {
                    // A null throwable still yields an error callback, with an empty message.
                    listener.onError(-1, t != null ? t.getMessage() : "");
                }
            }
        };
        MixSdkConfigReq mixSdkSlotReq = new MixSdkConfigReq(codeId, callBack);
        mixSdkSlotReq.request();
    }

    @Override
    public void loadSplashAd(int codeId, ISplashAdListener listener) {
        // The number is turned into its decimal string, so 1024 becomes "1024", then follows the
        // same path as the string overload.
        loadSplashAd(codeId + "", listener);
    }

    @Override
    public void release() {
        // Does nothing until a config callback has created a loader.
        if (splashLoader != null) {
            splashLoader.release();
        }
    }
}
