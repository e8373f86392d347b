/*
 * Loads an interaction ad through the ad SDK the mediation config selects for the caller's code
 * id. loadInteractionAd fetches the slot config through MixSdkConfigReq, and the callback builds
 * SDK parameters with the SDK's slot id and the caller's view size. Two listeners share one
 * AdMediationTracker and unique id: a tracking listener registered on the loader before the load,
 * and an InteractionAdListener passed to the load that forwards to the caller. No download
 * listener is attached for this ad type. release frees the loader from the latest load.
 */
package com.oblalin.advertise.admediation.component.impl;

import android.app.Activity;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.api.IMediationInteractionLoader;
import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdLoader;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlot;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.dataloader.DataCallBack;
import com.oblalin.advertise.admediation.module.dataloader.MixSdkConfigReq;
import com.oblalin.advertise.admediation.module.listener.InteractionAdListener;
import com.oblalin.advertise.admediation.module.listener.InteractionTrackAdListener;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;
import com.oblalin.advertise.admediation.module.utils.StringUtil;

public class MediationInteractionLoader implements IMediationInteractionLoader {
    private final Activity activity;
    /**
     * Created in the config callback and replaced on every load, so release only affects the most
     * recent SDK loader.
     */
    private IInteractionAdLoader interactionLoader;

    public MediationInteractionLoader(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void loadInteractionAd(final IInteractionPara para, final IInteractionAdListener listener) {
        // 获取配置表
        final DataCallBack callBack = new DataCallBack<MixSdkSlot>() {
            @Override
            public void onResult(final MixSdkSlot mixSdkSlotData) {
                // A null config stops here without notifying the caller's listener.
                if (mixSdkSlotData == null) {
                    return;
                }
                try {
                    final String appId = mixSdkSlotData.getCp_app_id();
                    final String sdkType = mixSdkSlotData.getCp();
                    final String slotId = mixSdkSlotData.getCp_slot_id();
                    final String advertiseSlot = para.getCodeId();
                    final String advertiseAppId = AdMediationManager.mediationAdConfig().getAppId();
                    // One id per load, shared by both listeners so tracked events can be grouped
                    // per request.
                    final String uniqueId = StringUtil.getUUID();
                    AdMediationLogUtil.d("[slot][dispatch]load feed with sdk:" + sdkType);
                    IAdComponent adComponent = AdComponentManager.getInstance().getAdComponent(sdkType);
                    // Only width, height and the SDK slot id are set; the caller's code id is kept
                    // aside for tracking.
                    IInteractionPara advertiseSlotPara = new IInteractionPara.Builder()
                            .setAdViewWidth(para.getAdViewWidth())
                            .setAdViewHeight(para.getAdViewHeight())
                            .setCodeId(slotId)
                            .build();
                    interactionLoader = adComponent.interactionAdLoader(activity);
                    AdMediationTracker adVerifyTracker = new AdMediationTracker();
                    // This listener is attached through setInteractionAdListener before the load
                    // starts, so it is already registered when loadInteractionAd runs.
                    InteractionTrackAdListener interactionTrackAdListener = new InteractionTrackAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    interactionTrackAdListener.setTracker(adVerifyTracker);
                    interactionLoader.setInteractionAdListener(interactionTrackAdListener);
                    // Unlike the tracking listener, this one receives the caller's listener and is
                    // the one passed to the load call itself.
                    InteractionAdListener interactionAdListener = new InteractionAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    interactionAdListener.setTracker(adVerifyTracker);
                    interactionAdListener.setListener(listener);
                    interactionLoader.loadInteractionAd(advertiseSlotPara, interactionAdListener);
                    // Request tracking runs after the load call and is skipped when isMzSdk is
                    // true; the count argument is fixed at "1".
                    if (!AdComponentManager.getInstance().isMzSdk(sdkType)) {
                        adVerifyTracker.onAdRequest(sdkType, appId, slotId, uniqueId, advertiseAppId, advertiseSlot, "1");
                    }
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
                    // A null throwable is reported with an empty message.
                    listener.onError(-1, t != null ? t.getMessage() : "");
                }
            }
        };
        MixSdkConfigReq mixSdkSlotReq = new MixSdkConfigReq(para.getCodeId(), callBack);
        mixSdkSlotReq.request();
    }

    @Override
    public void release() {
        // Has no effect before the first config callback has created a loader.
        if (interactionLoader != null) {
            interactionLoader.release();
        }
    }
}
