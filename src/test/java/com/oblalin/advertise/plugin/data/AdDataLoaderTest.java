package com.oblalin.advertise.plugin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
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
    public void singleAsyncLoadReturnsParsedImageAd() throws Exception {
        loader.load("1001", -1, null, new IAdDataListener() {
            @Override public void onSuccess(Data data) { result[0] = data; }
            @Override public void onNoAd(long code) { result[0] = "no ad"; }
            @Override public void onFailure(String mzId, Exception e) { result[0] = e; }
        });
        Data data = (Data) await();
        assertEquals("图片广告", data.material.title);
        assertEquals("1001", data.mzId);
        assertEquals(17, data.style.type);
        assertEquals("图片广告的描述", data.material.subtitle);
    }

    @Test
    public void singleSyncLoadReturnsVideoAd() {
        Data data = loader.load("1002", -1, null);
        assertEquals(15000, data.material.videoDuration);
        assertEquals(65, data.style.type);
        assertEquals(1, data.style.layoutType);
    }

    @Test
    public void arrayAsyncLoadSendsCustomData() throws Exception {
        loader.load(new String[]{"1001", "1003"}, "custom-1", -1, null, arrayListener());
        Data[] datas = (Data[]) await();
        assertEquals(2, datas.length);
        assertEquals("示例游戏", datas[1].material.title);
        assertTrue(logged("slot_id=1003", "\"custom_data\":\"custom-1\""));
    }

    @Test
    public void arraySyncLoadSendsJsonData() throws Exception {
        Data[] datas = loader.load(new String[]{"1002"}, new JSONObject("{\"scene\":\"json-1\"}"), -1, Collections.singletonMap("page", "home"));
        assertEquals(1, datas.length);
        assertTrue(logged("slot_id=1002&page=home", "\"data\":{\"scene\":\"json-1\"}"));
    }

    @Test
    public void slotParaLoadUsesSlotTypeAndSize() throws Exception {
        MzAdSlot slot = new MzAdSlot();
        slot.setCodeId("1001");
        slot.setAdType(20);
        slot.setAdCount(2);
        slot.setAdWidth(640);
        slot.setAdHeight(360);
        loader.loadAdDatas(slot, new IMzAdDatasListener() {
            @Override public void onSuccess(Data[] datas) { result[0] = datas; }
            @Override public void onNoAd(long code) { result[0] = "no ad"; }
            @Override public void onFailure(String codeId, Exception e) { result[0] = e; }
        });
        Data[] datas = (Data[]) await();
        assertEquals(20, datas[0].style.type);
        assertTrue(logged("slot_id=1001", "\"slot\":{\"id\":1001,\"count\":2,\"width\":640,\"height\":360}"));
    }

    @Test
    public void emptyIdFails() throws Exception {
        loader.load(new String[]{""}, -1, null, arrayListener());
        assertEquals("mzid is empty", ((Exception) await()).getMessage());
    }

    @Test
    public void unknownSlotGivesNoAd() throws Exception {
        loader.load(new String[]{"9999"}, -1, null, arrayListener());
        assertEquals("no ad", await());
    }

    @Test
    public void cancelStopsTheCallback() throws Exception {
        IAdDataRequest request = loader.load(new String[]{"1001"}, -1, Collections.singletonMap("case", "cancel"), arrayListener());
        request.cancel();
        waitFor(() -> logged("case=cancel", ""));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);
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
