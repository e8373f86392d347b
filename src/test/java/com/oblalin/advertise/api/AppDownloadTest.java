/*
 * Runs an app download through AdManager.installApp and checks the status events, the stored file
 * and the install intent. A StatusChangedListener registered under the key "test" records events
 * until the download succeeds and is then removed. The test reads the saved package from the files
 * directory and the activity intent that hands it to the installer.
 */
package com.oblalin.advertise.api;

import static com.oblalin.advertise.admediation.MediationTestUtil.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    @Test
    public void installAppDownloadsReportsAndHandsThePackageToTheInstaller() throws Exception {
        StubServerProcess.start();
        AdManagerTest.install();
        // The plugin keeps the application of the test that installed it.
        com.oblalin.advertise.plugin.AdManager.init(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        // Each callback adds a short string to events, so the final assertion checks both the
        // order and the arguments.
        AdManager.setAdStatusListener(new StatusChangedListener() {
            public void onDownloadStart(String p) { events.add("start " + p); }
            public void onDownloadProgress(String p, int progress) { events.add("progress " + progress); }
            public void onDownloadPause(String p) { events.add("pause"); }
            public void onDownloadError(String p, String message) { events.add("error " + message); }
            public void onDownloadSuccess(String p) { events.add("success " + p); }
            public void onInstallSuccess(String p) { events.add("installed " + p); }
            public void onInstallError(String p, String message) { events.add("install error " + message); }
            public void onUninstall(String p) { events.add("uninstall"); }
            public void onLaunch(String p) { events.add("launch"); }
        }, "test");
        AdManager.installApp(0, "com.example.game", 1, "https://ad.dandelion.example/apk/game.apk");
        // Waiting with awaitTicking lets the main looper run while the download finishes and
        // reports success.
        awaitTicking(() -> events.contains("success com.example.game"));
        // The listener is removed by the same key it was registered under.
        AdManager.removeAdStatusListener("test");
        // Exactly one progress event, at 100, is expected between start and success.
        assertEquals(Arrays.asList("start com.example.game", "progress 100", "success com.example.game"), events);

        Application app = RuntimeEnvironment.getApplication();
        // The package is saved as downloads/<package name>.apk under the app's files directory.
        File file = new File(app.getFilesDir(), "downloads/com.example.game.apk");
        // The file holds the stub server's package body exactly.
        assertEquals("stub package\n", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        // The install activity starts after the success event, so the test waits again for a
        // started activity.
        awaitTicking(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The package is passed as a content URI from the file provider and not as a file path.
        assertEquals("content://com.telvatia.jhzlsy.yw.fileprovider/files/downloads/com.example.game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read-permission grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
