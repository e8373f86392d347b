package com.oblalin.advertise.api;

import static org.junit.Assert.assertTrue;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Waits for background threads while the main looper runs on in 10 ms steps of its clock. */
final class AdViewTestUtil {
    private AdViewTestUtil() {
    }

    static void await(Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    static void awaitRequest(String request) throws Exception {
        await(() -> StubServerProcess.log().stream().anyMatch(l -> l.startsWith(request)));
    }
}
