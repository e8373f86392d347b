/*
 * Loads a rewarded video in two steps: first a config request for the caller's code id, then a
 * load through the ad component that the returned config names. The callback builds a network-side
 * para that holds only the config's slot id, creates the component's reward loader and keeps it in
 * rewardLoader so release() can reach it. Each load gets a fresh request id and tracker, which the
 * download, track and reward listeners share so their events can be tied to one request. Failures
 * from the config request or from any setup step reach the caller's listener as onError with code
 * -1.
 */
package com.oblalin.advertise.admediation.component.impl;

import android.app.Activity;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.api.IMediationRewardLoader;
import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdLoader;
import com.oblalin.advertise.admediation.base.component.reward.IRewardPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlot;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.dataloader.DataCallBack;
import com.oblalin.advertise.admediation.module.dataloader.MixSdkConfigReq;
import com.oblalin.advertise.admediation.module.listener.DownloadAdListener;
import com.oblalin.advertise.admediation.module.listener.RewardAdListener;
import com.oblalin.advertise.admediation.module.listener.RewardTrackAdListener;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;
import com.oblalin.advertise.admediation.module.utils.StringUtil;

/**
 * Loads one rewarded video using the slot config fetched for the caller's code id. It dispatches
 * to the component that the config's cp value names.
 */
public class MediationRewardLoader implements IMediationRewardLoader {
    private final Activity activity;
    /**
     * Null until the first config result arrives, since it is set inside the callback and not in
     * loadRewardVideoAd itself.
     */
    private IRewardAdLoader rewardLoader;

    public MediationRewardLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadRewardVideoAd(final IRewardPara para, final IRewardAdListener listener) {
        // 获取配置表
        final DataCallBack callBack = new DataCallBack<MixSdkSlot>() {
            @Override
            public void onResult(final MixSdkSlot mixSdkSlotData) {
                // A null config ends the load, and listener gets no callback.
                if (mixSdkSlotData == null) {
                    return;
                }
                try {
                    final String appId = mixSdkSlotData.getCp_app_id();
                    final String sdkType = mixSdkSlotData.getCp();
                    final String slotId = mixSdkSlotData.getCp_slot_id();
                    // The caller's code id, passed with the network ids to every listener and to
                    // the tracker.
                    final String advertiseSlot = para.getCodeId();
                    final String advertiseAppId = AdMediationManager.mediationAdConfig().getAppId();
                    // A new id for each call, so two loads on one instance are tracked apart.
                    final String uniqueId = StringUtil.getUUID();
                    AdMediationLogUtil.d("[slot][dispatch]load feed with sdk:" + sdkType);
                    // If no component is registered for sdkType and this returns null, the
                    // rewardAdLoader call below throws and the catch reports it to listener.
                    IAdComponent adComponent = AdComponentManager.getInstance().getAdComponent(sdkType);
                    // Only the network slot id is passed on. Nothing else from para reaches the
                    // network loader.
                    IRewardPara advertiseSlotPara = new IRewardPara.Builder()
                            .setCodeId(slotId)
                            .build();
                    // Replaced on every load, so release() only reaches the latest loader.
                    rewardLoader = adComponent.rewardAdLoader(activity);
                    // One tracker for each load, so onAdRequest below and the three listeners
                    // record into the same instance.
                    AdMediationTracker tracker = new AdMediationTracker();
                    // The download and track listeners are attached before loadRewardVideoAd. All
                    // three listeners share one tracker and request id.
                    DownloadAdListener downloadAdListener = new DownloadAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    downloadAdListener.setTracker(tracker);
                    rewardLoader.setDownloadAdListener(downloadAdListener);
                    RewardTrackAdListener trackAdListener = new RewardTrackAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    trackAdListener.setTracker(tracker);
                    rewardLoader.setRewardTrackAdListener(trackAdListener);
                    RewardAdListener rewardAdListener = new RewardAdListener(uniqueId, sdkType,
                            appId, slotId, advertiseAppId, advertiseSlot);
                    rewardAdListener.setTracker(tracker);
                    rewardAdListener.setListener(listener);
                    rewardLoader.loadRewardVideoAd(advertiseSlotPara, rewardAdListener);
                    // Tracked only for SDK types that isMzSdk rejects, with a count of "1".
                    if (!AdComponentManager.getInstance().isMzSdk(sdkType)) {
                        tracker.onAdRequest(sdkType, appId, slotId, uniqueId, advertiseAppId, advertiseSlot, "1");
                    }
                } catch (Throwable t) {
                    AdMediationLogUtil.e("[slot][dispatch]load feed error: codeId = " + para.getCodeId(), t);
                    if (listener != null) {
                        // The message can be null here, unlike in onFailed, which falls back to an
                        // empty string.
                        listener.onError(-1, t.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // Logs the caller's code id so a failed lookup can be matched to the slot that
                // asked for it.
                AdMediationLogUtil.e("[slot][dispatch]load feed error: codeId = " + para.getCodeId(), t);
                if (listener != null) {
                    listener.onError(-1, t != null ? t.getMessage() : "");
                }
            }
        };
        // The config is looked up by the caller's code id, not by any network slot id.
        MixSdkConfigReq mixSdkSlotReq = new MixSdkConfigReq(para.getCodeId(), callBack);
        mixSdkSlotReq.request();
    }

    @Override
    public void release() {
        // Before the first config result there is no loader, so this does nothing.
        if (rewardLoader != null) {
            rewardLoader.release();
        }
    }
}
