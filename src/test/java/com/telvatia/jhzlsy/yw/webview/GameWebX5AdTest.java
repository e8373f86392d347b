/*
 * Tests that ad calls made through the page's "android" JavaScript interface go through the
 * mediation and leave the expected MobclickAgent event sequence, and that the page is told when a
 * reward video ends. setUp starts the stub server, clears the shared static event list and
 * launches a fresh activity, so exact-list assertions see only this test's events. Ads are
 * answered by work posted to the main looper, so each test waits with await or awaitTicking and
 * moves Robolectric's clock with idle or idleFor. Some tests set the api.host system property
 * before the ad call to choose which stub data, or which unreachable address, serves the slot.
 */
package com.telvatia.jhzlsy.yw.webview;

import static com.oblalin.advertise.admediation.MediationTestUtil.await;
import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static com.telvatia.jhzlsy.yw.webview.GameWebX5Test.launch;
import static com.telvatia.jhzlsy.yw.webview.GameWebX5Test.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.oblalin.advertise.api.AdManagerTest;
import com.oblalin.advertise.api.IncentiveAd;
import com.telvatia.jhzlsy.yw.StubServerProcess;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** The ads the game asks for, served through the mediation by the Pangle stand-in or dandelion. */
@RunWith(RobolectricTestRunner.class)
public class GameWebX5AdTest {
    /**
     * Launched anew for every test with no URL extra, so it has loaded GAME_URL; the last test
     * builds its own activity instead.
     */
    private GameWebX5 activity;

    @Before
    public void setUp() throws Exception {
        // Tests later call start() again to get the host string, so it is called more than once
        // per test.
        StubServerProcess.start();
        // EVENTS is static and shared across tests; clearing it before launch keeps events
        // recorded during launch and drops earlier tests' events.
        MobclickAgent.EVENTS.clear();
        activity = launch(null);
    }

    /**
     * The object the WebView exposes to page scripts under the name "android"; calling it here
     * acts as the game page would.
     */
    private GameWebX5.JavascriptInterface page() {
        return (GameWebX5.JavascriptInterface) web(activity).getJavascriptInterface("android");
    }

    /**
     * Keeps recording order; a prefix such as "banner" matches every banner event, while
     * "jilishipin-load-error" matches only that one.
     */
    private static List<String> events(String prefix) {
        return MobclickAgent.EVENTS.stream().filter(e -> e.startsWith(prefix)).toList();
    }

