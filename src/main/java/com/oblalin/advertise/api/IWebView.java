/*
 * Adapts an app web view to the plugin's web view interface. Proxy loads that interface from a
 * class loader the caller supplies and forwards only loadUrl to the wrapped IWebView. Every other
 * call returns null.
 */
package com.oblalin.advertise.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * The web view a JsAdBridge pushes its JavaScript calls into.
 */
public interface IWebView {
    void loadUrl(String url);

    class Proxy implements InvocationHandler {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.js.IWebView";
        private final IWebView mWebView;

        private Proxy(IWebView webView) {
            mWebView = webView;
        }

        /**
         * Unlike the other proxies here, this one is handed its loader instead of taking it from
         * AdManager.
         */
        public static Class<?> getDelegateClass(ClassLoader loader) throws Exception {
            return loader.loadClass(DELEGATE_CLASS_NAME);
        }

        public static Object newProxyInstance(IWebView webView, ClassLoader loader) throws Exception {
            return java.lang.reflect.Proxy.newProxyInstance(loader,
                    new Class<?>[]{getDelegateClass(loader)}, new Proxy(webView));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // A null web view, or any method other than loadUrl, makes the call a no-op that
            // returns null.
            if (mWebView != null && "loadUrl".equals(method.getName())) {
                mWebView.loadUrl((String) args[0]);
            }
            return null;
        }
    }
}
