/*
 * Shared by the ad view tests to check that a tracking request reached the stub server.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;

import com.telvatia.jhzlsy.yw.StubServerProcess;

/** Waits, with the main looper's clock running on, until the stub server has had a request. */
final class AdViewTestUtil {
    private AdViewTestUtil() {
    }

    static void awaitRequest(String request) throws Exception {
        // Matches by prefix, so callers give the method, path and leading query, and later
        // parameters are left out.
        awaitTicking(() -> StubServerProcess.log().stream().anyMatch(l -> l.startsWith(request)));
    }
}
