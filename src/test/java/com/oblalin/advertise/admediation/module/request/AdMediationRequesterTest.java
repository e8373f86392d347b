/*
 * Checks how AdMediationRequester uses its cache when the HTTP request fails. send builds a
 * slot-configuration request for slot 92 and reports whether the response came over HTTP or from
 * cache, or "error" on failure. One HTTP success is followed by requests to an unreachable host,
 * once with HTTP_FIRST and once with HTTP_ONLY.
 */
package com.oblalin.advertise.admediation.module.request;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static org.junit.Assert.assertEquals;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlotRsp;
import com.oblalin.advertise.admediation.module.constants.RequestUrlConstants;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdMediationRequesterTest {

    @Test
    public void failedRequestFallsBackToCacheUnlessHttpOnly() throws Exception {
        StubServerProcess.start();
        AdMediationManager.init(RuntimeEnvironment.getApplication(), "YOUR_ADMEDIATION_APP_ID");
        try {
            // This first request succeeds over HTTP and leaves a response under cache key 92 for
            // the later calls.
            assertEquals("http 945000092", send(ReadCacheCtrl.HTTP_FIRST));
            // Setting api.host to this address makes later requests fail, so only the cache can
            // answer them.
            System.setProperty("api.host", "http://127.0.0.1:1");
            // With HTTP_FIRST the failed request falls back to the cached response and reports
            // fromCache as true.
            assertEquals("cache 945000092", send(ReadCacheCtrl.HTTP_FIRST));
            // HTTP_ONLY does not read the cache, so the same failure reaches onError.
            assertEquals("error", send(ReadCacheCtrl.HTTP_ONLY));
        } finally {
            // Starting the stub server again in finally means the test ends with the server
            // started even when an assertion fails.
            StubServerProcess.start();
        }
    }

    /**
     * Sends one request for slot 92 with the given cache control and waits for its outcome. It
     * returns "http " or "cache " plus the decoded cp_slot_id, or "error".
     */
    private static String send(ReadCacheCtrl ctrl) throws Exception {
        String[] result = new String[1];
        AdMediationRequester request = new AdMediationRequester();
        request.setUrl(RequestUrlConstants.MIX_SDK_CONFIG_URL);
        // The cache key is the slot-configuration domain plus slot id 92, so every call in the
        // test reads and writes the same entry.
        request.setCacheKey(RequestUrlConstants.SLOT_CONFIG_CACHE_DOMAIN, "92");
        request.setRspClass(MixSdkSlotRsp.class);
        request.fillPara("slot_id", "92");
        request.setMethod(1);
        request.setReadCacheCtrl(ctrl);
        request.setCallback(new IRequestCallback() {
            @Override
            public void onSuccess(byte[] bytes, Object rsp, boolean fromCache) {
                // The response object is cast to MixSdkSlotRsp because setRspClass named that
                // class.
                result[0] = (fromCache ? "cache " : "http ") + ((MixSdkSlotRsp) rsp).getValue().getCp_slot_id();
            }

            @Override
            public void onError(Throwable throwable) {
                result[0] = "error";
            }
        });
        request.request();
        await(() -> result[0] != null);
        return result[0];
    }
}
