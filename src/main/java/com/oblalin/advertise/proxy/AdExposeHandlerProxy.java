/*
 * Drives a plugin-side exposure handler for an ad View through cached reflection. The constructor
 * builds the plugin handler for the view and registers a dynamic-proxy listener that routes
 * exposure callbacks to the host AdExposeHandler. The window attach/detach methods and setAdData
 * then forward to that same plugin instance. Class, constructor and Method lookups are cached in
 * static fields on first use and shared by every instance.
 */
package com.oblalin.advertise.proxy;

import android.view.View;

import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdExposeHandler;
import com.oblalin.advertise.api.AdManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AdExposeHandlerProxy {

    private Object mAdExposeHandler;
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.controller.AdExposeHandler";
    /**
     * Loaded once from AdManager.getClassLoader(); later calls reuse it even if that loader
     * changes.
     */
    private static Class<?> sDelegateClass;

    private static Class<?> getDelegateClass() throws Exception {
        if (sDelegateClass == null) {
            ClassLoader classLoader = AdManager.getClassLoader();
            sDelegateClass = classLoader.loadClass(DELEGATE_CLASS_NAME);
        }
        return sDelegateClass;
    }


    private static Constructor<?> sDelegateConstructor;

    /**
     * getConstructor only finds a public constructor that takes exactly one View.
     */
    private static Constructor<?> getDelegateConstructor() throws Exception {
        if (sDelegateConstructor == null) {
            Class<?> delegate = getDelegateClass();
            Constructor<?> constructor = delegate.getConstructor(View.class);
            constructor.setAccessible(true);
            sDelegateConstructor = constructor;
        }
        return sDelegateConstructor;
    }

    private static Method sSetOnExposedListenerMethod;

    /**
     * The parameter type is used only on the first call; after that, the cached Method is returned
     * whatever class is passed. getDeclaredMethod finds only methods declared on the plugin class
     * itself, and setAccessible lets non-public ones be invoked.
     */
    private static Method getSetOnExposedListenerMethod(Class<?> onExposedListenerClass) throws Exception {
        if (sSetOnExposedListenerMethod == null) {
            Class<?> delegate = getDelegateClass();
            Method method = delegate.getDeclaredMethod("setOnExposedListener", onExposedListenerClass);
            method.setAccessible(true);
            sSetOnExposedListenerMethod = method;
        }
        return sSetOnExposedListenerMethod;
    }

    private static Method sOnAttachedToWindowMethod;

    private static Method getOnAttachedToWindowMethod() throws Exception {
        if (sOnAttachedToWindowMethod == null) {
            Class<?> delegate = getDelegateClass();
            Method method = delegate.getDeclaredMethod("onAttachedToWindow");
            method.setAccessible(true);
            sOnAttachedToWindowMethod = method;
        }
        return sOnAttachedToWindowMethod;
    }

    private static Method sOnDetachedFromWindowMethod;

    private static Method getOnDetachedFromWindowMethod() throws Exception {
        if (sOnDetachedFromWindowMethod == null) {
            Class<?> delegate = getDelegateClass();
            Method method = delegate.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            sOnDetachedFromWindowMethod = method;
        }
        return sOnDetachedFromWindowMethod;
    }


    private static Method sSetAdDataMethod;

    private static Method getSetAdDataMethod(Class<?> adDataClass) throws Exception {
        if (sSetAdDataMethod == null) {
            Class<?> delegate = getDelegateClass();
            Method method = delegate.getDeclaredMethod("setAdData", adDataClass);
            method.setAccessible(true);
            sSetAdDataMethod = method;
        }
        return sSetAdDataMethod;
    }

    /**
     * Every failure, from class loading to registering the listener, is caught and handed to
     * AdManager. If constructing the plugin handler fails, mAdExposeHandler stays null. Each later
     * forwarded call then throws inside its own try and is likewise handed to AdManager.
     */
    public AdExposeHandlerProxy(View view, AdExposeHandler handler) {
        try {

            Constructor<?> constructor = getDelegateConstructor();

            mAdExposeHandler = constructor.newInstance(view);

            Class<?> onExposedListenerClass = OnExposedListenerProxy.getDelegateClass();
            InvocationHandler onExposedListenerProxy = new OnExposedListenerProxy(handler);
            Object onExposedListenerInstance = Proxy.newProxyInstance(AdManager.getClassLoader(),
                    new Class[] {onExposedListenerClass}, onExposedListenerProxy);

            Method setOnExposedListener = getSetOnExposedListenerMethod(onExposedListenerClass);
            setOnExposedListener.invoke(mAdExposeHandler, onExposedListenerInstance);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onAttachedToWindow() {
        try {

            Method method = getOnAttachedToWindowMethod();
            method.invoke(mAdExposeHandler);

        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onDetachedFromWindow() {
        try {

            Method method = getOnDetachedFromWindowMethod();
            method.invoke(mAdExposeHandler);

        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }


    /**
     * Unwraps the host AdData into its plugin object. The plugin setAdData is looked up with the
     * plugin's AdData class, so it must receive an instance of that class.
     */
    public void setAdData(AdData adData) {
        try {

            Class<?> adDataClass = AdData.Proxy.getDelegateClass(AdManager.getClassLoader());

            Object delegateAdData = AdData.Proxy.getDelegate(adData);

            Method method = getSetAdDataMethod(adDataClass);
            method.invoke(mAdExposeHandler, delegateAdData);

        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
