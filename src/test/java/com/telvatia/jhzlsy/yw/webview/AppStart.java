/*
 * Resolves the app's launcher activity, starts it as GameWebX5 with its game URL pointing at the
 * server, and runs the main looper in two phases around a hand-made onPageFinished call. It then
 * prints the view tree, draws the decor view into a bitmap sized to the display, and prints the
 * server log. Native graphics and fixed qualifiers give a real drawing at a fixed screen size.
 */
package com.telvatia.jhzlsy.yw.webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the stub server and the app from its launcher intent, lets the
 * timers run, prints the screen's views and writes target/start/screen.png. Not run by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Set by server() before the test runs and used to build the game URL.
     */
    private static String host;

    @BeforeClass
    public static void server() throws Exception {
        host = StubServerProcess.start();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher activity; get(0) throws if the manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The resolved class name is set on the intent, while the activity actually built is
        // GameWebX5 itself.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .putExtra(GameWebX5.GAME_URL_KEY, host + "/ly/xgnbz/");
        GameWebX5 activity = Robolectric.buildActivity(GameWebX5.class, launcher).setup().get();
        run(1000, 3000);
        // The shadow WebView loads no page, so the finished-page callback is called directly to
        // run whatever follows a load.
        activity.mWebView.getWebViewClient().onPageFinished(activity.mWebView, host + "/ly/xgnbz/");
        run(5000, 3000);

        View root = activity.getWindow().getDecorView();
        print(root, "");
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs at the display size make the tree fill the screen: w360dp-h640dp at xhdpi
        // density 2 gives 720 by 1280 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        System.out.println("server requests:\n" + String.join("\n", StubServerProcess.log()));
    }

    /** Runs the main looper for the given time, then lets background requests answer. */
    private static void run(long looperMs, long settleMs) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(looperMs, TimeUnit.MILLISECONDS);
        // Sleeps in 100 ms slices and idles the looper after each, so results posted by background
        // threads run; 3000 ms means 30 rounds.
        for (long t = 0; t < settleMs; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only positive ids get a name; safeName turns a failed lookup into an empty string.
        String id = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
        // Any visibility other than VISIBLE, whether INVISIBLE or GONE, is marked hidden.
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child prints two spaces deeper than its parent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
