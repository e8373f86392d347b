/*
 * Tests AdMediationManager.init against the stub server. A failed first attempt leaves it
 * uninitialized, a retry initializes it, and a further call sends no new config request.
 */
package com.oblalin.advertise.admediation.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.init.AdMediationInitializer;
import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMediationManagerTest {
    /**
     * Passed to init, then matched in the stub's request log and in the resulting config.
     */
    private static final String APP_ID = "YOUR_ADMEDIATION_APP_ID";

    @Test
    public void initFetchesAppConfigOnceAndRetriesAfterFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServerProcess.start();
        // The initializer's flags are static, so they are reset to keep earlier runs from making
        // init skip its work.
        setFlag("isInit", false);
        setFlag("isWorking", false);
        // Sends requests to port 1 on the loopback host; the test expects this first init to fail
        // and leave isInit false.
        System.setProperty("api.host", "http://127.0.0.1:1");
        AdMediationManager.init(app, APP_ID);
        await(() -> !flag("isWorking"));
        assertEquals(false, flag("isInit"));

        StubServerProcess.start();
        // Counted before the retry, so the last assert proves that the second and third init
        // together made exactly one more config request.
        long before = appConfigRequests();
        AdMediationManager.init(app, APP_ID);
        await(() -> flag("isInit"));
        // Sorted so that the order in which the SDKs register does not matter.
        assertEquals(List.of("dandelion", "kuaishou", "pangle"), AdComponentManager.getInstance().getSupportSdks().stream().sorted().toList());
        AdMediationManager.init(app, APP_ID);
        await(() -> !flag("isWorking"));
        assertEquals(before + 1, appConfigRequests());
        assertEquals(APP_ID, AdMediationManager.mediationAdConfig().getAppId());
    }

    private static long appConfigRequests() throws Exception {
        // Counts only log lines that exactly match the config POST for this app id.
        return StubServerProcess.log().stream()
                .filter(l -> l.equals("POST /config/mixsdk app_id=" + APP_ID)).count();
    }

    private static boolean flag(String name) throws Exception {
        Field field = AdMediationInitializer.class.getDeclaredField(name);
        field.setAccessible(true);
        // Reads a static field, hence the null instance; a renamed field fails with
        // NoSuchFieldException.
        return field.getBoolean(null);
    }

    private static void setFlag(String name, boolean value) throws Exception {
        Field field = AdMediationInitializer.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }
}
