package com.oblalin.advertise.admediation.ttad.component;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static com.oblalin.advertise.admediation.MediationTestUtil.recorder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.base.component.IBannerExpressView;
import com.oblalin.advertise.admediation.base.component.IInteraction;
import com.oblalin.advertise.admediation.base.component.IRewardVideo;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdListener;
import com.oblalin.advertise.admediation.base.component.banner.IBannerPara;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardPara;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtAdComponentTest {
    private Activity activity;
    private final Map<String, Object[]> loaded = new LinkedHashMap<>();
    private final Map<String, Object[]> events = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        AdMediationManager.init(RuntimeEnvironment.getApplication(), "YOUR_ADMEDIATION_APP_ID");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interactionShowsOverActivityAndReportsClickAndClose() throws Exception {
        AdMediationManager.interactionAdLoader(activity).loadInteractionAd(
                new IInteractionPara.Builder().setAdViewWidth(360).setCodeId("92").build(),
                recorder(IInteractionAdListener.class, loaded));
        await(() -> loaded.containsKey("onAdLoaded"));
        IInteraction interaction = (IInteraction) loaded.get("onAdLoaded")[0];
        interaction.setInteractionListener(recorder(IInteraction.IInteractionListener.class, events));
        interaction.showInteraction();
        await(() -> events.containsKey("onExposure"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup ad = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ad.performClick();
        ad.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onExposure", "onClick", "onClose"), new ArrayList<>(events.keySet()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rewardVideoCompletesAfterItsPlay() throws Exception {
        AdMediationManager.rewardAdLoader(activity).loadRewardVideoAd(
                new IRewardPara.Builder().setAdViewWidth(360).setCodeId("94").build(),
                recorder(IRewardAdListener.class, loaded));
        await(() -> loaded.containsKey("onAdLoaded"));
        IRewardVideo video = (IRewardVideo) loaded.get("onAdLoaded")[0];
        video.setRewardAdInteractionListener(recorder(IRewardVideo.RewardAdInteractionListener.class, events));
        video.showRewardVideoAd(1);
        await(() -> events.containsKey("onExposure"));
        assertFalse(events.containsKey("onComplete"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.containsKey("onComplete"));
    }

    @Test
    public void bannerViewShowsAndIsDismissedByItsClose() throws Exception {
        AdMediationManager.bannerAdLoader(activity).loadBannerAd(
                new IBannerPara.Builder().setAdViewWidth(360).setCodeId("91").build(),
                recorder(IBannerAdListener.class, events));
        await(() -> events.containsKey("onAdLoaded"));
        View view = ((IBannerExpressView) events.get("onAdLoaded")[0]).getAdView();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);
        await(() -> events.containsKey("onExposure"));
        ((ViewGroup) view).getChildAt(1).performClick();
        assertTrue(events.containsKey("onAdDismissed"));
    }

    @Test
    public void unknownPangleSlotErrorReachesOnError() throws Exception {
        AdMediationManager.interactionAdLoader(activity).loadInteractionAd(
                new IInteractionPara.Builder().setAdViewWidth(360).setCodeId("93").build(),
                recorder(IInteractionAdListener.class, loaded));
        await(() -> loaded.containsKey("onError"));
        assertArrayEquals(new Object[]{40006, "unknown code id: "}, loaded.get("onError"));
    }
}
