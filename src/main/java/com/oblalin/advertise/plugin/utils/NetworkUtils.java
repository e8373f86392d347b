/*
 * Network helpers for the ad code. They turn the active connection into a small integer code,
 * rewrite request URLs to a host set through the api.host system property, and run a blocking HTTP
 * GET or JSON POST. request always passes its URL through apiUrl first, so that one property
 * redirects every call made here and, through AdViewHelper, video URLs as well. The HTTP call runs
 * on the calling thread and returns the whole body as UTF-8 text.
 */
package com.oblalin.advertise.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oblalin.advertise.plugin.AdManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkUtils {

    /** -1 none, 1 2G, 2 3G, 3 4G, 4 Wi-Fi, 0 cellular of unknown generation. */
    public static int getNetworkType(Context context) {
        // getActiveNetworkInfo returns null when there is no default network; the next check maps
        // that case to -1, along with a network that exists but is not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Only Wi-Fi is singled out; any other connected type, such as Ethernet, falls through to
        // the subtype switch and usually lands in the default 0.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 4;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 0;
        }
    }

    /** The url with its scheme, host and port replaced by the api.host setting, when set. */
    public static String apiUrl(String url) {
        String host = System.getProperty("api.host");
        return host == null || host.isEmpty() ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", host);
    }

    /** GET when body is null, else POST of the JSON body; answers the response text. */
    public static String request(String url, String body, int timeoutMs) throws IOException {
        url = apiUrl(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            String ua = AdManager.getUserAgent();
            if (ua != null) {
                connection.setRequestProperty("User-Agent", ua);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes such as 204, is raised as an
            // IOException carrying the code and the rewritten URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode() + " " + url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; the buffer is
                // never empty, so 0 is not expected.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on success and on every exception, including the non-200 throw above.
            connection.disconnect();
        }
    }
}
