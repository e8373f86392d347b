/*
 * Pairs a class loader with a way to build the plugin's context.
 */
package com.oblalin.advertise.update;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * An installed plugin. The bundled plugin's classes are the app's own, and its resources are merged
 * into the app's, so its context is a plain wrapper of the host context.
 */
public class PluginInfo {
    private final ClassLoader mClassLoader;

    /**
     * Package-private, so only code in this package, such as PluginManager.install, creates one.
     */
    PluginInfo(ClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public Context newContext(Context hostContext) {
        return new ContextWrapper(hostContext);
    }
}
