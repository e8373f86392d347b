/*
 * Loads slot 1003 from the server through the plugin AdDataLoader and checks that TrackManager
 * sends the ad's DOWNLOAD_START request. It polls the server log with the helpers from
 * AdDataLoaderProxyTest.
 */
package com.oblalin.advertise.plugin.data;

import static com.oblalin.advertise.proxy.AdDataLoaderProxyTest.logged;
import static com.oblalin.advertise.proxy.AdDataLoaderProxyTest.waitFor;

import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDataLoaderTest {
    private final AdDataLoader loader = new AdDataLoader();

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        AdManager.init(RuntimeEnvironment.getApplication());
        AdManager.setAppId("12345");
    }

    @Test
    public void trackEventHitsItsUrls() throws Exception {
        // load returns the parsed Data directly, so tracking can start on the next line.
        Data data = loader.load("1003", -1, null);
        TrackManager.getInstance().track(TrackType.DOWNLOAD_START, data);
        // The empty body matches any line, so only the request line is checked.
        waitFor(() -> logged("GET /track/download_start?slot=1003", ""));
    }
}
