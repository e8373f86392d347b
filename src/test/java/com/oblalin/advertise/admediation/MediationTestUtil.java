package com.oblalin.advertise.admediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits for the requester's background thread and runs the main looper until cond holds. */
public final class MediationTestUtil {
    private MediationTestUtil() {
    }

    public static void await(Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", cond.call());
    }
}
