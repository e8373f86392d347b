package com.oblalin.advertise.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalin.advertise.plugin.data.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** Inits the SDK once per JVM, with settings made before init, and waits for the install. */
    public static void install() throws Exception {
        if (AdManager.getContext() == null) {
            AdManager.setLocationEnable(true);
            AdManager.setUserAgent("ua-before-init");
            AdManager.init(RuntimeEnvironment.getApplication(), "12345");
        }
        final boolean[] ready = new boolean[1];
        AdManager.executeWhenPluginReady(() -> ready[0] = true);
        long deadline = System.currentTimeMillis() + 10000;
        while (!ready[0]) {
            assertTrue("plugin not installed", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initInstallsThePluginAndReplaysEarlierSettings() throws Exception {
        install();
        assertTrue(com.oblalin.advertise.plugin.AdManager.isLocationEnable());
        assertEquals("ua-before-init", com.oblalin.advertise.plugin.AdManager.getUserAgent());
        assertEquals(1, AdManager.getApiVersion());
    }

    @Test
    public void parseAdResponseWrapsTheFirstAd() throws Exception {
        install();
        AdData ad = AdManager.parseAdResponse("{\"code\":200,\"value\":{\"ads\":[{\"title\":\"T1\",\"desc\":\"D1\"},"
                + "{\"title\":\"T2\"}]}}", "https://ad.dandelion.example/pgy/ad/request?slot_id=1001");
        Data data = (Data) AdData.Proxy.getDelegate(ad);
        assertEquals("1001", data.mzId);
        assertEquals("T1", data.material.title);
        assertEquals(null, AdManager.parseAdResponse("{\"code\":200,\"value\":{\"ads\":[]}}", null));
    }
}
