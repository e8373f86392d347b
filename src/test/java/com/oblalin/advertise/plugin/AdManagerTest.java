/*
 * Checks plugin AdManager after init with app id 12345. parseAdResponse turns a body into Data,
 * taking the slot from the request URL's slot_id and keeping the image, size and track URLs.
 * buildAdRequest emits JSON with the app id and the device os, and setNightMode reaches
 * NightModeManager listeners.
 */
package com.oblalin.advertise.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.utils.NightModeManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void setUp() {
        AdManager.init(RuntimeEnvironment.getApplication());
        AdManager.setAppId("12345");
    }

    @Test
    public void parseAdResponseReadsTheSlotFromTheRequestUrl() {
        String body = "{\"value\":{\"ads\":[{\"interaction_type\":1,\"source\":\"s\",\"title\":\"T\",\"desc\":\"D\","
                + "\"image_url\":[\"https://h/i.png\"],\"image_width\":720,\"image_height\":405,\"icon_url\":[],\"click_url\":\"c\","
                + "\"track\":{\"click\":[\"https://h/track/click\"]}}]}}";
        // The body carries no slot, so mzId 1001 can only come from the slot_id query parameter.
        Data data = AdManager.parseAdResponse(body, "https://h/pgy/ad/request?slot_id=1001");
        assertEquals("1001", data.mzId);
        assertEquals("https://h/i.png", data.material.image.get(0));
        assertEquals(720, data.style.feedAdConfig.imageConfig.size.width);
        assertEquals("https://h/track/click", data.track.get(TrackType.CLICK).get(0));
        // An empty ads array yields null, not an empty Data.
        assertNull(AdManager.parseAdResponse("{\"value\":{\"ads\":[]}}", "https://h/pgy/ad/request?slot_id=1001"));
    }

    @Test
    public void buildAdRequestCarriesAppAndDevice() throws Exception {
        JSONObject request = new JSONObject(AdManager.buildAdRequest());
        assertEquals(12345, request.getJSONObject("app").getInt("id"));
        assertEquals(1, request.getJSONObject("device").getInt("os"));
    }

    @Test
    public void nightModeReachesListeners() {
        final boolean[] changed = new boolean[1];
        // A one-element array lets the lambda store the flag it receives.
        NightModeManager.Listener listener = nightMode -> changed[0] = nightMode;
        NightModeManager.getInstance().addListener(listener);
        AdManager.setNightMode(true);
        assertTrue(changed[0] && AdManager.isNightMode());
        // Removing the listener and resetting night mode keeps this state from reaching other
        // tests in the same JVM.
        NightModeManager.getInstance().removeListener(listener);
        AdManager.setNightMode(false);
    }
}
