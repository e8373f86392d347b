/*
 * Loads a splash ad for slot 90 into a container and checks that the ad is placed there. The
 * manager is initialised and a FrameLayout is set as the activity's content before loading. The
 * test then waits for the exposure callback and checks the container's children and the recorded
 * callbacks.
 */
package com.oblalin.advertise.admediation.ksad.component;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static com.oblalin.advertise.admediation.MediationTestUtil.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.base.component.splash.ISplashAdListener;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KsadAdComponentTest {

    @Test
    public void splashSlotServedByKuaishouLandsInContainer() throws Exception {
        StubServerProcess.start();
        // The manager is initialised with the application before any loader is used.
        AdMediationManager.init(RuntimeEnvironment.getApplication(), "YOUR_ADMEDIATION_APP_ID");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container is made the activity's content so that the splash ad is attached to a live
        // view and can be exposed.
        activity.setContentView(container);
        Map<String, Object[]> calls = new LinkedHashMap<>();
        // The slot is passed as an int here, while the other loaders take the code id as a string
        // through a para builder.
        AdMediationManager.splashAdLoader(activity, container).loadSplashAd(90, recorder(ISplashAdListener.class, calls));
        // Exposure is the last callback awaited, so onAdLoaded must already be recorded by the
        // time the assertions run.
        await(() -> calls.containsKey("onExposure"));
        // Exactly one child means the splash view was added to the container once.
        assertEquals(1, container.getChildCount());
        assertTrue(calls.containsKey("onAdLoaded"));
    }
}
