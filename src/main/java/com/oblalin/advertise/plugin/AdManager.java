/*
 * Keeps the ad SDK's process-wide settings in static fields the host sets: context, app id, SDK
 * version, user agent, flags, token and offline notice factory. It also offers helpers that build
 * a request, parse a response, track status listeners and start downloads. init must come first,
 * because preload and buildAdRequest read the stored context and app id. Status listeners sit in a
 * concurrent map keyed by token. release empties that map and drops the factory but leaves every
 * other setting in place.
 */
package com.oblalin.advertise.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblalin.advertise.json.request.AdRequestBuilder;
import com.oblalin.advertise.json.request.CommonBuilder;
import com.oblalin.advertise.json.response.AdResponseParser;
import com.oblalin.advertise.plugin.data.AdDataLoader;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.MzAdSlot;
import com.oblalin.advertise.plugin.download.OfflineNoticeFactory;
import com.oblalin.advertise.plugin.download.manager.DownloadManager;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.utils.JsonUtils;
import com.oblalin.advertise.plugin.utils.NightModeManager;
import com.oblalin.advertise.plugin.utils.StringUtils;
import com.oblalin.advertise.plugin.views.listener.IStatusChangeListener;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Entry point the host's api.AdManager.Proxy calls by reflection; every member is static. */
public class AdManager {
    public static final String EXTRA_MZ_ID = "mz_id";
    public static final String EXTRA_AD_RESPONSE = "ad_response";
    private static final int API_VERSION = 1;
    /**
     * One loader is shared by the whole process and is never replaced.
     */
    private static final AdDataLoader sAdDataLoader = new AdDataLoader();
    /**
     * ConcurrentHashMap rejects nulls, so a null token or listener throws NullPointerException in
     * put.
     */
    private static final Map<String, IStatusChangeListener> sStatusListeners = new ConcurrentHashMap<>();
    private static Context sContext;
    private static String sAppId;
    private static int sPgySdkVer;
    private static String sUserAgent;
    private static boolean sLocationEnable;
    private static boolean sBlockNetworkImage;
    private static String sFlymeToken;
    private static boolean sFlymeOpenApi;
    private static OfflineNoticeFactory sOfflineNoticeFactory;

    public static void init(Context context) {
        sContext = context;
    }

    /** isWaivePriority has no effect in this plugin. */
    public static void init(Context context, boolean isWaivePriority) {
        init(context);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setPgySdkVer(int ver) {
        sPgySdkVer = ver;
    }

    public static int getSdkVersion() {
        return sPgySdkVer;
    }

    public static int getApiVersion() {
        return API_VERSION;
    }

    public static void setDebug(boolean debug) {
        AdLogger.setDebug(debug);
    }

    public static void setNightMode(boolean nightMode) {
        NightModeManager.getInstance().setNightMode(nightMode);
    }

    public static boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    public static void setLocationEnable(boolean enable) {
        sLocationEnable = enable;
    }

    public static boolean isLocationEnable() {
        return sLocationEnable;
    }

    public static void setBlockNetworkImage(boolean blocked) {
        sBlockNetworkImage = blocked;
    }

    public static boolean isBlockNetworkImage() {
        return sBlockNetworkImage;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    /** The host's user agent, else the system's. */
    public static String getUserAgent() {
        // Falls back to the JVM's http.agent property, which can itself be null.
        return sUserAgent != null ? sUserAgent : System.getProperty("http.agent");
    }

    /**
     * Token and open-API flag are always replaced together.
     */
    public static void setFlymeToken(String token, boolean openApi) {
        sFlymeToken = token;
        sFlymeOpenApi = openApi;
    }

    public static void setOfflineNoticeFactory(OfflineNoticeFactory factory) {
        sOfflineNoticeFactory = factory;
    }

    public static AdDataLoader getAdDataLoader() {
        return sAdDataLoader;
    }

    /** Fills the app and device parts of requests ahead of the first load. */
    public static boolean preload() {
        // With no context stored, nothing is built and the caller gets false.
        if (sContext == null) {
            return false;
        }
        // A new thread starts on each call, so true only means the work was started, not that
        // building succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // parseInt needs a numeric app id: "1234" gives 1234, while null or "abc"
                    // throws and is logged below. Because the exception skips buildDevice, a bad
                    // app id leaves the device part unbuilt too.
                    CommonBuilder.buildMediaApp(sContext, Integer.parseInt(sAppId));
                    CommonBuilder.buildDevice(sContext);
                } catch (Exception e) {
                    AdLogger.error("preload", e);
                }
            }
        }, "AdSdk-preload").start();
        return true;
    }

    /** JSON of an ad request for the app to send itself; its answer goes to parseAdResponse. */
    public static String buildAdRequest() {
        MzAdSlot slot = new MzAdSlot();
        // The slot gets code id "0"; parseAdResponse takes the slot id from the request URL
        // instead.
        slot.setCodeId("0");
        // A fresh request id is generated for every call, so two calls never share one.
        return JsonUtils.toJson(AdRequestBuilder.buildAdRequest(sContext, slot, sAppId, StringUtils.generateRequestId()));
    }

    /** The first ad of a response; the slot id is the slot_id parameter of requestUrl. */
    public static Data parseAdResponse(String response, String requestUrl) {
        // A URL ending in ?slot_id=42 yields "42"; a null URL or a missing parameter gives a null
        // slot id.
        String slotId = requestUrl == null ? null : Uri.parse(requestUrl).getQueryParameter("slot_id");
        Data[] data = AdResponseParser.getInstance().parseResponse(slotId, 0, response);
        // Any ads after the first are discarded, and an empty result gives null.
        return data.length == 0 ? null : data[0];
    }

    /** The ad of a response carried by an intent (EXTRA_AD_RESPONSE, for slot EXTRA_MZ_ID). */
    public static Data getData(Intent intent) {
        // A null intent or a missing response extra returns null without parsing.
        String response = intent == null ? null : intent.getStringExtra(EXTRA_AD_RESPONSE);
        if (response == null) {
            return null;
        }
        Data[] data = AdResponseParser.getInstance().parseResponse(intent.getStringExtra(EXTRA_MZ_ID), 0, response);
        return data.length == 0 ? null : data[0];
    }

    public static void setAdStatusListener(IStatusChangeListener listener, String token) {
        // A second listener with the same token replaces the first.
        sStatusListeners.put(token, listener);
    }

    public static void removeAdStatusListener(String token) {
        sStatusListeners.remove(token);
    }

    /**
     * The collection is a live view of the map, so later puts and removes show through it, and
     * iterating while listeners change does not throw.
     */
    public static Collection<IStatusChangeListener> getStatusListeners() {
        return sStatusListeners.values();
    }

    /** Downloads the app's package, then hands it to the installer. */
    public static void installApp(int position, String packageName, int versionCode, String downloadUrl) {
        DownloadManager.getInstance().download(packageName, downloadUrl);
    }

    /**
     * Context, app id and the other settings survive release, so calling preload after release
     * still works.
     */
    public static void release() {
        sStatusListeners.clear();
        sOfflineNoticeFactory = null;
    }
}
