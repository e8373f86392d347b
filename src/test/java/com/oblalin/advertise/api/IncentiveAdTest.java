/*
 * Plays a rewarded video for slot 1002 to its end and closes it, checking the timings, listener
 * events and tracking requests. The shadow media player is given a 15-second duration for the stub
 * video URL, so playback time is controlled by idling the main looper. The test reads the
 * remaining time before and after a 5-second step, runs the rest of the video and then clicks the
 * close control.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.oblalin.advertise.api.AdViewTestUtil.awaitRequest;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.telvatia.jhzlsy.yw.StubServerProcess;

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
public class IncentiveAdTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void videoPlaysToTheEndAndCloseReportsIt() throws Exception {
        // start returns the stub server's base URL, which the video URL is built from.
        String host = StubServerProcess.start();
        AdManagerTest.install();
        // Registers the video with ShadowMediaPlayer as a 15000 ms clip so the player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/video/ad.mp4"), new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // load returns the ad data directly and is bound before the view is attached.
        AdData data = AdManager.getAdDataLoader().load("1002");
        IncentiveAd ad = new IncentiveAd(activity).setAdListener(listener());
        ad.bindData(data);
        // Attaching the view starts playback, and the test waits for the exposure event that
        // follows.
        activity.setContentView(ad);
        awaitTicking(() -> events.contains("exposure"));
        // The show time equals the registered 15000 ms duration.
        assertEquals(15000, ad.getShowTime());
        long remain = ad.getRemainTime();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        // Idling 5000 ms on the main looper lowers the remaining time by exactly 5000, so the
        // countdown follows the looper's clock.
        assertEquals(remain - 5000, ad.getRemainTime());
        // Idling the rest of the remaining time takes playback to its end and triggers
        // onAdComplete.
        ShadowLooper.idleMainLooper(remain - 5000, TimeUnit.MILLISECONDS);
        ViewGroup label = (ViewGroup) ad.getChildAt(2);
        // The label is child 2 of the ad, and its child 1 is the close control; clicking it gives
        // onClose with result 1 after the video completed.
        label.getChildAt(1).performClick();
        // Only these five events are expected, in this order, with no pause, stop or replay.
        assertEquals(Arrays.asList("loaded", "start", "exposure", "complete", "close 1"), events);
        awaitRequest("GET /track/video_start?slot=1002");
        awaitRequest("GET /track/video_complete?slot=1002");
        awaitRequest("GET /track/close?slot=1002");
    }

    /**
     * Each callback appends a short name to events, and onClose includes its result, so the order
     * of callbacks can be checked in one list.
     */
    private IncentiveAdListener listener() {
        return new IncentiveAdListener() {
            @Override public void onAdStart() { events.add("start"); }
            @Override public void onAdStop() { events.add("stop"); }
            @Override public void onAdResume() { events.add("resume"); }
            @Override public void onAdPause() { events.add("pause"); }
            @Override public void onAdReplay() { events.add("replay"); }
            @Override public void onClose(int result) { events.add("close " + result); }
            @Override public void onAdComplete() { events.add("complete"); }
            @Override public void onLoadFinished() { events.add("loaded"); }
            @Override public void onNoAd(long code) { events.add("no ad"); }
            @Override public void onError(String msg) { events.add("error " + msg); }
            @Override public void onExposure() { events.add("exposure"); }
            @Override public void onClick() { events.add("click"); }
        };
    }
}
