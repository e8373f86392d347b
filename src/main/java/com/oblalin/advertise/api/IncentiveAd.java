/*
 * Shows an incentive video ad as a FrameLayout, while the real work is done by a delegate object
 * whose class is loaded by name through AdManager's class loader. Each constructor builds that
 * delegate reflectively, giving it a plugin context and this view as its parent ViewGroup. Every
 * public method then looks up the matching delegate method by name and parameter types and invokes
 * it. Listeners are wrapped by IncentiveAdListener.Proxy so the delegate can call back through its
 * own listener type. Failures go to AdManager.handleException and leave mDelegate null, after
 * which calls return defaults instead of throwing.
 */
package com.oblalin.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.reflect.Reflect;
import com.oblalin.advertise.log.AdLog;

public class IncentiveAd extends FrameLayout {
    /**
     * Timeout for the constructors that take none; for example, IncentiveAd(context, adId) reaches
     * the four-argument constructor with timeout 1000 and a null listener.
     */
    private static final long DEFAULT_TIMEOUT = 1000;
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.IncentiveAd";
    /**
     * Instance of the loaded class, or null if building it failed; every method checks it before
     * reflecting.
     */
    private Object mDelegate;
    private int mOrientation;
    /**
     * Kept on this side so onException can still report an error when there is no delegate to hold
     * the wrapped listener.
     */
    private IncentiveAdListener mAdListener;


    @Deprecated
    public IncentiveAd(Context context, String adId) {
        this(context, adId, DEFAULT_TIMEOUT);
    }
    @Deprecated
    public IncentiveAd(Context context, String adId, long timeout) {
        this(context, adId, timeout, null);
    }
    @Deprecated
    public IncentiveAd(Context context, String adId, IncentiveAdListener listener) {
        this(context,adId,DEFAULT_TIMEOUT,listener);
    }
    @Deprecated
    public IncentiveAd(Context context, String adId, long timeout, IncentiveAdListener listener) {
        super(context);
        mAdListener = listener;
        try {
            // The parameter types must match the loaded class's constructor exactly, and the last
            // one is the loaded listener interface, so the listener is passed as a dynamic proxy
            // of it. A null listener still gets a proxy, whose callbacks then do nothing.
            mDelegate = Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .constructor(Context.class,ViewGroup.class,String.class,long.class,
                            IncentiveAdListener.Proxy.getDelegateClass())
                    .newInstance(AdManager.newPluginContext(context),this, adId, timeout,
                            IncentiveAdListener.Proxy.newProxyInstance(listener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
    @Deprecated
    public IncentiveAd(Context context, AdData data) {
        this(context,data,null);
    }
    @Deprecated
    public IncentiveAd(Context context, AdData data, IncentiveAdListener listener) {
        super(context);
        mAdListener = listener;
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            // The caller's AdData is unwrapped to the object it holds, and its parameter type is
            // resolved through the same class loader so the constructor lookup matches the loaded
            // class.
            Object delegate = AdData.Proxy.getDelegate(data);
            mDelegate = Reflect.from(classLoader, DELEGATE_CLASS_NAME)
                    .constructor(Context.class,ViewGroup.class,
                            AdData.Proxy.getDelegateClass(classLoader),
                            IncentiveAdListener.Proxy.getDelegateClass())
                    .newInstance(AdManager.newPluginContext(context),this, delegate,
                            IncentiveAdListener.Proxy.newProxyInstance(listener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public IncentiveAd(Context context) {
        super(context);
        // The inflation constructors create the delegate with only a context and parent, so the
        // listener and ad data must be supplied later through setAdListener and bindData.
        init(context);
    }

    public IncentiveAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IncentiveAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        try {
            mDelegate = Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .constructor(Context.class,ViewGroup.class)
                    .newInstance(AdManager.newPluginContext(context),this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Returns this so setters can be chained, for example
     * setAdListener(l).setRequestedOrientation(o).bindData(d).
     */
    public IncentiveAd setAdListener(IncentiveAdListener listener) {
        // Stored before the null check, so a later bindData failure can still report to this
        // listener even when no delegate exists.
        mAdListener = listener;
        AdLog.d("com.oblalin.advertise.api.IncentiveAd.setAdListener");
        if (mDelegate == null) return this;
        try {
            // A new proxy is built for each call; the delegate receives the wrapper, not the
            // caller's listener.
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("setAdListener",IncentiveAdListener.Proxy.getDelegateClass())
                    .invoke(mDelegate,IncentiveAdListener.Proxy.newProxyInstance(listener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public IncentiveAd setRequestedOrientation(int orientation) {
        mOrientation = orientation;
        AdLog.d("com.oblalin.advertise.api.IncentiveAd.setRequestedOrientation:"+mOrientation);
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                .method("setRequestedOrientation",int.class)
                .invoke(mDelegate,orientation);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public long getShowTime() {
        if (mDelegate == null) return 0;
        try {
            // The unboxing cast sits inside the try, so a missing method and a return value of
            // another type both end in handleException and a result of 0.
            return (long)Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("getShowTime")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    public long getRemainTime() {
        if (mDelegate == null) return 0;
        try {
            return (long)Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("getRemainTime")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    public int getCurrentPosition() {
        AdLog.d("com.oblalin.advertise.api.IncentiveAd.getCurrentPosition");
        // 0 is returned both when there is no delegate and when the call fails, so callers cannot
        // tell either case from a real position of 0.
        if (mDelegate == null) return 0;
        try {
            return (int)Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("getCurrentPosition")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    public void setMuteMode(boolean mute) {
        AdLog.d("com.oblalin.advertise.api.IncentiveAd.setMuteMode:"+mute);
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("setMuteMode",boolean.class)
                    .invoke(mDelegate,mute);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public boolean getMuteMode() {
        AdLog.d("com.oblalin.advertise.api.IncentiveAd.getMuteMode");
        // false stands for both "not muted" and "unavailable", because the missing-delegate and
        // failure paths return it too.
        if (mDelegate == null) return false;
        try {
            return (boolean)Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("getMuteMode")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return false;
    }

    public void resume(){
        AdLog.d("com.oblalin.advertise.api.IncentiveAd.resume");
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("resume")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void pause() {
        AdLog.d("com.oblalin.advertise.api.IncentiveAd.pause");
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("pause")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Both failure paths, a missing delegate and an exception during the call, go to onException,
     * so the listener learns of a failed bind either way.
     */
    public IncentiveAd bindData(AdData data) {
        if (mDelegate == null){
            onException();
            return this;
        }
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            // The parameter type and the argument both come from AdData.Proxy, so the lookup uses
            // the class seen by the loaded code rather than the public AdData.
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

    private void onException() {
        // Posted to the main thread so onError arrives there whatever thread called bindData;
        // mAdListener is read when the runnable runs, and the message is "time out" whatever the
        // cause.
        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null)
                    mAdListener.onError("time out");
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // The superclass call comes first and runs even without a delegate, so the view's own
        // attach handling is kept.
        super.onAttachedToWindow();
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("onAttachedToWindow")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors onAttachedToWindow: the superclass handling always runs before the delegate is
        // told.
        super.onDetachedFromWindow();
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME)
                    .method("onDetachedFromWindow")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

}
