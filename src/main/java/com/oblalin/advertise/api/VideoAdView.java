/*
 * Exposes a video ad as a FrameLayout whose work is done by a delegate object built by reflection
 * from a class loaded through AdManager's class loader. Each constructor calls newDelegate, which
 * passes a plugin context and this view to the delegate's (Context, ViewGroup) constructor. Every
 * public method then looks up the delegate method with the same name and signature and invokes it.
 * If construction failed, mDelegate stays null and each method becomes a no-op returning this, 0
 * or an empty config wrapper, while load and bindData report the failure through the stored
 * listener. Exceptions from any forwarded call go to AdManager.handleException and are not
 * rethrown.
 */
package com.oblalin.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.reflect.Reflect;
import com.oblalin.advertise.config.IconConfig;
import com.oblalin.advertise.config.ImageConfig;
import com.oblalin.advertise.config.LabelConfig;
import com.oblalin.advertise.config.TitleConfig;
import com.oblalin.advertise.log.AdLog;

import java.util.Map;

/**
 * 视频广告
 */
public class VideoAdView extends FrameLayout {
    /**
     * Delegate instance created in newDelegate; it stays null when creation failed, and every
     * method checks that first.
     */
    private Object mDelegate;
    /**
     * Kept on this side, so onException can report errors even when there is no delegate to
     * forward the listener to.
     */
    private AdListener mAdListener;
    /**
     * Fully qualified name of the delegate class, resolved again through AdManager's class loader
     * on every forwarded call.
     */
    private final static String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.VideoAdView";

