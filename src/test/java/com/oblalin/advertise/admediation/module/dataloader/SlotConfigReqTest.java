/*
 * Requests slot 91's configuration from the stub server through SlotConfigReq and checks the
 * decoded fields. Results arrive through DataCallBack, so the test stores them in an array and
 * polls until one is there.
 */
package com.oblalin.advertise.admediation.module.dataloader;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static org.junit.Assert.assertEquals;

import com.oblalin.advertise.admediation.bean.SlotConfig;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlotConfigReqTest {

    @Test
    public void slotConfigIsDecodedByTheNamedDeserializer() throws Exception {
        StubServerProcess.start();
        SlotConfig[] result = new SlotConfig[1];
        new SlotConfigReq("91", new DataCallBack<SlotConfig>() {
            @Override
            public void onFailed(Throwable throwable) {
                // Any failure becomes an AssertionError, because the test expects only onResult.
                throw new AssertionError(throwable);
            }

            @Override
            public void onResult(SlotConfig data) {
                result[0] = data;
            }
        }).request();
        await(() -> result[0] != null);
        // These values come from the stub data for slot 91 and show that both the CP slot id and
        // the height were decoded.
        assertEquals("945000091", result[0].getCpSlotId());
        assertEquals("100", result[0].getSlotHeight());
    }
}
