/*
 * Loads a rewarded video through the SDK, turns it into a TtRewardVideo for the caller and watches
 * its app-download progress. loadRewardVideoAd builds a fixed slot request. On load, the ad is
 * stored in rewardVideoAd, wrapped with the current trackListener, handed to the IRewardAdListener
 * and then given a download listener. The download callbacks share the downloading flag, so
 * downloadListener hears onDownloadStart once per active run. The tracking listener is captured
 * when the video is wrapped, so setRewardTrackAdListener must be called before the ad loads.
 */
package com.oblalin.advertise.admediation.ttad.component;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.IRewardTrackAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdLoader;
import com.oblalin.advertise.admediation.base.component.reward.IRewardPara;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;

final class TtRewardAdLoader implements IRewardAdLoader {
    /**
     * Holds the last loaded ad and is replaced on each successful load.
     */
    private TTRewardVideoAd rewardVideoAd;
    private IDownloadAdListener downloadListener = null;
    private IRewardTrackAdListener trackListener = null;

    private Activity activity;
    private TTAdNative adNative;
    /**
     * True from the first active-download callback until the next idle callback; it keeps
     * onDownloadStart from repeating on every progress tick.
     */
    private boolean downloading = false;

    public TtRewardAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadRewardVideoAd(IRewardPara slot, IRewardAdListener adListener) {

        // A new native loader is created on every call.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);


        String codeId = slot.getCodeId();

        // Only the code id comes from the slot; the reward name and amount, the 500x500 express
        // size, the user id, the media extra and orientation 2 are the same for every request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(2) //期望视频的播放方向
                .build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adListener != null) {
                    adListener.onError(code, message);
                }
            }

            // Neither caching callback is forwarded; the video is handed over as soon as
            // onRewardVideoAdLoad fires.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored even without an adListener, so the download listener below is still
                // attached.
                rewardVideoAd = ad;

                if (adListener != null) {
                    // Passes trackListener as it is now, so a tracking listener set after this
                    // point never reaches this video.
                    TtRewardVideo video = new TtRewardVideo(ad, trackListener, activity);

                    adListener.onAdLoaded(video);
                }

                // Attached after the caller has received the video in onAdLoaded.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Clearing the flag lets the next active callback report a new start.
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes
                                + ",currBytes=" + currBytes
                                + ",fileName=" + fileName
                                + ",appName=" + appName);
                        // Example: three progress ticks in a row call onDownloadStart once, and
                        // after an onIdle the next tick calls it again.
                        if (!downloading) {
                            downloading = true;
                            if (downloadListener != null) {
                                downloadListener.onDownloadStart();
                            }
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        // Pause, failure, finish and install are only logged and leave downloading
                        // set, so resuming after a pause reports no new start.
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes
                                + ",currBytes=" + currBytes
                                + ",fileName=" + fileName
                                + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes
                                + ",currBytes=" + currBytes
                                + ",fileName=" + fileName
                                + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes
                                + ",fileName=" + fileName
                                + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }
        });

        AdMediationLogUtil.d("[slot][dispatch]ttad load feed" + slot);
    }

    @Override
    public void release() {

    }

    @Override
    public void setRewardTrackAdListener(IRewardTrackAdListener listener) {
        // Only affects videos wrapped after this call, since each TtRewardVideo keeps the listener
        // it was built with.
        trackListener = listener;
    }

    @Override
    public void setDownloadAdListener(IDownloadAdListener listener) {
        // Read when download events fire, so it can be set or changed after the load.
        downloadListener = listener;
    }
}
