/*
 * Tests the public AdManager: plugin installation, settings made before init, and parsing of ad
 * responses. install is shared with the other test classes to initialise the SDK and wait for the
 * plugin. The replay test clears AdManager's static sContext and sInstalled fields by reflection
 * so that a second install acts like a first one.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblalin.advertise.plugin.data.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** Inits the SDK unless an earlier test did, and waits for the install. */
    public static void install() throws Exception {
        // init comes first and executeWhenPluginReady after it, so the callback is queued only
        // once the install has begun.
        AdManager.init(RuntimeEnvironment.getApplication(), "12345");
        final boolean[] ready = new boolean[1];
        // The callback sets the flag when the plugin is ready, and await polls until it is set.
        AdManager.executeWhenPluginReady(() -> ready[0] = true);
        await(() -> ready[0]);
    }

    @Test
    public void initInstallsThePluginAndReplaysEarlierSettings() throws Exception {
        install();
        // Start again as an app that has not initialised the SDK, whichever test did so first.
        setField("sContext", null);
        setField("sInstalled", false);
        // The plugin's own values are set opposite to the ones set below, so the assertions pass
        // only if init hands on the earlier settings.
        com.oblalin.advertise.plugin.AdManager.setLocationEnable(false);
        com.oblalin.advertise.plugin.AdManager.setUserAgent(null);
        // These settings are made while AdManager is not installed, so they must be kept and
        // passed to the plugin during the next install.
        AdManager.setLocationEnable(true);
        AdManager.setUserAgent("ua-before-init");
        install();
        assertTrue(com.oblalin.advertise.plugin.AdManager.isLocationEnable());
        assertEquals("ua-before-init", com.oblalin.advertise.plugin.AdManager.getUserAgent());
        // getApiVersion is expected to return 1 after install.
        assertEquals(1, AdManager.getApiVersion());
    }

    /**
     * Sets a private static field of AdManager by reflection; the null target works because the
     * field is static.
     */
    private static void setField(String name, Object value) throws Exception {
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void parseAdResponseWrapsTheFirstAd() throws Exception {
        install();
        // The response holds two ads, T1 and T2, and only the first is wrapped.
        AdData ad = AdManager.parseAdResponse("{\"code\":200,\"value\":{\"ads\":[{\"title\":\"T1\",\"desc\":\"D1\"},"
                + "{\"title\":\"T2\"}]}}", "https://ad.dandelion.example/pgy/ad/request?slot_id=1001");
        // AdData.Proxy.getDelegate unwraps the AdData to reach the plugin's Data object.
        Data data = (Data) AdData.Proxy.getDelegate(ad);
        // mzId is "1001", which matches the slot_id parameter of the request URL passed in.
        assertEquals("1001", data.mzId);
        assertEquals("T1", data.material.title);
        // An empty ads array gives null, and a null URL is accepted in that case.
        assertEquals(null, AdManager.parseAdResponse("{\"code\":200,\"value\":{\"ads\":[]}}", null));
    }
}
