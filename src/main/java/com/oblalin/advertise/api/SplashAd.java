/*
 * A FrameLayout that shows a splash ad whose real work is done by a plugin class, loaded by name
 * through AdManager's class loader. Each constructor builds that plugin delegate. It passes the
 * delegate a plugin Context from AdManager and this view as the container it draws into. Every
 * later call looks up a method by name and invokes it on the delegate, and the window attach and
 * detach events are forwarded the same way. If the delegate could not be built, mDelegate stays
 * null and most methods return quietly; only load and bindData still report back through the
 * listener stored by setAdListener.
 */
package com.oblalin.advertise.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.reflect.Reflect;
import com.oblalin.advertise.log.AdLog;

import java.util.Map;

/**
 * 开屏广告
 *
 */
public class SplashAd extends FrameLayout {

    /**
     * 桥接 代理对象
     */
    private Object mDelegate;
    /**插件中定义SplashAd的完整类名 */
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.SplashAd";

    /**开屏 倒计时 */
    private static final long DEFAULT_TIMEOUT = 1 * 1000;
    /**
     * Only setAdListener stores this field. Listeners given to the deprecated constructors go to
     * the plugin alone, so load and onException cannot reach them when the delegate is missing.
     */
    private AdListener mAdListener;

    /**
     * 请使用新的带有 {@link Context} 的 构造函数
     *
     * @param context
     * @param adId 开屏代码位
     * @param timeOut    倒计时
     * @deprecated Use new SplashAd(android.content.Context)
     */
    @Deprecated
    public SplashAd(Context context, String adId, long timeOut) {
        // A null listener still goes through AdListener.Proxy.newProxyInstance, so the plugin
        // always receives an object of its own listener type.
        this(context, adId, timeOut, null);
    }

    /**
     * 请使用新的带有 {@link Context} 的 构造函数
     *
     * @param context
     * @param adId   开屏代码位
     * @param timeOut      倒计时
     * @param splashAdListener 监听广告完成后的回调
     * @deprecated Use new SplashAd(android.content.Context)
     */
    @Deprecated
    public SplashAd(Context context, String adId, long timeOut, AdListener splashAdListener) {
        super(context);
        try {
            // The plugin constructor is matched by its exact parameter list: Context, ViewGroup,
            // String, primitive long (Long.TYPE, not Long.class) and the plugin's listener
            // interface. Any mismatch throws and is caught below.
            mDelegate = Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .constructor(Context.class,ViewGroup.class, String.class, Long.TYPE, com.oblalin.advertise.api.AdListener.Proxy.getDelegateClass())
                    .newInstance(AdManager.newPluginContext(context),this, adId, timeOut, com.oblalin.advertise.api.AdListener.Proxy.newProxyInstance(splashAdListener));
        } catch (Exception e) {
            // After a failure mDelegate stays null, which turns the later setters into no-ops.
            AdManager.handleException(e);
        }
    }

    /**
     * 请使用新的带有 {@link Context} 的 构造函数
     *
     * @param context
     * @param splashAdListener 监听广告完成后的回调
     * @deprecated Use new SplashAd(android.content.Context)
     */
    @Deprecated
    public SplashAd(Context context, String adId, AdListener splashAdListener) {
        // Fills in DEFAULT_TIMEOUT, 1 * 1000 = 1000, in whatever unit the plugin's timeOut
        // parameter uses.
        this(context, adId, DEFAULT_TIMEOUT, splashAdListener);
    }

    /**
     * 请使用新的带有 {@link Context} 的 构造函数
     *
     * @param context
     * @param adId 开屏代码位
     * @deprecated Use new SplashAd(android.content.Context)
     */
    @Deprecated
    public SplashAd(Context context, String adId) {
        this(context, adId, DEFAULT_TIMEOUT);
    }

