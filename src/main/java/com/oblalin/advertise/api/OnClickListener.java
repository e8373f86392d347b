/*
 * Ties app click listeners to the plugin's click listener type, which is loaded by name through
 * AdManager's class loader. newProxyInstance takes the app listener but never stores it.
 */
package com.oblalin.advertise.api;

/**
 * Click events of a JsAdBridge.
 */
public interface OnClickListener {

    /**
     * Gives the plugin an object of its own type. No method of it is called back into the app,
     * so every call returns null.
     */
    class Proxy {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IOnClickListener";

        public static Class<?> getDelegateClass() throws Exception {
            return AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
        }

        public static Object newProxyInstance(OnClickListener listener) throws Exception {
            return java.lang.reflect.Proxy.newProxyInstance(AdManager.getClassLoader(),
                    new Class<?>[]{getDelegateClass()}, (proxy, method, args) -> null);
        }
    }
}
