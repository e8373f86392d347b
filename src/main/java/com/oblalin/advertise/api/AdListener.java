/*
 * Declares the app-side callbacks of an ad view, plus a Proxy that adapts them to the plugin's own
 * listener interface. Proxy loads that interface by name through AdManager's class loader. It then
 * builds a java.lang.reflect.Proxy whose calls are routed by method name into the wrapped
 * AdListener. The plugin's onExposed maps to onExposure, and onClose reaches only the
 * SplashAdListener or ClosableAdListener subtypes.
 */
package com.oblalin.advertise.api;

import com.meizu.reflect.Reflect;
import com.oblalin.advertise.log.AdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Callbacks of an ad view. The plugin reaches them only through Proxy below.
 */
public interface AdListener {
    void onLoadFinished();

    void onNoAd(long code);

    void onError(String msg);

    void onExposure();

    void onClick();

    class Proxy implements InvocationHandler {
        /**
         * Resolved through AdManager.getClassLoader, so that loader must be ready before
         * getDelegateClass or newProxyInstance runs.
         */
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IAdListener";
        private AdListener mAdListener;

        public static Class<?> getDelegateClass() throws Exception {
            return Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME).clazz();
        }

        /**
         * The returned object implements the plugin's listener type, not AdListener, so it can
         * only be handed to plugin code.
         */
        public static Object newProxyInstance(AdListener listener) throws Exception {
            return java.lang.reflect.Proxy.newProxyInstance(AdManager.getClassLoader(),
                    new Class<?>[]{getDelegateClass()}, new Proxy(listener));
        }

        private Proxy(AdListener listener) {
            mAdListener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // With no listener, every plugin call becomes a no-op returning null.
            if (mAdListener == null) return null;
            String name = method.getName();
            AdLog.d("com.oblalin.advertise.api AdListener invoke:" + name);
            if ("onLoadFinished".equals(name)) {
                mAdListener.onLoadFinished();
            } else if ("onNoAd".equals(name)) {
                // The plugin passes the code boxed; any argument that is not a Long fails this
                // cast with ClassCastException.
                mAdListener.onNoAd((Long) args[0]);
            } else if ("onError".equals(name)) {
                mAdListener.onError((String) args[0]);
            } else if ("onExposed".equals(name)) {
                mAdListener.onExposure();
            } else if ("onClick".equals(name)) {
                mAdListener.onClick();
            } else if ("onClose".equals(name)) {
                // A splash listener takes an int from the plugin, other closable listeners take
                // nothing, and a plain AdListener ignores onClose.
                if (mAdListener instanceof SplashAdListener) {
                    if (args != null) {
                        ((SplashAdListener) mAdListener).onClose((int) args[0]);
                    }
                } else if (mAdListener instanceof ClosableAdListener) {
                    ((ClosableAdListener) mAdListener).onClose();
                }
            }
            // Every plugin method is treated as void; a name not matched above is only logged.
            return null;
        }
    }
}
