/*
 * Lets the app hold plugin-side ad objects behind the AdData type. Proxy wraps a plugin object,
 * getDelegate unwraps it, and getDelegateClass loads the plugin's data class through a given class
 * loader.
 */
package com.oblalin.advertise.api;

/**
 * One ad as loaded by the plugin. The app holds it through Proxy, which keeps the plugin's object.
 */
public interface AdData {

    class Proxy implements AdData {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.Data";
        private final Object mDelegate;

        private Proxy(Object delegate) {
            mDelegate = delegate;
        }

        /**
         * A null plugin object gives null, not an empty ad.
         */
        public static Proxy newInstance(Object delegate) {
            return delegate == null ? null : new Proxy(delegate);
        }

        public static Object getDelegate(AdData data) {
            // Every non-null AdData passed here is cast to Proxy, so any other implementation
            // throws ClassCastException.
            return data == null ? null : ((Proxy) data).mDelegate;
        }

        public static Class<?> getDelegateClass(ClassLoader loader) throws Exception {
            return loader.loadClass(DELEGATE_CLASS_NAME);
        }
    }
}
