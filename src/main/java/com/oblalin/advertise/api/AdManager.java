/*
 * Host-side entry point that installs a separately packaged ad plugin through PluginManager and
 * forwards every ad call to one static class inside it by reflection. init stores the application
 * context and starts the install, either on a new thread or inline. Settings made before the
 * install finishes are cached in static fields with a matching "was set" flag and replayed into
 * the plugin right after it is initialised. Once sInstalled is true, setters forward at once.
 * Install completion is signalled on sLock, which wakes callers blocked in waitForInstall and
 * posts queued PluginInstallCallbacks to the main thread. init must run before anything else;
 * without it, waits and error reporting only log.
 */
package com.oblalin.advertise.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.meizu.reflect.Reflect;
import com.meizu.statsapp.v3.UsageStatsProxy3;
import com.oblalin.advertise.log.AdLog;
import com.oblalin.advertise.proxy.AdDataLoaderProxy;
import com.oblalin.advertise.update.InstallConfig;
import com.oblalin.advertise.update.PluginInfo;
import com.oblalin.advertise.update.PluginManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdManager {

    /**
     * Default upper bound in milliseconds on how long the first caller needing the plugin blocks
     * waiting for the install.
     */
    private static final long TIMEOUT = 500;

    /**
     * Always an application-level context, so the static reference holds no Activity; also the
     * "initialised" marker that makes a second init call a no-op.
     */
    private static Context sContext;
    private static Handler sMainHandler;

    /**
     * Monitor shared by the install thread, waitForInstall and executeWhenPluginReady; sInstalled
     * changes, notifyAll and callback dispatch all happen while holding it.
     */
    private static final Object sLock = new Object();
    /**
     * Set after the first timed wait ends, so at most one caller ever blocks; every later caller
     * proceeds at once even if the install is still running.
     */
    private static boolean sWaited = false;
    /**
     * True once the install attempt has ended, whether or not the plugin actually loaded, because
     * it is set in a finally block.
     */
    private static boolean sInstalled;
    /**
     * Overwritten with 0 by install when the plugin is being installed for the first time for this
     * host version, which turns the wait off.
     */
    private static long sTimeout = TIMEOUT;
    private static boolean sDebug = false;
    private static boolean sNightMode;
    private static boolean sPreload;
    /**
     * Defaults to true, unlike the other boolean settings, so isLocationEnable reports true before
     * any call to setLocationEnable.
     */
    private static boolean sLocationEnable = true;
    private static boolean sBlockNetworkImage;
    private static int sPgySdkVer;
    private static String sUserAgent;
    private static String sToken;
    private static boolean sOpenApi;
    private static OfflineNoticeFactory sOfflineNoticeFactory;
    private static String sAppId;

    /**
     * Each sSet flag records that the matching setter was called, so install replays only values
     * the app chose explicitly rather than pushing field defaults into the plugin.
     */
    private static boolean sSetDebug;
    private static boolean sSetNightMode;
    private static boolean sSetLocationEnable;
    private static boolean sSetBlockNetworkImage;
    private static boolean sSetUserAgent;
    private static boolean sSetFlymeToken;
    private static boolean sSetOfflineNoticeFactory;

    /**
     * Callbacks registered before the install finished; dispatchPluginInstalled iterates it and
     * then clears it.
     */
    private static final List<PluginInstallCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Single shared loader instance; getAdDataLoader always returns this same object, and
     * onEventLib reads its load-time map.
     */
    private static AdDataLoaderProxy sAdDataLoaderProxy = new AdDataLoaderProxy();

    private AdManager() {

    }

    /**
     * First call wins: later calls return without touching the stored app id or starting another
     * install. Synchronized, so two racing calls cannot both start an install.
     */
    public static synchronized void init(Context context, String appId) {
        if (sContext != null) {
            return;
        }
        // An Application is already process-wide; any other context is swapped for its application
        // context.
        if (context instanceof Application) {
            sContext = context;
        } else {
            sContext = context.getApplicationContext();
        }
        sAppId = appId;
        // On the main thread this returns immediately and the install runs in the background; on
        // any other thread this call blocks until the install and settings replay are done.
        installPlugin();
        Log.d("AdLog-Host", "package: " + context.getPackageName() + ", host version: 1.1.0, isDebug: false");
    }

    /**
     * Same as the two-argument init, but installs with native libraries enabled and passes
     * isWaivePriority to the plugin's init.
     */
    public static synchronized void init(Context context, String appId, boolean isWaivePriority) {
        if (sContext != null) {
            return;
        }
        if (context instanceof Application) {
            sContext = context;
        } else {
            sContext = context.getApplicationContext();
        }
        sAppId = appId;
        installPlugin(isWaivePriority);
        Log.d("AdLog-Host", "package: " + context.getPackageName() + ", host version: 1.1.0, isDebug: false");
    }

    /**
     * Cached so a later install can replay it; forwarded now only if the plugin is already up.
     */
    public static void setDebug(boolean isDebug) {
        sDebug = isDebug;
        sSetDebug = true;
        if (sInstalled) {
            Proxy.setDebug(isDebug);
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Only affects waits that have not happened yet, and install overwrites it with 0 on a
     * first-time install.
     */
    public static void setTimeout(long timeout) {
        AdManager.sTimeout = timeout;
    }

    /**
     * Wraps install so completion is always signalled, even when install returns null or throws,
     * so waiters and callbacks are never left hanging.
     */
    private static void installPlugin() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    install();
                } finally {
                    // Setting the flag and notifying under the same lock that waitForInstall
                    // checks keeps a waiter from missing the wake-up between its check and its
                    // wait.
                    synchronized (sLock) {
                        sInstalled = true;
                        sLock.notifyAll();
                        dispatchPluginInstalled();
                    }
                }
            }
        };
        // Keeps the potentially slow install off the UI thread; other threads pay the cost
        // themselves.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task, "AdSdk-plugin-load").start();
        } else {
            task.run();
        }
    }

    /**
     * Same install-and-signal sequence as the no-argument version, forwarding isWaivePriority into
     * install.
     */
    private static void installPlugin(final boolean isWaivePriority) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    install(isWaivePriority);
                } finally {
                    synchronized (sLock) {
                        sInstalled = true;
                        sLock.notifyAll();
                        dispatchPluginInstalled();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task, "AdSdk-plugin-load").start();
        } else {
            task.run();
        }
    }

    /**
     * Installs the plugin APK from assets and, if that yields a PluginInfo, initialises the plugin
     * and replays cached settings. Location is pushed before Proxy.init and everything else after
     * it. The app id and SDK version are always sent, so an unset version arrives as 0. The Proxy
     * overloads taking a loader use the PluginInfo's loader directly rather than going through
     * waitForInstall, which would otherwise wait on this very install. If install returns null,
     * nothing is pushed and later calls fall back to PluginManager's loader lookup.
     */
    private static PluginInfo install() {
        long timeout = sTimeout;
        boolean firstInstalled = PluginManager.isFirstInstalled(sContext, "1.1.0");

        // On a first install nobody should block on it, so the shared timeout becomes 0 and
        // waitForInstall returns at once.
        if (firstInstalled) {
            timeout = 0;
        }
        sTimeout = timeout;

        InstallConfig config = new InstallConfig();
        config.setPackageName("com.oblalin.advertise.plugin");
        config.setVersionName("1.1.0");
        config.setVersionCode(1001000);
        config.setHostVersionName("1.1.0");
        config.setAssetsName("com.oblalin.advertise.plugin.apk");
        config.setHasLib(false);
        config.setInstallAsyncFirstTime(false);
        config.setUpdater(new AdUpdater(sContext));

        PluginInfo pluginInfo = PluginManager.install(sContext, config);
        if (pluginInfo != null) {
            ClassLoader loader = pluginInfo.getClassLoader();
            Context context = pluginInfo.newContext(sContext);

            if (sSetLocationEnable) {
                Proxy.setLocationEnable(sLocationEnable, loader);
                AdLog.d("install: Proxy.setLocationEnable");
            }

            Proxy.init(context, loader);
            AdLog.d("installApp: Proxy.init");

            Proxy.setAppId(sAppId, loader);

            Proxy.setPgySdkVer(sPgySdkVer, loader);

            if (sSetDebug) {
                Proxy.setDebug(sDebug, loader);
            }
            if (sSetNightMode) {
                Proxy.setNightMode(sNightMode, loader);
            }
            if (sSetFlymeToken) {
                Proxy.setFlymeToken(sToken, sOpenApi, loader);
            }
            if (sSetOfflineNoticeFactory) {
                Proxy.setOfflineNoticeFactory(sOfflineNoticeFactory, loader);
            }
            // Replays a preload() call made before the plugin was ready; that earlier call
            // returned false.
            if (sPreload) {
                Proxy.preload(loader);
            }
            if (sSetBlockNetworkImage) {
                Proxy.setBlockNetworkImage(sBlockNetworkImage, loader);
            }
            if (sSetUserAgent) {
                Proxy.setUserAgent(sUserAgent, loader);
            }
        }

        return pluginInfo;
    }

    /**
     * Same sequence as install(), except the config declares native libraries and the plugin's
     * init gets isWaivePriority.
     */
    private static PluginInfo install(boolean isWaivePriority) {
        long timeout = sTimeout;
        boolean firstInstalled = PluginManager.isFirstInstalled(sContext, "1.1.0");

        if (firstInstalled) {
            timeout = 0;
        }
        sTimeout = timeout;

        InstallConfig config = new InstallConfig();
        config.setPackageName("com.oblalin.advertise.plugin");
        config.setVersionName("1.1.0");
        config.setVersionCode(1001000);
        config.setHostVersionName("1.1.0");
        config.setAssetsName("com.oblalin.advertise.plugin.apk");
        config.setHasLib(true);
        config.setInstallAsyncFirstTime(false);
        config.setUpdater(new AdUpdater(sContext));

        PluginInfo pluginInfo = PluginManager.install(sContext, config);
        if (pluginInfo != null) {
            ClassLoader loader = pluginInfo.getClassLoader();
            Context context = pluginInfo.newContext(sContext);

            if (sSetLocationEnable) {
                Proxy.setLocationEnable(sLocationEnable, loader);
                AdLog.d("install: Proxy.setLocationEnable");
            }

            Proxy.init(context, loader, isWaivePriority);
            AdLog.d("installApp: Proxy.init");

            Proxy.setAppId(sAppId, loader);

            Proxy.setPgySdkVer(sPgySdkVer, loader);

            if (sSetDebug) {
                Proxy.setDebug(sDebug, loader);
            }
            if (sSetNightMode) {
                Proxy.setNightMode(sNightMode, loader);
            }
            if (sSetFlymeToken) {
                Proxy.setFlymeToken(sToken, sOpenApi, loader);
            }
            if (sSetOfflineNoticeFactory) {
                Proxy.setOfflineNoticeFactory(sOfflineNoticeFactory, loader);
            }
            if (sPreload) {
                Proxy.preload(loader);
            }
            if (sSetBlockNetworkImage) {
                Proxy.setBlockNetworkImage(sBlockNetworkImage, loader);
            }
            if (sSetUserAgent) {
                Proxy.setUserAgent(sUserAgent, loader);
            }
        }

        return pluginInfo;
    }

    // Waits at most once, up to sTimeout ms, for the plugin install to finish.
    private static boolean waitForInstall() {
        // Returns true here only so that callers continue; they will then fail inside
        // PluginManager or the reflection calls.
        if (sContext == null) {
            AdLog.e("Uninitialized");
            return true;
        }

        // Fast paths without locking: already installed, waiting disabled, or someone already
        // spent the one wait. For example, with sTimeout 500 and an install taking 800 ms, the
        // first caller blocks 500 ms and gets false, and every caller after that gets true
        // immediately.
        if (sInstalled) {
            return true;
        } else if (sTimeout <= 0) {
            return true;
        } else if (sWaited) {
            return true;
        } else {
            synchronized (sLock) {
                // Rechecked under the lock because the install thread may have finished between
                // the unlocked check and acquiring sLock.
                if (sInstalled) {
                    return true;
                } else {
                    try {
                        sLock.wait(sTimeout);
                    } catch (InterruptedException e) {
                        AdLog.e("Interrupted!", e);
                    } finally {
                        // Marked in finally so that even an interrupted wait counts as the single
                        // allowed wait.
                        sWaited = true;
                    }
                    if (!sInstalled) {
                        AdLog.e("plugin is not installed complete.");
                        return false;
                    }
                    return true;
                }
            }
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Blocks at most once for the install, then resolves the loader by plugin package name
     * whatever the wait's outcome; the exception comes from PluginManager.
     */
    public static ClassLoader getClassLoader() throws Exception {
        waitForInstall();
        return PluginManager.getClassLoader("com.oblalin.advertise.plugin");
    }

    /**
     * Fires a GET to the given URL on a new thread and returns at once; failures are only printed.
     */
    public static void onDownloadComplete(String url){
        sendRequestWithHttpURLConnection(url);
    }

    /**
     * Same fire-and-forget GET as onDownloadComplete.
     */
    public static void onInstallComplete(String url){
        sendRequestWithHttpURLConnection(url);
    }

    /**
     * Each call starts its own thread with 8-second connect and read timeouts and reads the body
     * until EOF before closing. The reader is closed before the connection is disconnected.
     */
    private static void sendRequestWithHttpURLConnection(final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Like getClassLoader: waits at most once for the install, then asks PluginManager for a
     * context bound to the plugin package.
     */
    public static Context newPluginContext(Context context) throws Exception {
        waitForInstall();
        return PluginManager.newContext(context, "com.oblalin.advertise.plugin");
    }

    /**
     * Every Proxy failure ends here; it needs sContext because PluginManager's handler takes a
     * context, so before init the exception is only logged.
     */
    public static void handleException(Exception e) {
        if (sContext == null) {
            AdLog.e("Uninitialized!");
            return;
        }
        AdLog.e("handle exception", e);
        PluginManager.handleException(sContext, e, "com.oblalin.advertise.plugin");
    }

    public static void setNightMode(boolean isNightMode) {
        sNightMode = isNightMode;
        sSetNightMode = true;
        if (sInstalled) {
            Proxy.setNightMode(isNightMode);
        }
    }

    /**
     * Before install, this reports true only if setNightMode(true) was called; the plain default
     * is false.
     */
    public static boolean isNightMode() {
        if (sInstalled) {
            return Proxy.isNightMode();
        } else {
            return sSetNightMode && sNightMode;
        }
    }

    /**
     * Records the request so install triggers preload; returns the plugin's answer only once
     * installed, otherwise false.
     */
    public static boolean preload() {
        sPreload = true;
        if (sInstalled) {
            return Proxy.preload();
        }
        return false;
    }

    public static AdDataLoader getAdDataLoader() {
        return sAdDataLoaderProxy;
    }

    /**
     * Cached value and flag let install push it before Proxy.init.
     */
    public static void setLocationEnable(boolean isLocationEnable) {
        sLocationEnable = isLocationEnable;
        sSetLocationEnable = true;
        if (sInstalled) {
            Proxy.setLocationEnable(isLocationEnable);
            AdLog.d("installApp: Proxy.setLocationEnable");
        }
    }

    public static boolean isLocationEnable() {
        return sLocationEnable;
    }

    /**
     * Lazily creates one main-looper Handler and posts, so r always runs later on the main thread,
     * even when called from it.
     */
    public static void runOnMainThread(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }

    /**
     * Both token and openApi are cached together and replayed as one call after install.
     */
    public static void setFlymeToken(String token, boolean openApi) {
        sToken = token;
        sOpenApi = openApi;
        sSetFlymeToken = true;
        if (sInstalled) {
            Proxy.setFlymeToken(token, openApi);
        }
    }

    private static void onPageStart(String pageName) {

    }

    private static void onPageStop(String pageName) {

    }

    private static void onEvent(String eventId, String pageOrigin, Map<String, String> extras) {

    }

    /**
     * For "data_load" events, rewrites timing extras using the creation time stored under the
     * "mzid" extra, all in elapsedRealtime milliseconds. Example: created at 1000, request_time
     * "1300", now 1500 gives request_time "300" and back_time "200". The map entry is then
     * removed, so a repeat event for the same id passes through unchanged. A non-numeric
     * request_time throws NumberFormatException; events with no stored entry are forwarded
     * untouched.
     */
    private static void onEventLib(String eventId, String pageOrigin, Map<String, String> extras) {
        if (eventId.equals("data_load")) {
            String mzid = extras.get("mzid");
            String requestTime = extras.get("request_time");
            HashMap<String, Long> loadTimeMap = ((AdDataLoaderProxy) getAdDataLoader()).loadTimeMap;
            if (loadTimeMap.containsKey(mzid)) {
                long createTime = loadTimeMap.get(mzid);
                long loadTime = Long.parseLong(requestTime) - createTime;
                long backTime = SystemClock.elapsedRealtime() - Long.parseLong(requestTime);
                extras.put("request_time", String.valueOf(loadTime));
                extras.put("back_time", String.valueOf(backTime));
                loadTimeMap.remove(mzid);
            }
        }
        // Forwarded with a fixed package label whether or not the extras were rewritten.
        UsageStatsProxy3.getInstance().onEventLib(eventId, pageOrigin, extras, "com.oblalin.advertise");
    }

    /**
     * The factory is wrapped into the plugin's own interface type only at forwarding time, in
     * Proxy.setOfflineNoticeFactory.
     */
    public static void setOfflineNoticeFactory(OfflineNoticeFactory factory) {
        sOfflineNoticeFactory = factory;
        sSetOfflineNoticeFactory = true;
        if (sInstalled) {
            Proxy.setOfflineNoticeFactory(factory);
        }
    }

    public static void setBlockNetworkImage(boolean blocked) {
        sBlockNetworkImage = blocked;
        sSetBlockNetworkImage = true;
        if (sInstalled) {
            Proxy.setBlockNetworkImage(blocked);
        }
    }

    public static boolean isBlockNetworkImage() {
        return sBlockNetworkImage;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
        sSetUserAgent = true;
        if (sInstalled) {
            Proxy.setUserAgent(userAgent);
        }
    }

    /**
     * Unlike the cached setters, this and the following forwarders do not check sInstalled; they
     * go through getClassLoader and may block for the one timed wait.
     */
    public static void installApp(int position, String packageName, int versionCode, String downloadUrl) {
        Proxy.installApp(position, packageName, versionCode, downloadUrl);
    }

    public static void setAdStatusListener(StatusChangedListener listener, String token) {
        Proxy.setAdStatusListener(listener, token);
    }

    public static void removeAdStatusListener(String key) {
        Proxy.removeAdStatusListener(key);
    }

    /**
     * Returns null before install without waiting, and also when the plugin call fails.
     */
    public static AdData getData(Intent data) {
        AdData result = null;
        if (sInstalled) {
            result = Proxy.getData(data);
        }
        return result;
    }

    public static String buildAdRequest() {
        return Proxy.buildAdRequest();
    }

    public static int getApiVersion() {
        return Proxy.getApiVersion();
    }

    public static AdData parseAdResponse(String response, String requestUrl) {
        return Proxy.parseAdResponse(response, requestUrl);
    }

    /**
     * Only cached: the value reaches the plugin during install and is never forwarded afterwards.
     */
    public static void setPgySdkVer(int ver) {
        sPgySdkVer = ver;
    }

    /**
     * Runs under sLock from the install thread; each non-null callback is posted to the main
     * thread, then the list is emptied so no callback fires twice.
     */
    private static void dispatchPluginInstalled() {
        for (final PluginInstallCallback callback : callbacks) {
            if (callback != null) {
                runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }
        callbacks.clear();
    }

    /**
     * Holding sLock makes the check and the registration atomic with dispatch, so a callback is
     * either run now or queued before dispatch iterates. When already installed, onSuccess runs
     * synchronously on the calling thread, not posted. Duplicates are rejected by equals.
     */
    public static void executeWhenPluginReady(PluginInstallCallback callback) {
        synchronized (sLock) {
            if (sInstalled) {
                AdLog.d("executeWhenPluginReady: plugin installed");
                callback.onSuccess();
            } else {
                AdLog.d("executeWhenPluginReady: plugin not installed");
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    /**
     * Forwards to the plugin's release; host-side cached settings and flags are left as they are.
     */
    public static void release() {
        Proxy.release();
    }

    /**
     * Notified once the install attempt ends, which also happens when the plugin failed to load.
     */
    public interface PluginInstallCallback {

        void onSuccess();
    }

    /**
     * Reflection bridge to the plugin's static delegate class; every method invokes a static
     * method with a null receiver. Overloads taking a ClassLoader are for the install path; the
     * others first obtain the loader through getClassLoader. Every failure is routed to
     * AdManager.handleException and the method returns a default of false, null or 0 instead of
     * throwing.
     */
    public static class Proxy {

        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.AdManager";

        /**
         * The method is looked up by exact parameter types, so the plugin must declare
         * init(Context) for this to resolve.
         */
        static void init(Context context, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("init", Context.class).invoke(null, context);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * Looks up init(Context, boolean); a plugin lacking this overload ends in handleException,
         * and init is then skipped.
         */
        static void init(Context context, ClassLoader loader, boolean isWaivePriority) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("init", Context.class, boolean.class).invoke(null, context, isWaivePriority);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setAppId(String appId, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME)
                        .method("setAppId", String.class).invoke(null, appId);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setNightMode(boolean isNightMode, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("setNightMode", boolean.class).invoke(null, isNightMode);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setNightMode(boolean isNightMode) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                setNightMode(isNightMode, loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * The Boolean result is unboxed; a null return throws inside the try and ends as false.
         */
        static boolean isNightMode() {
            boolean result = false;
            try {
                ClassLoader loader = AdManager.getClassLoader();
                result = (Boolean) Reflect.from(loader, DELEGATE_CLASS_NAME).method("isNightMode").invoke(null);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        /**
         * Returns the plugin's boolean, or false if the call fails.
         */
        static boolean preload(ClassLoader loader) {
            boolean result = false;
            try {
                result = (Boolean) Reflect.from(loader, DELEGATE_CLASS_NAME).method("preload").invoke(null);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        static boolean preload() {
            boolean result = false;
            try {
                ClassLoader loader = AdManager.getClassLoader();
                result = preload(loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        static void setLocationEnable(boolean isLocationEnable, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME)
                        .method("setLocationEnable", boolean.class)
                        .invoke(null, isLocationEnable);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setLocationEnable(boolean isLocationEnable) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                setLocationEnable(isLocationEnable, loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * Returns the plugin's loader object untyped, or null on failure.
         */
        public static Object getAdDataLoader() {
            Object result = null;
            try {
                ClassLoader loader = AdManager.getClassLoader();
                result = Reflect.from(loader, DELEGATE_CLASS_NAME).method("getAdDataLoader").invoke(null);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        static void setFlymeToken(String token, boolean openApi, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("setFlymeToken", String.class, boolean.class).invoke(null, token, openApi);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setFlymeToken(String token, boolean openApi) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                setFlymeToken(token, openApi, loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setDebug(boolean isDebug, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("setDebug", boolean.class).invoke(null, isDebug);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setDebug(boolean isDebug) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                setDebug(isDebug, loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setOfflineNoticeFactory(OfflineNoticeFactory factory) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                setOfflineNoticeFactory(factory, loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * Wraps the host factory in a proxy implementing the plugin's delegate interface, because
         * the plugin's classes come from another loader and cannot accept the host type directly;
         * the method is then looked up by that delegate class.
         */
        static void setOfflineNoticeFactory(OfflineNoticeFactory factory, ClassLoader loader) {
            try {
                Class factoryClass = OfflineNoticeFactory.Proxy.getDelegateClass();
                Object factoryProxy = OfflineNoticeFactory.Proxy.newProxyInstance(factory);
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("setOfflineNoticeFactory", factoryClass)
                        .invoke(null, factoryProxy);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setBlockNetworkImage(boolean blocked, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("setBlockNetworkImage", boolean.class).invoke(null, blocked);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        static void setBlockNetworkImage(boolean blocked) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                setBlockNetworkImage(blocked, loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * Converts the plugin's result into a host AdData through AdData.Proxy; returns null if
         * any step throws.
         */
        static AdData getData(Intent data) {
            AdData result = null;
            try {
                ClassLoader loader = AdManager.getClassLoader();
                Object pluginData = Reflect.from(loader, DELEGATE_CLASS_NAME)
                        .method("getData", Intent.class).invoke(null, data);

                result = AdData.Proxy.newInstance(pluginData);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        public static void setUserAgent(String userAgent) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                setUserAgent(userAgent, loader);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * The inner catch covers the reflective call and the outer one the loader lookup; both
         * report through handleException.
         */
        public static void installApp(int position, String packageName, int versionCode, String downloadUrl) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                try {
                    Reflect.from(loader, DELEGATE_CLASS_NAME)
                            .method("installApp", int.class, String.class, int.class, String.class)
                            .invoke(null, position, packageName, versionCode, downloadUrl);
                } catch (Exception e) {
                    AdManager.handleException(e);
                }
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * The listener is wrapped into the plugin's delegate type as in setOfflineNoticeFactory;
         * the token string is passed alongside it and is the key removeAdStatusListener takes.
         */
        public static void setAdStatusListener(StatusChangedListener listener, String token) {
            try {
                Class listenerClass = StatusChangedListener.Proxy.getDelegateClass();
                Object listenerProxy = StatusChangedListener.Proxy.newProxyInstance(listener);
                ClassLoader loader = AdManager.getClassLoader();
                Reflect.from(loader, DELEGATE_CLASS_NAME)
                        .method("setAdStatusListener", listenerClass, String.class).invoke(null, listenerProxy, token);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * Same nested handling as installApp: lookup failures and call failures are both reported
         * and swallowed.
         */
        public static void removeAdStatusListener(String token) {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                try {
                    Reflect.from(loader, DELEGATE_CLASS_NAME)
                            .method("removeAdStatusListener", String.class)
                            .invoke(null, token);
                } catch (Exception e) {
                    AdManager.handleException(e);
                }
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * Private: reached from the public setUserAgent above and from install's replay of a
         * cached user agent.
         */
        private static void setUserAgent(String userAgent, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("setUserAgent", String.class).invoke(null, userAgent);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        private static void release() {
            try {
                ClassLoader loader = AdManager.getClassLoader();
                Reflect.from(loader, DELEGATE_CLASS_NAME).method("release").invoke(null);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

        /**
         * Returns the plugin's request string, or null on failure.
         */
        static String buildAdRequest() {
            String result = null;
            try {
                ClassLoader loader = AdManager.getClassLoader();
                result = (String) Reflect.from(loader, DELEGATE_CLASS_NAME).method("buildAdRequest").invoke(null);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        /**
         * Returns 0 when the plugin cannot be reached, so 0 also signals failure.
         */
        static int getApiVersion() {
            int result = 0;
            try {
                ClassLoader loader = AdManager.getClassLoader();
                result = (Integer) Reflect.from(loader, DELEGATE_CLASS_NAME).method("getApiVersion").invoke(null);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        /**
         * Returns null both when the plugin yields null and when the call fails; a non-null plugin
         * object is wrapped through AdData.Proxy.
         */
        static AdData parseAdResponse(String response, String requestUrl) {
            AdData result = null;
            try {
                ClassLoader loader = AdManager.getClassLoader();
                Object pluginData = Reflect.from(loader, DELEGATE_CLASS_NAME)
                        .method("parseAdResponse", String.class, String.class).invoke(null, response, requestUrl);
                if (pluginData != null) {
                    result = AdData.Proxy.newInstance(pluginData);
                }
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return result;
        }

        /**
         * Called only from install, with whatever version was cached, 0 if setPgySdkVer was never
         * called.
         */
        static void setPgySdkVer(int ver, ClassLoader loader) {
            try {
                Reflect.from(loader, DELEGATE_CLASS_NAME)
                        .method("setPgySdkVer", int.class).invoke(null, ver);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }

    }

}
