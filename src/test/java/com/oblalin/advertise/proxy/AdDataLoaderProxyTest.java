/*
 * Tests the api AdDataLoader from AdManager against the server over each load form: single and
 * array ids, direct return or callback, custom data as a string, a JSON object or a map, and an
 * MzAdSlotPara. Callbacks are posted to the main looper, so await() idles it while polling until
 * result[0] is set. logged and waitFor are reused by other test classes.
 */
package com.oblalin.advertise.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalin.advertise.api.AdArrayResponse;
import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdDataLoader;
import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.AdManagerTest;
import com.oblalin.advertise.api.AdRequest;
import com.oblalin.advertise.api.AdResponse;
import com.oblalin.advertise.api.MzAdDatasListener;
import com.oblalin.advertise.api.MzAdSlotPara;
import com.oblalin.advertise.plugin.data.Data;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdDataLoaderProxyTest {
    /**
     * Shared slot for every callback: success stores the ad or array, no-ad stores "no ad", and
     * failure stores its message. It must be cleared before a second await, which stops at the
     * first non-null value.
     */
    private final Object[] result = new Object[1];
    private AdDataLoader loader;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        AdManagerTest.install();
        loader = AdManager.getAdDataLoader();
    }

    @Test
    public void singleLoadsReturnParsedAds() throws Exception {
        // The one-argument load returns the ad; the two-argument form answers only through the
        // callback.
        assertEquals("视频广告", title(loader.load("1002")));
        loader.load("1001", response());
        assertEquals("图片广告", title((AdData) await()));
    }

    @Test
    public void arrayLoadsSendCustomAndJsonData() throws Exception {
        AdData[] ads = loader.load(new String[]{"1001", "1003"});
        assertEquals("示例游戏", title(ads[1]));
        loader.load(new String[]{"1002"}, arrayResponse());
        assertEquals("视频广告", title(((AdData[]) await())[0]));

        assertEquals("图片广告", title(loader.load(new String[]{"1001"}, "custom-h")[0]));
        // Log lines hold the request line and the body, so the custom string must appear in the
        // body logged for slot 1001.
        assertTrue(logged("slot_id=1001", "\"custom_data\":\"custom-h\""));
        // Cleared so that await waits for this answer instead of returning the previous array.
        result[0] = null;
        loader.load(new String[]{"1003"}, "custom-a", arrayResponse());
        assertEquals("示例游戏", title(((AdData[]) await())[0]));

        assertEquals("视频广告", title(loader.load(new String[]{"1002"}, new JSONObject("{\"scene\":\"h\"}"))[0]));
        assertTrue(logged("slot_id=1002", "\"data\":{\"scene\":\"h\"}"));
        result[0] = null;
        loader.load(new String[]{"1001"}, new JSONObject("{\"scene\":\"a\"}"), arrayResponse());
        assertEquals("图片广告", title(((AdData[]) await())[0]));
    }

    @Test
    public void slotParaLoadSendsTheSlotSize() throws Exception {
        MzAdSlotPara para = new MzAdSlotPara().setCodeId("1001").setAdCount(2).setAdWidth(640).setAdHeight(360);
        loader.loadAdDatas(para, new MzAdDatasListener() {
            @Override public void onSuccess(AdData[] datas) { result[0] = datas; }
            @Override public void onNoAd(long code) { result[0] = "no ad"; }
            @Override public void onFailure(String msg) { result[0] = msg; }
        });
        assertEquals("图片广告", title(((AdData[]) await())[0]));
        // The slot parameters reach the request body as a slot object, with the code id as the
        // number 1001.
        assertTrue(logged("slot_id=1001", "\"slot\":{\"id\":1001,\"count\":2,\"width\":640,\"height\":360}"));
    }

    @Test
    public void emptyIdFails() throws Exception {
        loader.load("", response());
        // An empty id is refused through onFailure with this message.
        assertEquals("mzid is empty", await());
    }

    @Test
    public void cancelStopsTheCallback() throws Exception {
        // The map's entry shows in the logged request line as case=host-cancel, which lets the
        // test find this request.
        AdRequest request = loader.load(new String[]{"1001"}, Collections.singletonMap("case", "host-cancel"), arrayResponse());
        request.cancel();
        waitFor(() -> logged("case=host-cancel", ""));
        // The server answers one request at a time, so it had answered that one when its log came;
        // the loader then posts the result to the main looper.
        waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        // Runs the posted result; because the request was cancelled, no callback may set
        // result[0].
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);
    }

    private static String title(AdData ad) {
        // getDelegate exposes the plugin Data behind an api AdData; its material title tells the
        // ads apart.
        return ((Data) AdData.Proxy.getDelegate(ad)).material.title;
    }

    private AdResponse response() {
        return new AdResponse() {
            @Override public void onSuccess(AdData data) { result[0] = data; }
            @Override public void onNoAd(long code) { result[0] = "no ad"; }
            @Override public void onFailure(String msg) { result[0] = msg; }
        };
    }

    private AdArrayResponse arrayResponse() {
        return new AdArrayResponse() {
            @Override public void onSuccess(AdData[] datas) { result[0] = datas; }
            @Override public void onNoAd(long code) { result[0] = "no ad"; }
            @Override public void onFailure(String msg) { result[0] = msg; }
        };
    }

    private Object await() throws Exception {
        // Each poll first runs the tasks posted to the paused main looper, where the callbacks
        // land.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result[0] != null;
        });
        return result[0];
    }

    public static boolean logged(String request, String body) throws Exception {
        for (String line : StubServerProcess.log()) {
            // Both substrings must sit in the same line; an empty body matches any line.
            if (line.contains(request) && line.contains(body)) {
                return true;
            }
        }
        return false;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds, then fails with "timed out"; an exception from
        // the condition ends the wait at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
