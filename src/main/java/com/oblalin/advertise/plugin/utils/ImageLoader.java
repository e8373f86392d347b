/*
 * Each load call spawns its own daemon thread named AdSdk-image and posts the bitmap back through
 * a main-looper Handler. Nothing is cached, so the same URL is downloaded again on every call.
 */
package com.oblalin.advertise.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oblalin.advertise.plugin.log.AdLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Shows an ad image in an ImageView; it is fetched and decoded on a background thread. */
public class ImageLoader {
    private static final int TIMEOUT_MS = 10000;

    public static void load(final String url, final ImageView view) {
        // A null or empty URL returns at once and leaves the view's current image as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                // A failed fetch or undecodable data posts nothing, so the view keeps what it
                // showed before.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }, "AdSdk-image");
        // Daemon, so a pending image load never holds up process exit.
        thread.setDaemon(true);
        thread.start();
    }

    private static Bitmap fetch(String url) {
        // The URL passes through NetworkUtils.apiUrl before connecting, and the rewritten form is
        // what the error log shows.
        url = NetworkUtils.apiUrl(url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getInputStream throws for HTTP error codes such as 404, which ends in the catch
            // below.
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it can't decode, and no downsampling is done,
                // so the full-size bitmap is kept.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            AdLogger.error("image " + url, e);
            return null;
        }
    }
}