    /**
     * Unlike the constructors, this factory rejects a null context up front with
     * IllegalArgumentException.
     */
    public static VideoAdView create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new VideoAdView(context);
    }

    public VideoAdView(Context context) {
        super(context);
        newDelegate(context);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        newDelegate(context);
    }

    /**
     * Builds the delegate through its (Context, ViewGroup) constructor, handing it a plugin
     * context derived from the caller's context and this view as the ViewGroup argument. Any
     * failure, such as the class not being found by the loader, goes to AdManager.handleException
     * and leaves mDelegate null.
     */
    private void newDelegate(Context context) {
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            Context pluginContext = AdManager.newPluginContext(context);
            mDelegate = Reflect.from(classLoader, DELEGATE_CLASS_NAME)
                    .constructor(Context.class, ViewGroup.class)
                    .newInstance(pluginContext, this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * The deprecated convenience constructors call the one-argument constructor first, so the
     * delegate already exists before any setter or load runs.
     */
    @Deprecated
    public VideoAdView(Context context, String url) {
        this(context);
        load(url);
    }

    @Deprecated
    public VideoAdView(Context context, String url, long dataRequestTimeout) {
        this(context);
        // The timeout is set before load so it is already applied to the delegate when the load
        // call is forwarded.
        setDataRequestTimeout(dataRequestTimeout).load(url);
    }

    @Deprecated
    public VideoAdView(Context context, String url, AdListener listener) {
        this(context);
        // The listener is registered before load so that an error reported by load, including the
        // onException path, reaches it.
        setAdListener(listener).load(url);
    }

    @Deprecated
    public VideoAdView(Context context, String url, long dataRequestTimeout, AdListener listener) {
        this(context);
        setDataRequestTimeout(dataRequestTimeout).setAdListener(listener).load(url);
    }

    @Deprecated
    public VideoAdView(Context context, AdData adData) {
        this(context);
        bindData(adData);
    }

    @Deprecated
    public VideoAdView(Context context, AdData adData, AdListener listener) {
        this(context);
        // The listener is set before bindData so that a failed bind is reported to it.
        setAdListener(listener).bindData(adData);
    }


    /**
     * 设置获取数据的超时时间
     *
     * @param timeout 超时时间
     * @return VideoAdView
     */
    public VideoAdView setDataRequestTimeout(long timeout) {
        // Without a delegate the timeout is dropped, but this is still returned so chained calls
        // keep working.
        if (mDelegate == null) return this;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setDataTimeout", long.class)
                    .invoke(mDelegate, timeout);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public VideoAdView setAdListener(AdListener listener) {
        // Stored before the delegate check, so onException can notify this listener even when the
        // delegate was never created.
        mAdListener = listener;
        if (mDelegate == null) return this;
        try {
            Class<?> cls = AdListener.Proxy.getDelegateClass();
            // The delegate expects its own listener type, so the listener is wrapped in a proxy of
            // that type; a VideoAdListener is wrapped as the plugin's video listener, which also
            // carries the playback events.
            Object proxy = listener instanceof VideoAdListener
                    ? VideoAdListener.Proxy.newProxyInstance((VideoAdListener) listener)
                    : AdListener.Proxy.newProxyInstance(listener);
            // Both kinds of proxy go through the single setAdListener method looked up with
            // AdListener's delegate type as its parameter.
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setAdListener", cls)
                    .invoke(mDelegate, proxy);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    /**
     * 设置加载图片相关回调
     */
    public VideoAdView setOnImageListener(OnImageListener listener) {
        // Unlike setAdListener, the image listener is not kept locally, so nothing is recorded
        // when the delegate is missing.
        if (mDelegate == null) return this;
        try {
            Class<?> cls = OnImageListener.Proxy.getDelegateClass();
            Object proxy = OnImageListener.Proxy.newProxyInstance(listener);
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setOnImageListener", cls)
                    .invoke(mDelegate, proxy);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return this;
    }

    public VideoAdView load(String adId) {
        // Loading without extra parameters passes a null map to the delegate.
        return load(adId, null);
    }

    /**
     * When there is no delegate or the reflective call throws, onException posts an error to the
     * listener, so a caller waiting for a result still gets a callback.
     */
    public VideoAdView load(String adId, Map<String, String> params) {
        if (mDelegate == null) {
            onException();
            return this;
        }
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("load", String.class, Map.class)
                    .invoke(mDelegate, adId, params);
        } catch (Exception e) {
            AdManager.handleException(e);
            onException();
        }
        return this;
    }

    public VideoAdView bindData(AdData adData) {
        if (mDelegate == null) {
            onException();
            return this;
        }
        try {
            ClassLoader classLoader = AdManager.getClassLoader();
            // AdData.Proxy supplies the parameter class, loaded from the same class loader as the
            // delegate, and the object that is passed in place of adData.
            Class<?> cls = AdData.Proxy.getDelegateClass(classLoader);
            Object delegate = AdData.Proxy.getDelegate(adData);
            Reflect.from(classLoader, DELEGATE_CLASS_NAME)
                    .method("bindData", cls)
                    .invoke(mDelegate, delegate);
        } catch (Exception e) {
            AdManager.handleException(e);
            onException();
        }
        return this;
    }

    public void dismiss() {
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("dismiss")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Posts to the main thread through AdManager and reads mAdListener only when the Runnable
     * runs, so a listener set in between receives the error. The message is "time out" whatever
     * the cause, and nothing happens when no listener is set.
     */
    private void onException() {
        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onError("time out");
                }
            }
        });
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Without a delegate, or when forwarding throws, padding falls back to FrameLayout's own
        // handling so the values are still applied.
        if (mDelegate == null) {
            super.setPadding(left, top, right, bottom);
            return;
        }
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("setPadding", int.class, int.class, int.class, int.class)
                    .invoke(mDelegate, left, top, right, bottom);
        } catch (Exception e) {
            AdManager.handleException(e);
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The framework's attach logic runs before the delegate is told; detach uses the same
        // order.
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

    /**
     * 释放资源
     */
    public void release() {
        // Like the other forwarders, this does nothing when the delegate is missing, and any
        // exception only reaches AdManager.handleException.
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("release")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void updateMode() {
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("updateMode")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public int getStyleType() {
        if (mDelegate == null) return 0;
        try {
            // The int cast unboxes the invoke result; a null result throws NullPointerException,
            // which the catch turns into the fallback 0.
            return (int) Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getStyleType")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    public int getInteractionType() {
        if (mDelegate == null) return 0;
        try {
            // Same fallback as getStyleType: 0 when there is no delegate, the call throws or it
            // returns null.
            return (int) Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getInteractionType")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    @Deprecated
    public TitleConfig getTitleConfig() {
        // The deprecated config getters never return null; when there is no delegate or the call
        // fails, the wrapper is built around a null object.
        Object title = null;
        if (mDelegate == null) return new TitleConfig.Proxy(title);
        try {
            title = Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getTitleConfig")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new TitleConfig.Proxy(title);
    }

    @Deprecated
    public IconConfig getIconConfig() {
        Object icon = null;
        if (mDelegate == null) return new IconConfig.Proxy(icon);
        try {
            icon = Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getIconConfig")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new IconConfig.Proxy(icon);
    }

    @Deprecated
    public ImageConfig getImageConfig() {
        Object image = null;
        if (mDelegate == null) return new ImageConfig.Proxy(image);
        try {
            image = Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getImageConfig")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new ImageConfig.Proxy(image);
    }

    @Deprecated
    public LabelConfig getLabelConfig() {
        Object labelConfig = null;
        if (mDelegate == null) return new LabelConfig.Proxy(labelConfig);
        try {
            labelConfig = Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getLabelConfig")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return new LabelConfig.Proxy(labelConfig);
    }

    /**
     * @return 返回当前视频播放的位置
     */
    public int getCurrentPosition() {
        // Logs before the delegate check, so the entry appears even when no delegate exists.
        AdLog.d("com.oblalin.advertise.api.VideoAdView.getCurrentPosition");
        if (mDelegate == null) return 0;
        try {
            // Position 0 is returned when the delegate is missing or the lookup, call or cast
            // fails.
            return (int) Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("getCurrentPosition")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    /**
     * 恢复播放
     */
    public void resume() {
        AdLog.d("com.oblalin.advertise.api.VideoAdView.resume");
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("resume")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        AdLog.d("com.oblalin.advertise.api.VideoAdView.pause");
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("pause")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        AdLog.d("com.oblalin.advertise.api.VideoAdView.start");
        // Playback control is forwarded one-to-one with logging and has no effect without a
        // delegate.
        if (mDelegate == null) return;
        try {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .method("start")
                    .invoke(mDelegate);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
