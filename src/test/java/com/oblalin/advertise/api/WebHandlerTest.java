/*
 * Gives WebHandler a WebView inside an activity launched with a landing-page URL, then checks
 * onCreate, title forwarding and back handling.
 */
package com.oblalin.advertise.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebHandlerTest {

    @Test
    public void loadsTheLandingPageReportsItsTitleAndGoesBack() throws Exception {
        String host = StubServerProcess.start();
        AdManagerTest.install();
        AdManager.setBlockNetworkImage(true);
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://ad.dandelion.example/landing/1003.html"))).setup().get();
        WebView webView = new WebView(activity);
        final String[] title = new String[1];
        WebHandler handler = new WebHandler(activity, webView, null, new WebTitleChangedListener() {
            @Override
            public void onReceivedError() {
            }

            @Override
            public void onTitleChanged(String text) {
                title[0] = text;
            }
        });
        handler.onCreate(null);
        // The setting is switched on before onCreate and off after it, yet the WebView must still
        // block network images, so onCreate applies the value it reads at that moment.
        AdManager.setBlockNetworkImage(false);
        assertTrue(webView.getSettings().getBlockNetworkImage());
        ShadowWebView shadow = shadowOf(webView);
        // The intent's host is dropped: the same /landing/1003.html path is loaded from the server
        // host.
        assertEquals(host + "/landing/1003.html", shadow.getLastLoadedUrl());
        // Titles from the WebChromeClient reach onTitleChanged unchanged.
        shadow.getWebChromeClient().onReceivedTitle(webView, "示例游戏");
        assertEquals("示例游戏", title[0]);

        // With two history entries, the first back press calls goBack once and keeps the activity
        // open; the second finds nothing to go back to and finishes it.
        shadow.pushEntryToHistory(host + "/landing/1003.html");
        shadow.pushEntryToHistory(host + "/landing/more.html");
        handler.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        handler.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
