/*
 * Drives the dandelion component through the mediation loaders for splash, interaction and feed
 * slots. setUp initialises the manager, waits until the component manager lists "dandelion" among
 * the supported SDKs and installs the ad SDK. Each test then loads a slot and reads the callbacks
 * that recorder stores in calls. awaitTicking keeps the main looper's clock running while it
 * waits, which the view-based callbacks here need.
 */
package com.oblalin.advertise.admediation.mzad.component;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.oblalin.advertise.admediation.MediationTestUtil.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.base.component.IFeedExpressView;
import com.oblalin.advertise.admediation.base.component.feed.IFeedAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedPara;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.api.AdManagerTest;
import com.oblalin.advertise.api.SplashAd;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Slots 95 (splash), 96 (interaction) and 98 (feed) are given to dandelion; its ads come from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MzAdComponentTest {
    /**
     * Maps each callback name to its arguments in call order, which the feed test relies on when
     * it checks the sequence; JUnit creates a new instance for each test, so the map starts empty.
     */
    private final Map<String, Object[]> calls = new LinkedHashMap<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        AdMediationManager.init(RuntimeEnvironment.getApplication(), "YOUR_ADMEDIATION_APP_ID");
        // Loading a dandelion slot before the component is registered would fail, so setup waits
        // until "dandelion" is listed.
        awaitTicking(() -> AdComponentManager.getInstance().getSupportSdks().contains("dandelion"));
        // Installs the SDK the dandelion component uses and waits for the plugin to be ready.
        AdManagerTest.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashSlotIsServedByDandelionInTheContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdMediationManager.splashAdLoader(activity, container).loadSplashAd(95, recorder(ISplashAdListener.class, calls));
        awaitTicking(() -> calls.containsKey("onExposure"));
        // The first child of the container is the SDK's SplashAd view.
        assertTrue(container.getChildAt(0) instanceof SplashAd);
    }

    @Test
    public void interactionSlotIsServedByDandelion() throws Exception {
        AdMediationManager.interactionAdLoader(activity).loadInteractionAd(
                new IInteractionPara.Builder().setCodeId("96").build(), recorder(IInteractionAdListener.class, calls));
        awaitTicking(() -> calls.containsKey("onAdLoaded"));
        // onAdLoaded's first argument is the interaction object, which here is an MzInteraction.
        assertTrue(calls.get("onAdLoaded")[0] instanceof MzInteraction);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedViewIsExposedAndDismissedByItsClose() throws Exception {
        // setAdCount(1) asks for one ad, so the loaded list has one view.
        AdMediationManager.feedAdLoader(activity).loadFeedAd(new IFeedPara.Builder().setCodeId("98").setAdCount(1).build(),
                recorder(IFeedAdListener.class, calls));
        awaitTicking(() -> calls.containsKey("onAdLoaded"));
        // onAdLoaded receives a list of express views; the first view's ad view is taken.
        View view = ((List<IFeedExpressView>) calls.get("onAdLoaded")[0]).get(0).getAdView();
        // Exposure is awaited only after the view becomes the activity's content.
        activity.setContentView(view);
        awaitTicking(() -> calls.containsKey("onExposure"));
        // The view tree is walked by index: view, child 0, child 0 gives the media group, and its
        // child 1's child 1 is clicked.
        ViewGroup media = (ViewGroup) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0);
        ((ViewGroup) media.getChildAt(1)).getChildAt(1).performClick();
        // The keys must be exactly load, exposure, dismiss in that order, so the click dismissed
        // the ad and no other callback fired.
        assertEquals(List.of("onAdLoaded", "onExposure", "onAdDismissed"), new ArrayList<>(calls.keySet()));
        // onAdDismissed is given the same view that was shown.
        assertSame(view, calls.get("onAdDismissed")[0]);
    }
}