    @Test
    public void adcall999ShowsInterstitialWithItsEvents() throws Exception {
        // 999 selects the interstitial, which the Pangle classes under stubs show in a Dialog.
        page().adcall(999);
        await(() -> events("chapin").contains("chapin-zhanshi"));
        // Request, fill and show must come in exactly this order before anything is tapped.
        assertEquals(List.of("chapin-qingqiu", "chapin-tianchong", "chapin-zhanshi"), events("chapin"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds the ad box as its only child; inside it, child 0 is the label
        // and child 1 the "X" close control.
        ViewGroup ad = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Tapping the box records the click; tapping child 1 dismisses the dialog, whose dismiss
        // listener reports onAdDismiss.
        ad.performClick();
        ad.getChildAt(1).performClick();
        // Runs the callbacks the click and the dismiss posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Indices 3 and 4 are the two events that follow the three checked above.
        assertEquals(List.of("chapin-dianji", "chapin-tiaoguo"), events("chapin").subList(3, 5));
    }

    @Test
    public void adcall1003RewardVideoTellsThePageWhenComplete() throws Exception {
        // 1003 selects the reward video, shown as a full-screen Dialog.
        page().adcall(1003);
        await(() -> events("jilishipin").contains("jilishipin-zhanshi"));
        // Before completion the page has not yet been sent the end call; the next line taps the
        // video box, which records a bar click.
        assertNotEquals("javascript:onAdEnd()", web(activity).getLastLoadedUrl());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // One second lets the 1000 ms timer posted at show time fire, giving completion and the
        // verified reward that lead to onAdEnd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("javascript:onAdEnd()", web(activity).getLastLoadedUrl());
        // The click comes before completion because the box was tapped before the clock moved.
        assertEquals(List.of("jilishipin-qingqiu", "jilishipin-tianchong", "jilishipin-zhanshi", "jilishipin-dianji",
                "jilishipin-video-complete", "jilishipin-rewarded"), events("jilishipin"));
    }

    @Test
    public void adcall1003OnASlotPangleRefusesRecordsTheLoadError() throws Exception {
        // The stub data under /refused94 gives slot 94 to pangle with an empty code id.
        System.setProperty("api.host", StubServerProcess.start() + "/refused94");
        page().adcall(1003);
        await(() -> !events("jilishipin-load-error").isEmpty());
        // Exactly two events: the request and the load error, with no fill or show.
        assertEquals("jilishipin-qingqiu", events("jilishipin").get(0));
        assertEquals(2, events("jilishipin").size());
    }

    @Test
    public void adcall1003ServedByDandelionTellsThePageWhenComplete() throws Exception {
        // The stub data under /dandelion94 gives slot 94 to dandelion; api.host keeps that prefix.
        String host = StubServerProcess.start() + "/dandelion94";
        // The ad video URL is built from this same prefixed host.
        System.setProperty("api.host", host);
        // Registers the video with Robolectric's MediaPlayer shadow at 15000 ms long; that length
        // is why the clock is moved 15 s below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/video/ad.mp4"), new ShadowMediaPlayer.MediaInfo(15000, 0));
        AdManagerTest.install();
        page().adcall(1003);
        awaitTicking(() -> events("jilishipin").contains("jilishipin-zhanshi"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Unlike the Pangle path's dialog, this ad is the last view added to the activity's own
        // content.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof IncentiveAd);
        // Fifteen seconds of clock play the registered 15000 ms video to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("javascript:onAdEnd()", web(activity).getLastLoadedUrl());
        // No click event here, since nothing was tapped.
        assertEquals(List.of("jilishipin-qingqiu", "jilishipin-tianchong", "jilishipin-zhanshi",
                "jilishipin-video-complete", "jilishipin-rewarded"), events("jilishipin"));
    }

    @Test
    public void bannerAfterPageEndRetriesAfterErrorAndGoesOnDismiss() throws Exception {
        // Port 1 on the loopback address is unreachable, so the first banner request fails.
        System.setProperty("api.host", "http://127.0.0.1:1");
        // Calling onPageFinished directly with GAME_URL starts the banner flow as if the game page
        // had finished loading.
        activity.mWebView.getWebViewClient().onPageFinished(activity.mWebView, GameWebX5.GAME_URL);
        // Moves the clock so work posted after page end runs and the failing request is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> events("banner-load-error").size() == 1);
        // Starting the stub server again before the retry is what lets the retry fill.
        StubServerProcess.start();
        // Eight more seconds of clock cover the wait before the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        await(() -> events("banner-zhanshi").size() == 1);
        assertEquals(1, activity.mRlBanner.getChildCount());

        ((ViewGroup) activity.mRlBanner.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.mRlBanner.getChildCount());
        // containsAll, not an exact list, because the load error also sits among the banner
        // events.
        assertTrue(events("banner").containsAll(List.of("banner-qingqiu", "banner-tianchong")));
    }

    @Test
    public void leavingTheGameDestroysTheWebViewAndDropsABannerThatLoadsLater() throws Exception {
        // A separate activity whose lifecycle this test drives through its controller.
        ActivityController<GameWebX5> controller = Robolectric.buildActivity(GameWebX5.class).setup();
        GameWebX5 game = controller.get();
        // Taken before destroy so it can still be queried afterwards.
        ShadowWebView webView = web(game);
        game.mWebView.getWebViewClient().onPageFinished(game.mWebView, GameWebX5.GAME_URL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Pause, stop, destroy is the order Android uses when the user leaves.
        controller.pause().stop().destroy();
        assertTrue(webView.wasDestroyCalled());
        // The banner fill arrives after destroy; the final idle runs its posted callbacks against
        // the destroyed activity, and the test passes if none of them throw.
        await(() -> events("banner-tianchong").size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
