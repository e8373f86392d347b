/*
 * Loads native feed ads through the ad SDK chosen by the mediation config for the caller's code
 * id. loadFeedAd requests the slot config through MixSdkConfigReq; the callback resolves the SDK
 * component, copies the caller's size, timeout and ad count into SDK parameters keyed by the SDK's
 * slot id, and starts the load. A FeedAdListener forwards results to the caller, while download
 * and video listeners are attached afterward. All three listeners share one AdMediationTracker and
 * one generated unique id, so their events describe the same request. release frees the loader
 * from the latest load.
 */
package com.oblalin.advertise.admediation.component.impl;

import android.app.Activity;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.api.IMediationFeedLoader;
import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdLoader;
import com.oblalin.advertise.admediation.base.component.feed.IFeedPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlot;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.dataloader.DataCallBack;
import com.oblalin.advertise.admediation.module.dataloader.MixSdkConfigReq;
import com.oblalin.advertise.admediation.module.listener.DownloadAdListener;
import com.oblalin.advertise.admediation.module.listener.FeedAdListener;
import com.oblalin.advertise.admediation.module.listener.VideoAdListener;
import com.oblalin.advertise.admediation.module.tracker.AdMediationTracker;
import com.oblalin.advertise.admediation.module.utils.StringUtil;
import com.oblalin.advertise.log.AdLog;

/**
 * 将provider获取的Component和AdListener进行绑定，并且传递给IAdLoader
 */
public class MediationFeedLoader implements IMediationFeedLoader {
    private final Activity activity;
    /**
     * Null until the first config callback runs; a later load replaces it, so release only reaches
     * the most recent SDK loader.
     */
    private IFeedAdLoader feedLoader;

    public MediationFeedLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadFeedAd(final IFeedPara para, final IFeedAdListener listener) {
        // 获取配置表
        final DataCallBack callBack = new DataCallBack<MixSdkSlot>() {
            @Override
            public void onResult(final MixSdkSlot mixSdkSlotData) {
                AdLog.d("MixSdkConfig data:" + mixSdkSlotData);
                // There is no null check here. A null config throws inside this try and reaches
                // listener through onError.
                try {
                    final String appId = mixSdkSlotData.getCp_app_id();
                    final String sdkType = mixSdkSlotData.getCp();
                    final String slotId = mixSdkSlotData.getCp_slot_id();
                    final String advertiseSlot = para.getCodeId();
                    final String advertiseAppId = AdMediationManager.mediationAdConfig().getAppId();
                    // The count is used twice: once in the SDK parameters and once, as a string,
                    // in request tracking, so an adCount of 3 is tracked as "3".
                    final int adCount = para.getAdCount();
                    final String uniqueId = StringUtil.getUUID();
                    AdMediationLogUtil.d("[slot][dispatch]load feed with sdk:" + sdkType);
                    IAdComponent adComponent = AdComponentManager.getInstance().getAdComponent(sdkType);
                    // Only the code id is swapped for the SDK slot id; width, height, timeout and
                    // count pass through from the caller unchanged.
                    IFeedPara advertiseSlotPara = new IFeedPara.Builder()
                            .setAdViewWidth(para.getAdViewWidth())
                            .setAdViewHeight(para.getAdViewHeight())
                            .setCodeId(slotId)
                            .setTimeout(para.getTimeOut())
                            .setAdCount(adCount)
                            .build();
                    feedLoader = adComponent.feedAdLoader(activity);
                    // This one tracker goes to the feed, download and video listeners, tying all
                    // of their events to uniqueId.
                    AdMediationTracker tracker = new AdMediationTracker();
                    FeedAdListener feedAdListener = new FeedAdListener(uniqueId, sdkType, appId,
                            slotId, advertiseAppId, advertiseSlot);
                    feedAdListener.setTracker(tracker);
                    feedAdListener.setListener(listener);
                    // The load is started before request tracking and before the download and
                    // video listeners are set.
                    feedLoader.loadFeedAd(advertiseSlotPara, feedAdListener);
                    // For SDK types where isMzSdk is true, no request event is sent from here.
                    if (!AdComponentManager.getInstance().isMzSdk(sdkType)) {
                        tracker.onAdRequest(sdkType, appId, slotId, uniqueId, advertiseAppId,
                                advertiseSlot, String.valueOf(adCount));
                    }
                    DownloadAdListener downloadAdListener = new DownloadAdListener(uniqueId, sdkType, appId,
                            slotId, advertiseAppId, advertiseSlot);
                    downloadAdListener.setTracker(tracker);
                    feedLoader.setDownloadAdListener(downloadAdListener);
                    // Video events get their own listener in the feed loader only; the other
                    // mediation loaders attach none.
                    VideoAdListener videoAdListener = new VideoAdListener(uniqueId, sdkType, appId,
                            slotId, advertiseAppId, advertiseSlot);
                    videoAdListener.setTracker(tracker);
                    feedLoader.setVideoAdListener(videoAdListener);
                } catch (Throwable t) {
                    // Any throwable from the setup, including the null-config case, is reported as
                    // onError with code -1 and the throwable's message.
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
                    // When the config request fails without a throwable, the caller still gets an
                    // error, with an empty message.
                    listener.onError(-1, t != null ? t.getMessage() : "");
                }
            }
        };
        MixSdkConfigReq mixSdkSlotReq = new MixSdkConfigReq(para.getCodeId(), callBack);
        mixSdkSlotReq.request();
    }

    @Override
    public void release() {
        // Releases only the SDK loader created by the latest successful config callback; before
        // that it does nothing.
        if (feedLoader != null) {
            feedLoader.release();
        }
    }
}
