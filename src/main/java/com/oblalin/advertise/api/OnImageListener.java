/*
 * Ties app image listeners to the plugin's image listener type, which is loaded by name through
 * AdManager's class loader. newProxyInstance takes the app listener but never stores it.
 */
package com.oblalin.advertise.api;

/**
 * Image events of a VideoAdView.
 */
public interface OnImageListener {

    /**
     * Gives the plugin an object of its own type. No method of it is called back into the app,
     * so every call returns null.
     */
    class Proxy {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IOnImageListener";

        public static Class<?> getDelegateClass() throws Exception {
            return AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
        }

        public static Object newProxyInstance(OnImageListener listener) throws Exception {
            return java.lang.reflect.Proxy.newProxyInstance(AdManager.getClassLoader(),
                    new Class<?>[]{getDelegateClass()}, (proxy, method, args) -> null);
        }
    }
}
