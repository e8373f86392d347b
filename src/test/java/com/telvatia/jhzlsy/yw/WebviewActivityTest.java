/*
 * Starts WebviewActivity with a URL extra and checks that it loads the URL unchanged, copies
 * titles from its WebChromeClient into mTitle and finishes when mIvBack is clicked. The test reads
 * these fields directly, so they must stay visible to this package.
 */
package com.telvatia.jhzlsy.yw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void opensPageShowsTitleAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.URL_KEY, "http://127.0.0.1/page.html");
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        WebviewActivity activity = controller.get();
        // No server runs here; the shadow WebView only records the URL it was asked to load.
        assertEquals("http://127.0.0.1/page.html", shadowOf(activity.mWebView).getLastLoadedUrl());

        shadowOf(activity.mWebView).getWebChromeClient().onReceivedTitle(activity.mWebView, "Task page");
        assertEquals("Task page", activity.mTitle.getText().toString());

        activity.mIvBack.performClick();
        assertTrue(activity.isFinishing());
    }
}
