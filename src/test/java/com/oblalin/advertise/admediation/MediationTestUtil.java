/*
 * Test helpers that poll a condition while driving the Robolectric main looper, plus a recording
 * listener proxy.
 */
package com.oblalin.advertise.admediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Waits for the requester's background thread and runs the main looper until cond holds. */
public final class MediationTestUtil {
    private MediationTestUtil() {
    }

    public static void await(Callable<Boolean> cond) throws Exception {
        // Polls for up to 10 seconds, every 20 ms, idling the main looper before each check so
        // that posted callbacks run first.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, which fails with the message timed out.
        assertTrue("timed out", cond.call());
    }

    /** As await, with the main looper's clock running on, for the dandelion views' exposure checks. */
    public static void awaitTicking(Callable<Boolean> cond) throws Exception {
        await(() -> {
            // Each round advances the looper clock by 10 ms, so 50 rounds run callbacks delayed by
            // up to 500 ms.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return cond.call();
        });
    }

    /** A listener of the given interface that keeps, per method called, the arguments of its latest call. */
    public static <T> T recorder(Class<T> type, Map<String, Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A no-argument call records an empty array, and a later call to the same method
            // overwrites the earlier one. A method with a primitive return type would fail on the
            // null returned here.
            calls.put(method.getName(), args == null ? new Object[0] : args);
            return null;
        }));
    }
}
