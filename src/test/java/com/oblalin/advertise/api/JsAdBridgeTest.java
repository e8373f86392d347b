/*
 * Drives JsAdBridge as a page script would: a request call for slot 1003 must come back as one
 * javascript: URL passed to the sink given to the constructor, and a track call with the ad's key
 * must make the server log exactly one more click. Answers arrive asynchronously, so the test
 * polls until urls fills.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class JsAdBridgeTest {
    /**
     * Exact log line for a click on slot 1003; clicks() counts only lines equal to it.
     */
    private static final String CLICK = "GET /track/click?slot=1003";

    @Test
    public void requestAnswersTheAdAndTrackHitsItsUrls() throws Exception {
        StubServerProcess.start();
        AdManagerTest.install();
        final List<String> urls = new ArrayList<>();
        JsAdBridge bridge = new JsAdBridge(RuntimeEnvironment.getApplication(), urls::add);
        bridge.call("request", "{\"mzId\":\"1003\"}", "7");
        awaitTicking(() -> !urls.isEmpty());
        // The URL calls mzAdCallback with the call id "7"; its payload parses as JSON only after
        // Uri.decode is applied twice.
        Matcher m = Pattern.compile("javascript:mzAdCallback\\(\"7\", \"(.*)\"\\)").matcher(urls.get(0));
        assertTrue(urls.get(0), m.matches());
        JSONObject answer = new JSONObject(Uri.decode(Uri.decode(m.group(1))));
        JSONObject ad = new JSONObject(new JSONArray(answer.getString("rankData")).getJSONObject(0).getString("jsAdData"));
        assertEquals("com.example.game", ad.getJSONObject("material").getString("downloadPackageName"));

        long before = clicks();
        // The unknown key must track nothing, so only the second call may add a click; neither
        // track call may post a callback URL.
        bridge.call("track", "{\"key\":\"unknown\",\"trackType\":\"CLICK\"}", "8");
        bridge.call("track", "{\"key\":\"" + ad.getString("mzid_key") + "\",\"trackType\":\"CLICK\"}", "9");
        awaitTicking(() -> clicks() > before);
        assertEquals(before + 1, clicks());
        assertEquals(1, urls.size());
        bridge.release();
    }

    private static long clicks() throws Exception {
        return StubServerProcess.log().stream().filter(l -> l.equals(CLICK)).count();
    }
}
