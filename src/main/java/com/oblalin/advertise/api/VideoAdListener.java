/*
 * Adds video playback events to the closable ad callbacks. Its Proxy lets the plugin's listener
 * interface drive a host VideoAdListener. newProxyInstance builds a java.lang.reflect.Proxy for
 * the plugin interface loaded through AdManager's class loader. The handler maps each call by
 * method name onto the host listener, covering the base ad events and the five playback events.
 */
package com.oblalin.advertise.api;

import com.meizu.reflect.Reflect;
import com.oblalin.advertise.log.AdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public interface VideoAdListener  extends ClosableAdListener {

    /**
     * 视频广告开始
     */
    void onAdStart();

    /**
     * 视频广告结束
     */
    void onAdStop();

    /**
     * 继续播放
     */
    void onAdResume();

    /**
     * 暂停播放
     */
    void onAdPause();

    /**
     * 重播播放
     */
    void onAdReplay();



    static class Proxy implements InvocationHandler {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IVideoAdListener";
        private VideoAdListener mAdListener;


        public static Class<?> getDelegateClass() throws Exception {
            return Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .clazz();
        }

        public static Object newProxyInstance(VideoAdListener adListener) throws Exception {
            ClassLoader classLoader = AdManager.getClassLoader();
            // The interface and the class loader both come from AdManager, so the interface is
            // visible to the loader that builds the proxy.
            Class<?> delegateClass = Proxy.getDelegateClass();
            InvocationHandler handler = new Proxy(adListener);
            return java.lang.reflect.Proxy.newProxyInstance(classLoader, new Class<?>[]{delegateClass}, handler);
        }

        private Proxy(VideoAdListener adListener) {
            mAdListener = adListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // With no listener every call becomes a no-op returning null.
            if (mAdListener == null) return null;
            String methodName = method.getName();
            AdLog.d("com.oblalin.advertise.api AdListener invoke:" + methodName);
            if ("onLoadFinished".equals(methodName)) {
                mAdListener.onLoadFinished();
            } else if ("onNoAd".equals(methodName)) {
                // The error code must arrive as a boxed Long. Another boxed type makes the cast
                // throw, and that exception leaves invoke.
                long errorCode = (long) args[0];
                mAdListener.onNoAd(errorCode);
            } else if ("onError".equals(methodName)) {
                String errorMsg = (String) args[0];
                mAdListener.onError(errorMsg);
            } else if ("onExposed".equals(methodName)) {
                // The plugin's method onExposed maps to the host method onExposure.
                mAdListener.onExposure();
            } else if ("onClick".equals(methodName)) {
                mAdListener.onClick();
            } else if ("onClose".equals(methodName)) {
                // The order matters. A listener that also implements SplashAdListener receives the
                // interaction type; otherwise, because every VideoAdListener is a
                // ClosableAdListener, the no-argument onClose is called.
                if (mAdListener instanceof SplashAdListener) {
                    // Reflection passes null args when the plugin's method has no parameters, and
                    // this check keeps args[0] from being read then.
                    if (args == null) return null;
                    int interactType = (int) args[0];
                    ((SplashAdListener) mAdListener).onClose(interactType);
                } else if (mAdListener instanceof ClosableAdListener) {
                    mAdListener.onClose();
                } else if (mAdListener instanceof VideoAdListener) {
                    if(args == null) return null;
                    mAdListener.onClose();
                }
            } else if ("onDataLoadFinished".equals(methodName)) {
                // 数据加载完成回调不做处理
            } else if ("onAdStart".equals(methodName)) {
                // The five playback callbacks take no arguments and map one to one onto the host
                // interface.
                mAdListener.onAdStart();
            } else if ("onAdStop".equals(methodName)) {
                mAdListener.onAdStop();
            } else if ("onAdResume".equals(methodName)) {
                mAdListener.onAdResume();
            } else if ("onAdPause".equals(methodName)) {
                mAdListener.onAdPause();
            } else if ("onAdReplay".equals(methodName)) {
                mAdListener.onAdReplay();
            }
            // All handled methods are void, so null is returned; names not listed are ignored.
            return null;
        }
    }
}
