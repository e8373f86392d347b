/*
 * An eagerly created singleton that lists the installed apps from the package manager of
 * AdManager's context.
 */
package com.oblalin.advertise.plugin.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.oblalin.advertise.plugin.AdManager;

import java.util.ArrayList;
import java.util.List;

public class PGYConfigManager {
    private static final PGYConfigManager sInstance = new PGYConfigManager();

    public static PGYConfigManager getInstance() {
        return sInstance;
    }

    /** Package names of the user-installed apps, read anew on each call. */
    public List<String> getInstalledApps() {
        List<String> apps = new ArrayList<>();
        // Flags 0 asks for no extra package details, because only the package name and application
        // flags are used.
        for (PackageInfo info : AdManager.getContext().getPackageManager().getInstalledPackages(0)) {
            // A package is kept when it has no ApplicationInfo or lacks FLAG_SYSTEM, so a
            // preinstalled system app is left out and a user-installed one is listed.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(info.packageName);
            }
        }
        return apps;
    }
}
