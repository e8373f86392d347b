/*
 * Wraps a plugin-side JavaScript bridge object that is built by reflection from AdManager's class
 * loader, with a plugin context and a proxied web view, and forwards each call to it by method
 * name and parameter types. Only the constructor sets mDelegate. If building it fails, mDelegate
 * stays null and every later method returns at once. Every reflective failure goes to
 * AdManager.handleException and does not reach the caller.
 */
package com.oblalin.advertise.api;

import android.content.Context;

import com.meizu.reflect.Reflect;

/**
 * Forwards JavaScript bridge calls to the plugin bridge. IWebView is wrapped in a proxy of the
 * plugin's web view type, built with the same class loader.
 */
public class JsAdBridge {
    public static final String OBJECT_NAME = "mzAd";
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.js.JsAdBridge";
    private Object mDelegate;

    public JsAdBridge(Context context, IWebView webView) {
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            Context pluginContext = AdManager.newPluginContext(context);
            // The constructor is matched by exact parameter types, so the web view type must come
            // from the same class loader as the delegate class. A mismatch throws here and leaves
            // mDelegate null.
            mDelegate = Reflect.from(classLoader, DELEGATE_CLASS_NAME)
                    .constructor(Context.class, IWebView.Proxy.getDelegateClass(classLoader))
                    .newInstance(pluginContext, IWebView.Proxy.newProxyInstance(webView, classLoader));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void call(String api, String event, String json) {
        if (mDelegate == null) return;
        try {
            // The method is looked up again on every call, and nothing is cached. A renamed method
            // or changed signature on the plugin side throws and ends in handleException.
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("call",String.class,String.class,String.class)
                    .invoke(mDelegate,api,event,json);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    private OnClickListener mOnClickListener;
    /**
     * Returns this for chaining, whether or not the delegate exists.
     */
    public JsAdBridge setClickListener(OnClickListener listener) {
        mOnClickListener = listener;
        if (mDelegate == null) return this;
        try {

            // A new proxy is built on each call. With no delegate, the listener is only stored.
            Class<?> clzz = OnClickListener.Proxy.getDelegateClass();
            Object proxy = OnClickListener.Proxy.newProxyInstance(listener);
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("setClickListener",clzz)
                    .invoke(mDelegate,proxy);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    /**
     * Forwards api and json unchanged. Nothing is returned to the caller, and failures end in
     * handleException.
     */
    public void mzAdCallback(String api, String json) {
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("mzAdCallback",String.class,String.class)
                    .invoke(mDelegate,api,json);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
    /**
     * Follows the same pattern as mzAdCallback, with both strings passed unchanged.
     */
    public void mzAdCall(String api, String json) {
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("mzAdCall",String.class,String.class)
                    .invoke(mDelegate,api,json);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void release() {
        // mDelegate is not cleared here, so calls made after release still reach the plugin
        // object.
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("release")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
