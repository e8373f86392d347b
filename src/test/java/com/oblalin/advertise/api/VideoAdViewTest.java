/*
 * Exercises VideoAdView against the server. setUp registers the clip at the server's /video/ad.mp4
 * with ShadowMediaPlayer and builds an activity. One test loads slot 1002 and drives start, pause
 * and resume while stepping the main looper, which also moves the shadow player's clock; the other
 * test loads an unknown slot. Events are compared as a full ordered list.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.oblalin.advertise.api.AdViewTestUtil.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        String host = StubServerProcess.start();
        AdManagerTest.install();
        // ShadowMediaPlayer plays only data sources registered this way; MediaInfo(15000, 0) gives
        // a 15000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/video/ad.mp4"), new ShadowMediaPlayer.MediaInfo(15000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void videoLoadsByIdPlaysAndPauses() throws Exception {
        VideoAdView view = VideoAdView.create(activity).setAdListener(listener(events));
        activity.setContentView(view);
        view.load("1002");
        awaitTicking(() -> events.contains("exposure"));
        // Both values come from the server's answer for slot 1002, read through the view's
        // getters.
        assertEquals(65, view.getStyleType());
        assertEquals(1, view.getInteractionType());
        view.start();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // After 3000 ms the position must have moved; 2000 ms while paused must leave it
        // unchanged; 1000 ms after resume it must be at least 1000 ms further on.
        int position = view.getCurrentPosition();
        assertTrue(position > 0);
        view.pause();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(position, view.getCurrentPosition());
        view.resume();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(view.getCurrentPosition() >= position + 1000);
        assertEquals(Arrays.asList("loaded", "exposure", "start", "pause", "resume"), events);
        awaitRequest("GET /track/video_start?slot=1002");
    }

    @Test
    public void unknownIdReportsNoAd() throws Exception {
        // Slot 9999 gets no ad, so onNoAd must be the only callback.
        VideoAdView.create(activity).setAdListener(listener(events)).load("9999");
        awaitTicking(() -> !events.isEmpty());
        assertEquals(Arrays.asList("no ad"), events);
    }

    /** A listener that adds a word for each event to events. */
    static VideoAdListener listener(List<String> events) {
        // Callbacks that neither test expects still record a word, so an unexpected stop, replay,
        // close or click shows up as a list mismatch.
        return new VideoAdListener() {
            @Override public void onAdStart() { events.add("start"); }
            @Override public void onAdStop() { events.add("stop"); }
            @Override public void onAdResume() { events.add("resume"); }
            @Override public void onAdPause() { events.add("pause"); }
            @Override public void onAdReplay() { events.add("replay"); }
            @Override public void onClose() { events.add("close"); }
            @Override public void onLoadFinished() { events.add("loaded"); }
            @Override public void onNoAd(long code) { events.add("no ad"); }
            @Override public void onError(String msg) { events.add("error " + msg); }
            @Override public void onExposure() { events.add("exposure"); }
            @Override public void onClick() { events.add("click"); }
        };
    }
}
