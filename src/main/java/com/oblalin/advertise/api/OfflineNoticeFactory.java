/*
 * Wraps an app offline-notice factory as an object of the plugin's factory type, which is loaded
 * by name through AdManager's class loader. The handler ignores the factory it is given and keeps
 * no reference to it.
 */
package com.oblalin.advertise.api;

/**
 * Factory of the notice the plugin shows when offline; set through AdManager.setOfflineNoticeFactory.
 */
public interface OfflineNoticeFactory {

    /**
     * Gives the plugin an object of its own type. No method of it is called back into the app,
     * so every call returns null.
     */
    class Proxy {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.download.OfflineNoticeFactory";

        public static Class<?> getDelegateClass() throws Exception {
            return AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
        }

        public static Object newProxyInstance(OfflineNoticeFactory factory) throws Exception {
            return java.lang.reflect.Proxy.newProxyInstance(AdManager.getClassLoader(),
                    new Class<?>[]{getDelegateClass()}, (proxy, method, args) -> null);
        }
    }
}
