/*
 * Loads an interaction ad for slot 93, which is served by pangle with an empty code id. The test
 * checks that the network's error code and message reach onError unchanged.
 */
package com.oblalin.advertise.admediation.ttad.component;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static com.oblalin.advertise.admediation.MediationTestUtil.recorder;
import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.app.Application;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;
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
public class TtAdComponentTest {

    @Test
    public void unknownPangleSlotErrorReachesOnError() throws Exception {
        StubServerProcess.start();
        // The manager is initialised with the application before the loader is created.
        AdMediationManager.init(RuntimeEnvironment.getApplication(), "YOUR_ADMEDIATION_APP_ID");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object[]> calls = new LinkedHashMap<>();
        // slot 93 is served by pangle with an empty code id
        AdMediationManager.interactionAdLoader(activity).loadInteractionAd(
                new IInteractionPara.Builder().setAdViewWidth(360).setCodeId("93").build(),
                recorder(IInteractionAdListener.class, calls));
        // The load fails asynchronously, so the test polls until onError is recorded.
        await(() -> calls.containsKey("onError"));
        // Unlike the config errors, which use -1, this code comes from the network. The message
        // ends right after the colon because the code id is empty.
        assertArrayEquals(new Object[]{40006, "unknown code id: "}, calls.get("onError"));
    }
}
