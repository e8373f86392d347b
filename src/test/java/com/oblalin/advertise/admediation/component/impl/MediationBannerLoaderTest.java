/*
 * Checks that a slot whose configuration cannot be used ends in the loader's onError callback
 * rather than a load. Each test starts the stub server, builds a Robolectric activity and asks an
 * AdMediationManager loader for a slot the stub data answers in a particular way. It then polls
 * with await until the listener has recorded an error, and compares the recorded code and message.
 * Banner, reward, feed and interaction loaders are driven the same way, so one expected error is
 * checked across every ad kind.
 */
package com.oblalin.advertise.admediation.component.impl;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static com.oblalin.advertise.admediation.MediationTestUtil.recorder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.base.component.IBannerExpressView;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdListener;
import com.oblalin.advertise.admediation.base.component.banner.IBannerPara;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedPara;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardPara;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediationBannerLoaderTest {

    @Test
    public void slotAnswerWithCodeOtherThan200ReachesOnError() throws Exception {
        // Each test starts the stub server itself, so the test does not rely on another test
        // having started it.
        StubServerProcess.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store its result, because a local
        // captured by an inner class must be effectively final.
        String[] error = new String[1];
        AdMediationManager.bannerAdLoader(activity).loadBannerAd(
                new IBannerPara.Builder().setAdViewWidth(360).setCodeId("99").build(),
                new IBannerAdListener() {
                    @Override
                    public void onAdLoaded(IBannerExpressView view) {
                        // Storing "loaded" instead of leaving null means an unexpected success
                        // ends the wait and fails the assertion with a readable value instead of
                        // timing out.
                        error[0] = "loaded";
                    }

                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code and message are joined with a space so that one string comparison
                        // checks both; code -1 with msg "errcode 404" gives "-1 errcode 404".
                        error[0] = code + " " + msg;
                    }

                    @Override
                    public void onExposure() {
                    }

                    @Override
                    public void onClick() {
                    }
                });
        // The loader answers asynchronously, so the test polls until either callback has written a
        // value.
        await(() -> error[0] != null);
        // The expected string shows that the loader reports -1 as the code and carries the
        // server's 404 status only inside the message.
        assertEquals("-1 errcode 404", error[0]);
    }

    @Test
    public void rewardSlotUnknownToTheConfigServerReachesOnError() throws Exception {
        StubServerProcess.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // recorder fills this map with each listener method name and its arguments, so
        // calls.get("onError") holds the error code and message.
        Map<String, Object[]> calls = new LinkedHashMap<>();
        AdMediationManager.rewardAdLoader(activity).loadRewardVideoAd(
                new IRewardPara.Builder().setCodeId("99").build(), recorder(IRewardAdListener.class, calls));
        await(() -> calls.containsKey("onError"));
        // The reward loader reports an unknown slot with the same -1 code and "errcode 404"
        // message as the banner loader above.
        assertArrayEquals(new Object[]{-1, "errcode 404"}, calls.get("onError"));
    }

    @Test
    public void slotOfANetworkWithNoComponentReachesOnErrorOfEachLoader() throws Exception {
        // The stub data gives slot 89 to "gdt", a network that no component serves.
        StubServerProcess.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One map for each loader, so each listener's callbacks are checked separately.
        List<Map<String, Object[]>> calls = List.of(new LinkedHashMap<>(), new LinkedHashMap<>(),
                new LinkedHashMap<>(), new LinkedHashMap<>());
        AdMediationManager.bannerAdLoader(activity).loadBannerAd(new IBannerPara.Builder().setCodeId("89").build(),
                recorder(IBannerAdListener.class, calls.get(0)));
        AdMediationManager.rewardAdLoader(activity).loadRewardVideoAd(new IRewardPara.Builder().setCodeId("89").build(),
                recorder(IRewardAdListener.class, calls.get(1)));
        AdMediationManager.feedAdLoader(activity).loadFeedAd(new IFeedPara.Builder().setCodeId("89").build(),
                recorder(IFeedAdListener.class, calls.get(2)));
        AdMediationManager.interactionAdLoader(activity).loadInteractionAd(
                new IInteractionPara.Builder().setCodeId("89").build(), recorder(IInteractionAdListener.class, calls.get(3)));
        // All four loads run at once, so the test waits until every map holds an onError entry.
        await(() -> calls.stream().allMatch(c -> c.containsKey("onError")));
        for (Map<String, Object[]> call : calls) {
            // Every loader gives the same -1 code and a message naming the network taken from the
            // slot data.
            assertArrayEquals(new Object[]{-1, "ad component not found: gdt"}, call.get("onError"));
        }
    }
}
