package com.oblalin.advertise.plugin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdDataLoaderTest {
    private final AdDataLoader loader = new AdDataLoader();
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        AdManager.init(RuntimeEnvironment.getApplication());
        AdManager.setAppId("12345");
    }

    @Test
    public void singleSyncLoadReturnsVideoAd() {
        Data data = loader.load("1002", -1, null);
        assertEquals(15000, data.material.videoDuration);
        assertEquals(65, data.style.type);
        assertEquals(1, data.style.layoutType);
    }

    @Test
    public void unknownSlotGivesNoAd() throws Exception {
        loader.load(new String[]{"9999"}, -1, null, arrayListener());
        assertEquals("no ad", await());
    }

    @Test
    public void trackEventHitsItsUrls() throws Exception {
        Data data = loader.load("1003", -1, null);
        TrackManager.getInstance().track(TrackType.DOWNLOAD_START, data);
        waitFor(() -> logged("GET /track/download_start?slot=1003", ""));
    }

    private IAdArrayDataListener arrayListener() {
        return new IAdArrayDataListener() {
            @Override public void onSuccess(Data[] datas) { result[0] = datas; }
            @Override public void onNoAd(long code) { result[0] = "no ad"; }
            @Override public void onFailure(String[] mzIds, Exception e) { result[0] = e; }
        };
    }

    private Object await() throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result[0] != null;
        });
        return result[0];
    }

    private static boolean logged(String request, String body) throws Exception {
        for (String line : StubServerProcess.log()) {
            if (line.contains(request) && line.contains(body)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
