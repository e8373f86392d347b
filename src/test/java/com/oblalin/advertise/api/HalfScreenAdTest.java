/*
 * Shows a half-screen ad for slot 1006 in a parent layout and checks its size, colours, exposure
 * tracking and dismissal. The builder chain sets the parent, slot id and show and dismiss
 * listeners, and load().show() starts it. Touches are then fed to onTouch: one near the bottom
 * that stays on the ad, then one near the top that dismisses it.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.oblalin.advertise.api.AdViewTestUtil.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HalfScreenAdTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void halfScreenAdShowsWithItsColoursAndATouchAboveDismissesIt() throws Exception {
        StubServerProcess.start();
        AdManagerTest.install();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        HalfScreenAd ad = HalfScreenAd.create(activity).attach(parent).id("1006")
                .onShowListener(colors -> events.add("show dark " + colors.isDark()
                        + " title " + Integer.toHexString(colors.getTitleTextColor()) + " filter " + colors.getIconColorFilter()))
                .onDismissListener(() -> events.add("dismiss"));
        ad.load().show();
        // The show event arrives later, so the test waits with the main looper's clock running
        // until the first event is recorded.
        awaitTicking(() -> !events.isEmpty());
        assertFalse(ad.isDismissed());
        // The ad's view takes half the parent's height.
        assertEquals(parent.getHeight() / 2, parent.getChildAt(0).getLayoutParams().height);
        awaitRequest("GET /track/expose?slot=1006");
        // A touch 10 px above the parent's bottom lands on the ad, so onTouch returns false and
        // the ad stays shown.
        assertFalse(ad.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, parent.getHeight() - 10, 0)));
        // A touch at y = 10 is above the ad's half of the parent, so onTouch returns true and the
        // ad is dismissed.
        assertTrue(ad.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(ad.isDismissed());
        // Dismissal removes the ad's view from the parent.
        assertEquals(0, parent.getChildCount());
        // The title colour is opaque black, ff000000, and no icon colour filter is set.
        assertEquals(Arrays.asList("show dark false title ff000000 filter null", "dismiss"), events);
    }
}
