/*
 * Loads a banner ad through whichever ad SDK the mediation config assigns to the caller's code id.
 * loadBannerAd first asks MixSdkConfigReq for the slot config; its callback then picks the SDK
 * component, builds SDK-side parameters that carry the SDK's own slot id, and starts the load with
 * a BannerAdListener that forwards to the caller's listener. One AdMediationTracker and one
 * generated unique id are shared by the banner and download listeners, so their events belong to
 * one request. release frees the SDK loader that the latest load created.
 */
package com.oblalin.advertise.admediation.component.impl;

import android.app.Activity;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.api.IMediationBannerLoader;
import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdListener;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdLoader;
import com.oblalin.advertise.admediation.base.component.banner.IBannerPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlot;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.dataloader.DataCallBack;
import com.oblalin.advertise.admediation.module.dataloader.MixSdkConfigReq;
import com.oblalin.advertise.admediation.module.listener.BannerAdListener;
import com.oblalin.advertise.admediation.module.listener.DownloadAdListener;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;
import com.oblalin.advertise.admediation.module.utils.StringUtil;

public class MediationBannerLoader implements IMediationBannerLoader {
    private final Activity activity;
    /**
     * Assigned only inside the config callback, so it stays null until a config arrives; each load
     * overwrites it, and release reaches only the loader from the latest load.
     */
    private IBannerAdLoader bannerLoader;

    public MediationBannerLoader(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void loadBannerAd(final IBannerPara para, final IBannerAdListener listener) {
        // 获取配置表
        final DataCallBack callBack = new DataCallBack<MixSdkSlot>() {
            @Override
            public void onResult(final MixSdkSlot mixSdkSlotData) {
                // A null config ends the load silently, and the caller's listener gets neither a
                // result nor an error.
                if (mixSdkSlotData == null) {
                    return;
                }
                try {
                    final String appId = mixSdkSlotData.getCp_app_id();
                    final String sdkType = mixSdkSlotData.getCp();
                    final String slotId = mixSdkSlotData.getCp_slot_id();
                    // The caller's code id is kept for tracking, while the SDK is given slotId
                    // from the config; both ids are handed to every listener built below.
                    final String advertiseSlot = para.getCodeId();
                    final String advertiseAppId = AdMediationManager.mediationAdConfig().getAppId();
                    // Generated once per load so that tracker events from the banner and download
                    // listeners can be matched to this one request.
                    final String uniqueId = StringUtil.getUUID();
                    AdMediationLogUtil.d("[slot][dispatch]load feed with sdk:" + sdkType);
                    IAdComponent adComponent = AdComponentManager.getInstance().getAdComponent(sdkType);
                    IBannerPara advertiseSlotPara = new IBannerPara.Builder()
                            .setAdViewWidth(para.getAdViewWidth())
                            .setAdViewHeight(para.getAdViewHeight())
                            .setCodeId(slotId)
                            .build();
                    bannerLoader = adComponent.bannerAdLoader(activity);
                    AdMediationTracker adVerifyTracker = new AdMediationTracker();
                    BannerAdListener bannerAdListener = new BannerAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    bannerAdListener.setTracker(adVerifyTracker);
                    bannerAdListener.setListener(listener);
                    // The SDK load starts before the request event is tracked and before the
                    // download listener is attached.
                    bannerLoader.loadBannerAd(advertiseSlotPara, bannerAdListener);
                    // Request tracking is skipped whenever isMzSdk is true for this SDK type; the
                    // last argument is the requested count, fixed at "1" here, where the feed
                    // loader passes its ad count.
                    if (!AdComponentManager.getInstance().isMzSdk(sdkType)) {
                        adVerifyTracker.onAdRequest(sdkType, appId, slotId, uniqueId, advertiseAppId,
                                advertiseSlot, "1");
                    }
                    DownloadAdListener downloadAdListener = new DownloadAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    downloadAdListener.setTracker(adVerifyTracker);
                    bannerLoader.setDownloadAdListener(downloadAdListener);
                } catch (Throwable t) {
                    AdMediationLogUtil.e("[slot][dispatch]load feed error: codeId = " + para.getCodeId(), t);
                    if (listener != null) {
                        listener.onError(-1, t.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                AdMediationLogUtil.e("[slot][dispatch]load feed error: codeId = " + para.getCodeId(), t);
                if (listener != null) {
                    // A null throwable still produces an error callback, with an empty message.
                    listener.onError(-1, t != null ? t.getMessage() : "");
                }
            }
        };
        MixSdkConfigReq mixSdkSlotReq = new MixSdkConfigReq(para.getCodeId(), callBack);
        mixSdkSlotReq.request();
    }

    @Override
    public void release() {
        // Does nothing when no config has arrived yet, because the loader is only created in the
        // callback.
        if (bannerLoader != null) {
            bannerLoader.release();
        }
    }
}
