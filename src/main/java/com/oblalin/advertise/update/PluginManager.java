/*
 * Keeps a process-wide map from package name to PluginInfo. install fills the map and the lookups
 * read it, so install must run before getClassLoader or newContext. isFirstInstalled separately
 * tracks the host version in preferences.
 */
package com.oblalin.advertise.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installs the plugin bundled in the app (see InstallConfig): no APK, no dex loading.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    /**
     * Entries are added and never removed; ConcurrentHashMap rejects a null package name with
     * NullPointerException.
     */
    private static final Map<String, PluginInfo> sInstalled = new ConcurrentHashMap<>();

    /**
     * True when this host version runs for the first time; the version is then kept in preferences.
     */
    public static boolean isFirstInstalled(Context ctx, String hostVersionName) {
        SharedPreferences sp = ctx.getSharedPreferences("plugin_manager", Context.MODE_PRIVATE);
        // hostVersionName must not be null. Example: with 1.0 stored and 1.1 given, it stores 1.1
        // and returns true; the next call with 1.1 returns false.
        if (hostVersionName.equals(sp.getString("host_version", null))) {
            return false;
        }
        sp.edit().putString("host_version", hostVersionName).apply();
        return true;
    }

    public static PluginInfo install(Context ctx, InstallConfig config) {
        PluginInfo info = sInstalled.get(config.packageName);
        // Repeat installs of a package reuse the first PluginInfo, but every call still logs.
        if (info == null) {
            // Uses this class's own loader, since the plugin's classes are part of the app.
            info = new PluginInfo(PluginManager.class.getClassLoader());
            sInstalled.put(config.packageName, info);
        }
        Log.d(TAG, "installed " + config.packageName + " " + config.versionName + " (" + config.versionCode + ")");
        return info;
    }

    public static ClassLoader getClassLoader(String packageName) throws Exception {
        return getInfo(packageName).getClassLoader();
    }

    public static Context newContext(Context ctx, String packageName) throws Exception {
        return getInfo(packageName).newContext(ctx);
    }

    public static void handleException(Context ctx, Exception e, String packageName) {
        Log.w(TAG, packageName + ": " + e);
    }

    private static PluginInfo getInfo(String packageName) throws Exception {
        PluginInfo info = sInstalled.get(packageName);
        if (info == null) {
            // Thrown when install was never called for this package.
            throw new IllegalStateException("plugin not installed: " + packageName);
        }
        return info;
    }
}
