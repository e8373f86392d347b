/*
 * Drives an interstitial ad through a delegate object whose class is loaded by name from
 * AdManager's class loader. Unlike IncentiveAd, this class is not a view. Its constructors build
 * the delegate reflectively with a plugin context and, where asked, a null parent ViewGroup.
 * Setters return this for chaining, and load, show, dismiss and release forward actions. Each call
 * looks up the delegate method again, sends exceptions to AdManager.handleException, and does
 * nothing when the delegate could not be built.
 */
package com.oblalin.advertise.api;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.reflect.Reflect;

import java.util.Map;

public class Interstitial {
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.Interstitial";
    /**
     * Null when building failed; checked first in every method.
     */
    private Object mDelegate;

    @Deprecated
    public Interstitial(Context context, String adId) {
        this(context, adId, null);
    }
    @Deprecated
    public Interstitial(Context context, AdData data) {
        this(context, data, null);
    }
    @Deprecated
    public Interstitial(Context context, String adId, AdListener listener) {
        // With no timeout given, -1 is passed; Interstitial(context, adId) reaches the
        // four-argument constructor with adId, -1 and a null listener.
        this(context, adId, -1, listener);
    }
    @Deprecated
    public Interstitial(Context context, String adId, long timeout, AdListener listener) {
        try {
            mDelegate = Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .constructor(Context.class, ViewGroup.class,String.class,long.class,
                            AdListener.Proxy.getDelegateClass())
                    .newInstance(AdManager.newPluginContext(context),null, adId, timeout,
                            AdListener.Proxy.newProxyInstance(listener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
    @Deprecated
    public Interstitial(Context context, AdData data, AdListener listener) {
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            // The AdData is unwrapped, and its loaded type is resolved through the same class
            // loader so the constructor signature matches.
            Object delegate = AdData.Proxy.getDelegate(data);
            mDelegate = Reflect.from(classLoader, DELEGATE_CLASS_NAME)
                    .constructor(Context.class, ViewGroup.class,AdData.Proxy.getDelegateClass(classLoader),
                            AdListener.Proxy.getDelegateClass())
                    .newInstance(AdManager.newPluginContext(context),null, delegate,
                            AdListener.Proxy.newProxyInstance(listener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public Interstitial(Context context) {
        try {
            // Only the context is passed, so the id, listener and data come later through setId,
            // setAdListener and bindData.
            mDelegate = Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .constructor(Context.class)
                    .newInstance(AdManager.newPluginContext(context));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public Interstitial setId(String id) {
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("setId",String.class)
                    .invoke(mDelegate,id);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }



    /**
     * Both a missing delegate and an exception during the call lead to onException, so a
     * registered listener hears of the failed bind.
     */
    public Interstitial bindData(AdData data) {
        if (mDelegate == null){
            onException();
            return this;
        }
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            Class<?> delegateClzz = AdData.Proxy.getDelegateClass(classLoader);
            Object delegate = AdData.Proxy.getDelegate(data);
            Reflect.from(classLoader,DELEGATE_CLASS_NAME)
                    .method("bindData",delegateClzz)
                    .invoke(mDelegate,delegate);
        } catch (Exception e) {
            AdManager.handleException(e);
            onException();
        }
        return this;
    }

    /**
     * Set only by setAdListener, so the fallback reports in onException and load reach only a
     * listener registered that way.
     */
    private AdListener mAdListener;
    private void onException() {
        // Posted to the main thread; mAdListener is read when the runnable runs, and the message
        // is always "time out".
        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null)
                    mAdListener.onError("time out");
            }
        });
    }

    public Interstitial setExtras(Map<String,String> extras) {
        if (mDelegate == null) return this;
        try {
            // The lookup uses Map.class, so the loaded method must declare Map itself; the
            // caller's map is handed over as it is.
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("setExtras", Map.class)
                    .invoke(mDelegate,extras);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public Interstitial setAutoReload(boolean autoReload) {
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("setAutoReload",boolean.class)
                    .invoke(mDelegate,autoReload);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public Interstitial setAdListener(AdListener listener) {
        mAdListener = listener;
        if (mDelegate == null) return this;
        try {
            // The delegate gets a fresh proxy around the listener, while mAdListener keeps the
            // original for the local fallbacks.
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("setAdListener",AdListener.Proxy.getDelegateClass())
                    .invoke(mDelegate,AdListener.Proxy.newProxyInstance(listener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public void load() {
        // With no delegate, onNoAd(-1) is called at once on the calling thread, unlike bindData's
        // fallback, which posts to the main thread.
        if (mDelegate == null){
            if (mAdListener != null)
            mAdListener.onNoAd(-1);
            return;
        }
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("load")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void show() {
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("show")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void dismiss() {
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("dismiss")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Like the other actions, does nothing without a delegate; mDelegate is left set afterwards.
     */
    public void release() {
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
