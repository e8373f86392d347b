/*
 * Carries the package name and version that PluginManager.install reads.
 */
package com.oblalin.advertise.update;

import com.oblalin.advertise.api.AdUpdater;

/**
 * What the host asks PluginManager to install. The plugin is bundled, so only the package name and
 * version are used; the other settings are accepted as the host gives them.
 */
public class InstallConfig {
    /**
     * Package-private, so PluginManager, in the same package, reads these directly; packageName
     * keys the installed map, and all three appear in the install log line.
     */
    String packageName;
    String versionName;
    int versionCode;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Like the setters below, it discards its argument.
     */
    public void setHostVersionName(String hostVersionName) {
    }

    public void setAssetsName(String assetsName) {
    }

    public void setHasLib(boolean hasLib) {
    }

    public void setInstallAsyncFirstTime(boolean installAsyncFirstTime) {
    }

    public void setUpdater(AdUpdater updater) {
    }
}
