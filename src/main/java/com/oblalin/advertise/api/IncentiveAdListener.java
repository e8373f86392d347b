/*
 * Defines the callbacks of an incentive video ad and the adapter that lets the loaded delegate
 * call them. Proxy builds a java.lang.reflect.Proxy that implements the listener interface loaded
 * from AdManager's class loader, and routes each incoming call by method name to the wrapped
 * IncentiveAdListener.
 */
package com.oblalin.advertise.api;

import com.meizu.reflect.Reflect;
import com.oblalin.advertise.log.AdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public interface IncentiveAdListener extends AdListener {
    void onAdStart();

    void onAdStop();

    void onAdResume();

    void onAdPause();

    /**
     * 视频重播
     */
    void onAdReplay();

    /**
     * 点击了关闭按钮
     */
    void onClose(int result);

    /**
     * 视频播放结束回调
     */
    void onAdComplete();

    /**
     * The loaded listener interface is reachable only through that class loader, so it is
     * implemented at run time rather than by a normal class.
     */
    class Proxy implements InvocationHandler {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IIncentiveAdListener";
        private IncentiveAdListener mAdListener;

        public static Class<?> getDelegateClass() throws Exception {
            return Reflect.from(AdManager.getClassLoader(),DELEGATE_CLASS_NAME).clazz();
        }

        /**
         * The proxy is defined in the same class loader, so its type is the Class that
         * constructors and setAdListener were looked up with.
         */
        public static Object newProxyInstance(IncentiveAdListener listener) throws Exception {
            ClassLoader classLoader = AdManager.getClassLoader();
            Class<?> delegateClass = getDelegateClass();
            Proxy proxy = new Proxy(listener);
            return java.lang.reflect.Proxy.newProxyInstance(classLoader,new Class<?>[]{delegateClass}, proxy);
        }

        private Proxy(IncentiveAdListener listener) {
            mAdListener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // A null listener turns every callback into a no-op, which is why callers may pass
            // null.
            if (mAdListener == null) return null;
            String name = method.getName();
            AdLog.d("com.oblalin.advertise.api AdListener invoke:"+name);
            // Dispatch goes by name alone, and some names differ: "onExposed" is delivered as
            // onExposure. Names that match no branch fall through and return null.
            if ("onLoadFinished".equals(name)) {
                mAdListener.onLoadFinished();
            } else if ("onNoAd".equals(name)) {
                // The code arrives boxed in args[0]; a null argument array or a non-Long value
                // would throw out of invoke back to the calling code.
                long code = (Long) args[0];
                mAdListener.onNoAd(code);
            } else if ("onError".equals(name)) {
                String msg = (String) args[0];
                mAdListener.onError(msg);
            } else if ("onExposed".equals(name)) {
                mAdListener.onExposure();
            } else if ("onClick".equals(name)) {
                mAdListener.onClick();
            } else if ("onClose".equals(name)) {
                // Checked in this order, so a listener of more than one close type receives only
                // the first matching onClose. Because mAdListener is an IncentiveAdListener, the
                // last branch takes any listener that is neither of the first two types.
                if (mAdListener instanceof SplashAdListener) {
                    if (args != null) {
                        int result = (int) args[0];
                        ((SplashAdListener) mAdListener).onClose(result);
                    }
                } else if (mAdListener instanceof ClosableAdListener) {
                    ((ClosableAdListener) mAdListener).onClose();
                } else if (mAdListener instanceof IncentiveAdListener) {
                    if (args != null) {
                        int result = (int) args[0];
                        mAdListener.onClose(result);
                    }
                }
            } else if ("onDataLoadFinished".equals(name)) {
            } else if ("onAdStart".equals(name)) {
                mAdListener.onAdStart();
            } else if ("onAdStop".equals(name)) {
                mAdListener.onAdStop();
            }else if ("onAdResume".equals(name)) {
                mAdListener.onAdResume();
            }else if ("onAdPause".equals(name)) {
                mAdListener.onAdPause();
            }else if ("onAdReplay".equals(name)) {
                mAdListener.onAdReplay();
            }else if ("onAdComplete".equals(name)) {
                mAdListener.onAdComplete();
            }
            // Returns null for every call, which suits listener methods declared void.
            return null;
        }
    }
}
