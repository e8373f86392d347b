/*
 * A RelativeLayout that hosts a floating ad whose behaviour lives in a plugin class loaded by name
 * through AdManager's class loader. init builds the delegate with a plugin Context and this view
 * as its container. Each public method then invokes the method of the same name on the delegate by
 * reflection, and any exception is handed to AdManager.handleException. The window attach and
 * detach events are forwarded so the plugin follows the view's lifecycle.
 */
package com.oblalin.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.reflect.Reflect;

import java.util.Map;

public class SuspensionAd extends RelativeLayout {

    /**
     * Holds the plugin object, or null if init failed.
     */
    private Object mDelegate;
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.SuspensionAd";

    public SuspensionAd(Context context) {
        super(context);
        init(context);
    }

    public SuspensionAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuspensionAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            // The plugin constructor must take exactly a Context and a ViewGroup. This view is
            // passed as the ViewGroup.
            mDelegate = Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .constructor(Context.class, ViewGroup.class)
                    .newInstance(AdManager.newPluginContext(context), this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public SuspensionAd setId(String id) {
        try {
            // Sends the id to the delegate; any exception is caught and handed to AdManager.
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setId", String.class)
                    .invoke(mDelegate, id);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public SuspensionAd setExtras(Map<String, String> extras) {
        // Of the methods here, only this one checks for a missing delegate before calling it.
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setExtras", Map.class)
                    .invoke(mDelegate, extras);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public SuspensionAd setAdListener(AdListener adListener) {
        try {
            // The host listener is wrapped by AdListener.Proxy into the plugin's listener type
            // before it is passed on.
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setAdListener", com.oblalin.advertise.api.AdListener.Proxy.getDelegateClass())
                    .invoke(mDelegate, com.oblalin.advertise.api.AdListener.Proxy.newProxyInstance(adListener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public void load() {
        try {
            // Asks the plugin to start loading. Results come back only through the listener given
            // to setAdListener.
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("load")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // super runs first, then the plugin is told that the view is attached.
        super.onAttachedToWindow();
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("onAttachedToWindow")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("onDetachedFromWindow")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
