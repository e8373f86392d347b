/*
 * Loads and shows an interstitial for slot 1005, then clicks the ad and closes it. setUp starts
 * the stub server, installs the SDK and builds an activity. The test walks the dialog's view tree
 * to reach the ad and its close control, then checks the events, the dialog state, the landing
 * page intent and the tracking requests.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.oblalin.advertise.api.AdViewTestUtil.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        AdManagerTest.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialShowsAndReportsClickAndClose() throws Exception {
        // The listener from VideoAdViewTest appends event names to this test's events list.
        Interstitial interstitial = new Interstitial(activity).setId("1005").setAdListener(VideoAdViewTest.listener(events));
        // show is called only after "loaded" is recorded, so the ad data is there when the dialog
        // opens.
        interstitial.load();
        awaitTicking(() -> events.contains("loaded"));
        interstitial.show();
        awaitTicking(() -> events.contains("exposure"));
        // The interstitial is shown in a dialog, and Robolectric keeps the most recent one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad box is reached through the dialog's content view, child 0, then child 0 again.
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        box = (ViewGroup) box.getChildAt(0);
        // Clicking the box's first child records "click" and starts the landing page activity
        // checked below.
        box.getChildAt(0).performClick();
        ViewGroup label = (ViewGroup) box.getChildAt(1);
        ((ImageView) label.getChildAt(1)).performClick();
        assertEquals(Arrays.asList("loaded", "exposure", "click", "close"), events);
        // Closing dismisses the dialog.
        assertFalse(dialog.isShowing());
        // The click opened the slot's landing page URL as the next started activity.
        assertEquals("https://ad.dandelion.example/landing/1005.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Expose, click and close are each reported to the stub server under slot 1005.
        awaitRequest("GET /track/expose?slot=1005");
        awaitRequest("GET /track/click?slot=1005");
        awaitRequest("GET /track/close?slot=1005");
    }
}
