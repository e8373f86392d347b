/*
 * Sends one ad-response event through AdMediationTracker and checks that the stub server receives
 * a GET whose query carries each field under its parameter name.
 */
package com.oblalin.advertise.admediation.module.tracker;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTrackerTest {

    @Test
    public void responseEventIsSentWithItsFields() throws Exception {
        StubServerProcess.start();
        new AdMediationTracker().onAdResponse("pangle", "5000001", "945000091", "req-1",
                "YOUR_ADMEDIATION_APP_ID", "91", "200", "1");
        // The expected prefix stops at "time=" so that the timestamp, which changes on every run,
        // is not compared.
        String expected = "GET /track/mixsdk?type=response&cp=pangle&sid=945000091&req_id=req-1"
                + "&app_id=YOUR_ADMEDIATION_APP_ID&slot_id=91&status=200&fill_count=1&time=";
        // Polls the stub server's request log until some line begins with the expected request.
        await(() -> StubServerProcess.log().stream().anyMatch(l -> l.startsWith(expected)));
    }
}
