/*
 * Loads a SuspensionAd for slot 1007, waits for exposure, checks the floating box's placement and
 * size, then presses its close control. Closing must empty the ad view, fire onClose once and send
 * both expose and close track requests.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.oblalin.advertise.api.AdViewTestUtil.awaitRequest;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuspensionAdTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void suspensionAdFloatsAndItsCloseRemovesIt() throws Exception {
        StubServerProcess.start();
        AdManagerTest.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuspensionAd ad = new SuspensionAd(activity).setId("1007").setAdListener(new ClosableAdListener() {
            @Override public void onClose() { events.add("close"); }
            @Override public void onLoadFinished() { events.add("loaded"); }
            @Override public void onNoAd(long code) { events.add("no ad"); }
            @Override public void onError(String msg) { events.add("error " + msg); }
            @Override public void onExposure() { events.add("exposure"); }
            @Override public void onClick() { events.add("click"); }
        });
        activity.setContentView(ad);
        ad.load();
        awaitTicking(() -> events.contains("exposure"));
        // The box is found by position: the ad's first child holds it, and the box's second child
        // is the close control, so a layout change in SuspensionAd breaks these casts and indices.
        ViewGroup box = (ViewGroup) ((ViewGroup) ad.getChildAt(0)).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        // 96 dp at the test's own density, rounded; at density 2.0 that is 192 px.
        assertEquals(Math.round(96 * activity.getResources().getDisplayMetrics().density), box.getWidth());
        box.getChildAt(1).performClick();
        // No looper step comes between the click and these checks, so removal and onClose must
        // happen inside the click.
        assertEquals(0, ad.getChildCount());
        assertEquals(Arrays.asList("loaded", "exposure", "close"), events);
        // Track requests go out in the background, so they are polled for last.
        awaitRequest("GET /track/expose?slot=1007");
        awaitRequest("GET /track/close?slot=1007");
    }
}