    /**
     * 请使用新的带有 {@link Context} 的 构造函数
     *
     * @param context
     * @param adData   开屏数据
     * @deprecated Use new SplashAd(android.content.Context)
     */
    @Deprecated
    public SplashAd(Context context, AdData adData) {
        this(context, adData, null);
    }
    /**
     * 请使用新的带有 {@link Context} 的 构造函数
     * @deprecated Use new  SplashAd(Context context)
     * @param context
     * @param adData
     * @param splashAdListener
     */
    @Deprecated
    public SplashAd(Context context, AdData adData, AdListener splashAdListener) {
        super(context);
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            // AdData.Proxy.getDelegate unwraps the host AdData into its plugin-side object. The
            // constructor signature uses the matching class from AdData.Proxy.getDelegateClass,
            // loaded through the same class loader.
            Object delegate = AdData.Proxy.getDelegate(adData);
            mDelegate = Reflect.from(classLoader, DELEGATE_CLASS_NAME)
                    .constructor(Context.class,ViewGroup.class, AdData.Proxy.getDelegateClass(classLoader), com.oblalin.advertise.api.AdListener.Proxy.getDelegateClass())
                    .newInstance(AdManager.newPluginContext(context), this,delegate, com.oblalin.advertise.api.AdListener.Proxy.newProxyInstance(splashAdListener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }



    /**
     * These three constructors serve code and XML inflation. Each calls super first, so the view
     * exists before it is handed to the delegate as its container.
     */
    public SplashAd(Context context) {
        super(context);
        init(context);
    }

    public SplashAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            // This two-argument plugin constructor takes no id, timeout or listener, so those must
            // be supplied afterwards through the setters.
            mDelegate = Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .constructor(Context.class,ViewGroup.class)
                    .newInstance(AdManager.newPluginContext(context),this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public SplashAd setId(String id) {
        AdLog.d("com.oblalin.advertise.api.SplashAd.id:"+ id);
        if (mDelegate == null) return this;
        try {
            // The class and method are resolved by name on each call. The String.class parameter
            // type must match the plugin method's signature exactly.
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setId",String.class)
                    .invoke(mDelegate, id);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        // Returns this even when the call failed, so chained setters keep going.
        return this;
    }

    public SplashAd setBottomBar(Bitmap bottomBar) {
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setBottomBar", Bitmap.class)
                    .invoke(mDelegate, bottomBar);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }
    public SplashAd setExtras(Map<String,String> extras) {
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
    /**
     * 开始 展示广告的计时时间
     * @param timeout
     * @return
     */
    public SplashAd setTimeout(long timeout) {
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setTimeout", long.class)
                    .invoke(mDelegate, timeout);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }
    public SplashAd setAdListener(AdListener adListener) {
        // The listener is stored before the delegate check, so the fallbacks in load and
        // onException can use it even when no delegate exists.
        mAdListener = adListener;
        AdLog.d("com.oblalin.advertise.api.SplashAd.setAdListener");
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setAdListener", com.oblalin.advertise.api.AdListener.Proxy.getDelegateClass())
                    .invoke(mDelegate, com.oblalin.advertise.api.AdListener.Proxy.newProxyInstance(adListener));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }
     public long getShowTime(){
        if(mDelegate == null) return 0;
         try {
             // The cast unboxes the plugin's result. A null result or a result of another boxed
             // type throws, is caught below, and ends at the return of 0.
             return (long) Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                     .method("getShowTime")
                     .invoke(mDelegate);
         } catch (Exception e) {
             AdManager.handleException(e);
         }
        // 0 stands both for a real zero and for a failed call, so callers cannot tell the two
        // apart.
        return 0;
     }

    public long getRemainTime() {
        if(mDelegate == null) return 0;
        try {
            return (long) Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getRemainTime")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    public SplashAd bindData(AdData data) {
        if (mDelegate == null){
            // Without a delegate the data cannot be bound, so the listener is told through onError
            // instead of the call being dropped silently.
            onException();
            return this;
        }
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            Class dataClass = AdData.Proxy.getDelegateClass(classLoader);
            Object delegate = AdData.Proxy.getDelegate(data);
            Reflect.from(classLoader, DELEGATE_CLASS_NAME)
                    .method("bindData", dataClass)
                    .invoke(mDelegate, delegate);
        } catch (Exception e) {
            AdManager.handleException(e);
            // A failed bind also reaches the listener, after AdManager has been given the
            // exception.
            onException();
        }
        return this;
    }

    private  void onException(){
        // The callback is posted through AdManager.runOnMainThread. mAdListener is read when the
        // Runnable runs, so a listener set in between is the one that gets called.
        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(mAdListener != null) mAdListener.onError("time out");
            }
        });
    }

    public void load() {
        if (mDelegate == null) {
            // Unlike onException, this fallback calls the listener directly on the calling thread,
            // with code -1.
            if(mAdListener!= null) mAdListener.onNoAd(-1);
            return;
        }
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("load")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
    public void skip() {
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("skip")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // super runs first so the framework's attach handling is done before the plugin reacts.
        super.onAttachedToWindow();
        if (mDelegate == null) return;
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
        // super runs first here too; the plugin is then told that the view has left the window.
        super.onDetachedFromWindow();
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("onDetachedFromWindow")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
