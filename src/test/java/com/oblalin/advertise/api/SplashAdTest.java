/*
 * Checks SplashAd's life cycle for slot 1004: setUp attaches the splash to a fresh activity, loads
 * it and polls until exposure, so each test starts from a shown ad. The listener writes one word
 * per callback and the tests compare the whole list, so an extra or reordered callback fails them.
 * Time moves by stepping Robolectric's paused main looper, not by sleeping.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.oblalin.advertise.api.AdViewTestUtil.awaitRequest;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * JUnit builds a new instance per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private SplashAd splash;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        AdManagerTest.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        splash = new SplashAd(activity).setId("1004").setAdListener(new SplashAdListener() {
            @Override public void onClose(int interact) { events.add("close " + interact); }
            @Override public void onLoadFinished() { events.add("loaded"); }
            @Override public void onNoAd(long code) { events.add("no ad"); }
            @Override public void onError(String msg) { events.add("error " + msg); }
            @Override public void onExposure() { events.add("exposure"); }
            @Override public void onClick() { events.add("click"); }
        });
        activity.setContentView(splash);
        splash.load();
        awaitTicking(() -> events.contains("exposure"));
    }

    @Test
    public void splashCountsDownItsShowTimeThenCloses() throws Exception {
        awaitRequest("GET /track/expose?slot=1004");
        // With a 3000 ms show time, one 1000 ms step leaves 2000; two more steps reach zero, and
        // the timed end reports close 0.
        assertEquals(3000, splash.getShowTime());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(2000, splash.getRemainTime());
        // The paused looper runs due tasks at the end of each step, so step one tick at a time.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("loaded", "exposure", "close 0"), events);
    }

    @Test
    public void skipEndsTheSplash() throws Exception {
        // skip() ends the splash early; the 5000 ms step runs the pending close, reported as close
        // 1 to tell it from the timed end, and a close track request must follow.
        splash.skip();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("loaded", "exposure", "close 1"), events);
        awaitRequest("GET /track/close?slot=1004");
    }
}
