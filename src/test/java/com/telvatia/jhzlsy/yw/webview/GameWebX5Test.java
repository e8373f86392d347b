/*
 * Checks what the game activity loads, how it opens payment links and how it shows its task list,
 * and provides the launch and web helpers that GameWebX5AdTest also uses. The stub server is
 * started once for the class, not before each test.
 */
package com.telvatia.jhzlsy.yw.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvatia.jhzlsy.yw.StubServerProcess;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameWebX5Test {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    /**
     * A null url adds no extra, and the activity then loads GAME_URL, as the first test shows;
     * setup() takes the activity through create, start and resume.
     */
    static GameWebX5 launch(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebX5.class);
        if (url != null) {
            intent.putExtra(GameWebX5.GAME_URL_KEY, url);
        }
        return Robolectric.buildActivity(GameWebX5.class, intent).setup().get();
    }

    static ShadowWebView web(GameWebX5 activity) {
        // getView() gives the platform WebView, whose Robolectric shadow records the last loaded
        // URL and the JavaScript interfaces.
        return shadowOf((android.webkit.WebView) activity.mWebView.getView());
    }

    @Test
    public void loadsGivenUrlElseGameUrlAndReloadsGameUrl() {
        assertEquals(GameWebX5.GAME_URL, web(launch(null)).getLastLoadedUrl());
        GameWebX5 activity = launch("http://127.0.0.1/ly/xgnbz/");
        assertEquals("http://127.0.0.1/ly/xgnbz/", web(activity).getLastLoadedUrl());
        assertNotNull(web(activity).getJavascriptInterface("android"));

        // Reload always loads GAME_URL, even after the activity was launched with a different URL.
        activity.mIvReload.performClick();
        assertEquals(GameWebX5.GAME_URL, web(activity).getLastLoadedUrl());
        // The back control sends this script call to the page and does not leave the activity.
        activity.titleBarBackImv.performClick();
        assertEquals("javascript:onAdend()", web(activity).getLastLoadedUrl());
    }

    @Test
    public void paymentLinksOpenTheirApps() {
        GameWebX5 activity = launch(null);
        // Returning true means the activity handles the link itself, by starting a VIEW intent
        // carrying the same URI.
        assertTrue(activity.mWebView.getWebViewClient().shouldOverrideUrlLoading(activity.mWebView, "weixin://wap/pay?x=1"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("weixin://wap/pay?x=1", started.getDataString());
    }

    @Test
    public void taskListShownAfterOneSecondWithItsEvents() throws Exception {
        MobclickAgent.EVENTS.clear();
        GameWebX5 activity = launch(null);
        // The task list comes from the stub server off the main thread, so moving the clock alone
        // is not enough.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Waits up to 10 s of real time, sleeping 50 ms and draining the looper each round, until
        // a row appears.
        long deadline = System.currentTimeMillis() + 10000;
        while (activity.mTaskRootView.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup list = (ViewGroup) activity.mTaskRootView.getChildAt(0);
        assertEquals("Daily sign-in", ((TextView) list.getChildAt(0)).getText().toString());
        // The event list is the failure message, so a miss shows what was recorded instead.
        assertTrue(MobclickAgent.EVENTS.toString(), MobclickAgent.EVENTS.contains("task-zhanshi:sign_in"));

        // Row 1 is the play_3 task: its click records an event and opens WebviewActivity.
        list.getChildAt(1).performClick();
        assertTrue(MobclickAgent.EVENTS.contains("task-dianji:play_3"));
        assertEquals("com.telvatia.jhzlsy.yw.WebviewActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
